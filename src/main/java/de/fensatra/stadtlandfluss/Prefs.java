/*
 * Process-wide holder for one SharedPreferences handle; init must run first, because getPrefs
 * returns null until then.
 */
package de.fensatra.stadtlandfluss;

import android.content.SharedPreferences;

public class Prefs {

    private static Prefs instance = new Prefs();

    private SharedPreferences prefs;

    private Prefs() { }

    public static Prefs getInstance() { return instance; }

    public void init(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

}
