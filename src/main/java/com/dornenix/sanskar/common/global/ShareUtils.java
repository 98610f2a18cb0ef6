package com.dornenix.sanskar.common.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored login and the user's settings, kept in the app's SharedPreferences. A value never
 * stored reads back as its own key, which callers use to tell that nothing is stored.
 */
public class ShareUtils {
    private static final String PREFS = "MYPRIF_LOGIN";
    private final SharedPreferences preferences;

    public ShareUtils(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveUserString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getUserStringData(String key) {
        // A value never stored reads back as the key itself. getStringData below gives "" instead.
        return preferences.getString(key, key);
    }

    public String getStringData(String key) {
        return preferences.getString(key, "");
    }

    public void clear() {
        // Removes every value in this preferences file, not only the login keys.
        preferences.edit().clear().apply();
    }
}
