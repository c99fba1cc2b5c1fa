package com.qualato.audiorecorder;

import com.qualato.audiorecorder.data.FileRepositoryImpl;
import com.qualato.audiorecorder.data.PrefsImpl;
import com.qualato.audiorecorder.data.database.LocalRepositoryImpl;
import com.qualato.audiorecorder.data.database.RecordsDataSource;
import com.qualato.audiorecorder.data.database.SQLiteHelper;
import com.qualato.audiorecorder.data.database.TrashDataSource;
import com.qualato.audiorecorder.services.AudioRecordService;

import unnamed.AppUtils;

/**
 * The app under test (robolectric.properties): each test gets a new application, so the
 * singletons that the last one built are dropped first.
 */
public class TestVoiceApp extends VoiceApp {
    @Override
    public void onCreate() {
        PrefsImpl.instance = null;
        SQLiteHelper.instance = null;
        RecordsDataSource.instance = null;
        TrashDataSource.instance = null;
        FileRepositoryImpl.instance = null;
        LocalRepositoryImpl.instance = null;
        AudioRecordService.instance = null;
        unnamed.FloatingRecordView.instance = null;
        AppUtils.mainActivities = null;
        AppUtils.otherActivities = null;
        super.onCreate();
    }
}
