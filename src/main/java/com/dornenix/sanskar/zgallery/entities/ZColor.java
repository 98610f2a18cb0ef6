package com.dornenix.sanskar.zgallery.entities;

import android.graphics.Color;

/** The colours the gallery's toolbar title and background can take. */
public enum ZColor {
    WHITE(Color.WHITE),
    BLACK(Color.BLACK);

    /**
     * An ARGB int, passed through the intent unchanged.
     */
    public final int color;

    ZColor(int color) {
        this.color = color;
    }
}
