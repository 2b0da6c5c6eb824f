/*
 * Wraps one private SharedPreferences file in a process-wide instance, with typed update and get
 * pairs for String, int and boolean. Each call to init replaces the instance with a new one over
 * the same file name. getInstance returns null until init has run.
 */
package com.galrenex.app.common.tools.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key and value store on SharedPreferences. init must run before getInstance is used.
 */
public class UserModulePreferences {
    private static final String NAME = "quec_sdk_preferences";
    /**
     * Written under the class lock in init, but read without that lock in getInstance.
     */
    private static UserModulePreferences instance;
    private final SharedPreferences preferences;

    protected UserModulePreferences(Application application) {
        preferences = application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Application application) {
        instance = new UserModulePreferences(application);
    }

    public static UserModulePreferences getInstance() {
        return instance;
    }

    public void update(String key, String value) {
        // apply commits in the background, yet a get made right after still returns the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void update(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void update(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key is missing. A key stored by another type's update makes this
     * read throw ClassCastException.
     */
    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
