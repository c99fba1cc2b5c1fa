package com.qualato.audiorecorder.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AudioManager;

/** SKELETON: the recording issue fills it. */
public class AudioRecordService extends Service {

    public static AudioRecordService instance;

    public AudioManager recorder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
