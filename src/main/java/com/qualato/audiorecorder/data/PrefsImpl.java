/*
 * Reads and writes the first-run flag, the recording format and the records order in a private
 * SharedPreferences file named PREF_NAME. A single shared instance is created on the first
 * getInstance call.
 */
package com.qualato.audiorecorder.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Prefs kept in one SharedPreferences file.
 */
public class PrefsImpl implements Prefs {

    public static final String PREF_NAME = "com.qualato.audiorecorder.data.PrefsImpl";
    public static final String PREF_KEY_IS_FIRST_RUN = "is_first_run";
    public static final String PREF_KEY_RECORDING_FORMAT = "setting_recording_format";
    public static final String PREF_KEY_RECORDS_ORDER = "records_order";

    /**
     * Volatile for the double-checked creation in getInstance. Only the first caller's context is
     * used.
     */
    public static volatile PrefsImpl instance;

    public final SharedPreferences sharedPreferences;

    public PrefsImpl(Context context) {
        sharedPreferences = getSharedPreferencesInstance(context);
    }

    public static PrefsImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsImpl.class) {
                if (instance == null) {
                    instance = new PrefsImpl(context);
                }
            }
        }
        return instance;
    }

    public static SharedPreferences getSharedPreferencesInstance(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isFirstRun() {
        // Counts as a first run both when the key has never been written and when it holds true;
        // once firstRunExecuted has stored false, it returns false.
        return !sharedPreferences.contains(PREF_KEY_IS_FIRST_RUN) || sharedPreferences.getBoolean(PREF_KEY_IS_FIRST_RUN, false);
    }

    @Override
    public void firstRunExecuted() {
        // apply() writes to disk in the background, but later reads through this object see the
        // new value at once.
        sharedPreferences.edit().putBoolean(PREF_KEY_IS_FIRST_RUN, false).apply();
    }

    @Override
    public String getSettingRecordingFormat() {
        return sharedPreferences.getString(PREF_KEY_RECORDING_FORMAT, "");
    }

    @Override
    public int getRecordsOrder() {
        // Defaults to 0, which is LocalRepository.ORDER_BY_DATE.
        return sharedPreferences.getInt(PREF_KEY_RECORDS_ORDER, 0);
    }

    @Override
    public void setRecordsOrder(int order) {
        sharedPreferences.edit().putInt(PREF_KEY_RECORDS_ORDER, order).apply();
    }
}
