package com.qualato.audiorecorder.data;

/**
 * The app's settings.
 */
public interface Prefs {

    boolean isFirstRun();

    void firstRunExecuted();

    /**
     * The recording format setting; never null (empty when nothing set it).
     */
    String getSettingRecordingFormat();

    int getRecordsOrder();

    void setRecordsOrder(int order);
}
