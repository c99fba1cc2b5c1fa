package com.qualato.audiorecorder;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.qualato.audiorecorder.data.Prefs;

import unnamed.AppContainer;
import unnamed.SyncManager;

/**
 * The application: owns the AppContainer that builds the app's objects.
 */
public class VoiceApp extends Application {

    public static VoiceApp instance;
    public static Handler mainHandler;
    public static boolean isDebug = false;

    public SharedPreferences preferences;
    public AppContainer appContainer;

    public static VoiceApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        appContainer = new AppContainer(getApplicationContext());
        preferences = appContainer.getSharedPreferences();
    }

    public AppContainer getAppContainer() {
        return appContainer;
    }

    public Prefs getPrefs() {
        return appContainer.getPrefs();
    }

    public SyncManager getSyncManager() {
        return appContainer.getSyncManager();
    }

    /**
     * The trash screen is closed: its sync manager is let go, and the next one is built afresh.
     */
    public void onTrashClosed() {
        appContainer.releaseSyncManager();
    }
}
