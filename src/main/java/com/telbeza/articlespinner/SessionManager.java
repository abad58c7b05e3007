/*
 * Keeps one process-wide wrapper over the private "ArticleSpinner" SharedPreferences file and
 * stores string values by key.
 */
package com.telbeza.articlespinner;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values that screens hand to each other ("ID", the article in use) and the installed database
 * version ("db_ver"), kept in the application's SharedPreferences.
 */
public class SessionManager {

    private static SessionManager instance;
    private final Context context;
    private final SharedPreferences pref;

    private SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences("ArticleSpinner", Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The wrapper is rebuilt when the application context changes, so it never holds a context
        // from an earlier Application, such as the fresh one each Robolectric test creates.
        if (instance == null || instance.context != app) {
            instance = new SessionManager(app);
        }
        return instance;
    }

    public String getData(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    public void saveData(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getData straight after sees the new value.
        pref.edit().putString(key, value).apply();
    }
}
