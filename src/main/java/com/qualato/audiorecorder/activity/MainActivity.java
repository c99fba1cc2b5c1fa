package com.qualato.audiorecorder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualato.audiorecorder.VoiceApp;

/**
 * The launcher and the main screen. On a first run it hands over to the splash, which writes the
 * first-run flag once the privacy policy is accepted.
 * SKELETON beyond the first-run check: the main-screen issue fills it.
 */
public class MainActivity extends Activity {

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (VoiceApp.getInstance().getPrefs().isFirstRun()) {
            startActivity(SplashActivity.getStartIntent(getApplicationContext()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
            return;
        }
    }
}
