/*
 * Implements PreferenceStore over one Android SharedPreferences file named at construction. Reads
 * pass straight through with the given default, and each write opens an editor and applies it.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.config.SdkInfo;

public class SharedPreferenceStore implements PreferenceStore {
    private SharedPreferences prefs;

    public SharedPreferenceStore(String name) {
        // Mode 0 is Context.MODE_PRIVATE; the context comes from SdkInfo.getContext() at the
        // moment of construction.
        prefs = SdkInfo.getContext().getSharedPreferences(name, 0);
    }

    public long getLongOrZero(String key) {
        return getLong(key, 0);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public void flush() {
        // Commits an editor with no changes; commit runs synchronously and its boolean result is
        // discarded.
        prefs.edit().commit();
    }

    public boolean getBoolean(String key, boolean default_) {
        return prefs.getBoolean(key, default_);
    }

    public int getInt(String key, int default_) {
        return prefs.getInt(key, default_);
    }

    public long getLong(String key, long default_) {
        return prefs.getLong(key, default_);
    }

    public String getString(String key, String default_) {
        return prefs.getString(key, default_);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory values at once and writes to disk asynchronously. A write
        // is therefore visible to later reads in this process before it is saved.
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }
}
