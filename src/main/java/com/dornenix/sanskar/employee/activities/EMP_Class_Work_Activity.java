package com.dornenix.sanskar.employee.activities;

/**
 * The classwork of the class and subject picked on EMP_Work_Show_Activity: the same screen as
 * EMP_Home_Work_Activity, on the classwork endpoints.
 */
public class EMP_Class_Work_Activity extends EMP_Home_Work_Activity {

    /**
     * The superclass compares this "Classwork" string to pick the classwork list and add
     * endpoints. It also passes it to delete_work and uses it in titles.
     */
    @Override
    protected String kind() {
        return "Classwork";
    }
}
