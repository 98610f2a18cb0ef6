package com.dornenix.sanskar.student.activities;

/**
 * Bus tracking for the afternoon drop: the pickup screen's route the other way, from the school
 * to the student's drop point.
 */
public class BusMapActivityDrop extends BusMapActivity {
    /**
     * Only the direction flips; the layout, title and route text all come from
     * BusMapActivity.onCreate.
     */
    @Override
    protected boolean isDrop() {
        return true;
    }
}
