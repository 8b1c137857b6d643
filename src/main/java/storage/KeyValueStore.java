/*
 * Declares a key-value store contract and supplies named stores backed by private
 * SharedPreferences, where bundles are saved as Base64 text of their parcelled bytes. Stores.store
 * opens a preferences file by name and wraps it in a fresh Store. Writes use apply, so they return
 * before the data reaches disk.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import java.util.Map;

public interface KeyValueStore {

    boolean getBoolean(String key, boolean defaultValue);
    String getString(String key);
    Map getMap(String key);

    Map getAll();

    void put(String key, Object value);

    /** The app's named stores. */
    static Stores getInstance() {
        return Stores.INSTANCE;
    }

    /** The app's named stores, each kept in the app's preferences under its name. */
    final class Stores {
        static final Stores INSTANCE = new Stores();

        public Store store(String name) {
            // Each call returns a new wrapper, but wrappers opened with the same name read and
            // write the same preferences file.
            return new Store(Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE));
        }
    }

    /** One named store: strings, and bundles kept in their parcelled form. */
    final class Store {
        private final SharedPreferences prefs;

        Store(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        public String getString(String key) {
            return prefs.getString(key, null);
        }

        public void putBundle(String key, Bundle value) {
            Parcel p = Parcel.obtain();
            try {
                p.writeBundle(value);
                // NO_WRAP keeps the text on one line, and getBundle must decode with the same
                // flag.
                prefs.edit().putString(key, Base64.encodeToString(p.marshall(), Base64.NO_WRAP)).apply();
            } finally {
                p.recycle();
            }
        }

        public Bundle getBundle(String key) {
            String s = prefs.getString(key, null);
            // A missing key yields null without obtaining a parcel.
            if (s == null) return null;
            Parcel p = Parcel.obtain();
            try {
                byte[] b = Base64.decode(s, Base64.NO_WRAP);
                p.unmarshall(b, 0, b.length);
                // unmarshall leaves the read position at the end of the data, so it is reset
                // before reading.
                p.setDataPosition(0);
                // Classes held in the bundle are resolved with the loader that loaded Store.
                return p.readBundle(getClass().getClassLoader());
            } finally {
                p.recycle();
            }
        }

        public void remove(String key) {
            prefs.edit().remove(key).apply();
        }
    }
}
