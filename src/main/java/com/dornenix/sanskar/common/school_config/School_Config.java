package com.dornenix.sanskar.common.school_config;

/**
 * The school this build of the app serves, and the server it talks to. BASE_URL must end with "/"
 * (Retrofit resolves the API paths against it). It points at the stand-in school server on this
 * machine (stubs/school-server); the system property school.server.url overrides it.
 */
public class School_Config {
    public static final String SCHOOL_ID = "26";
    public static final String SCHOOL_ID_CODE = "SPS26";
    public static final String SCHOOL_NAME = "Sunrise Public School";
    /**
     * Read once when this class loads. Global_Class builds its folder URLs from it, so the
     * property must be set before either class is used.
     */
    public static String BASE_URL = System.getProperty("school.server.url", "http://localhost:8765/");
}
