/*
 * Shows the intro pager and a privacy-policy consent step that must be accepted before the main
 * screen opens. Tapping the policy link opens the policy page in a browser. The continue button
 * checks the checkbox: if it is ticked, the activity records that the first run is done, starts
 * MainActivity and finishes; otherwise it shows a toast and stays.
 */
package com.qualato.audiorecorder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;

import unnamed.AppUtils;
import unnamed.RecordPlayerView;
import unnamed.SplashPagerAdapter;

/**
 * The annotation only silences the lint warning about a custom splash activity.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends Activity implements RecordPlayerView {

    public Button acceptButton;
    public SplashPagerAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public CheckBox policyCheckBox;
    public TextView policyLink;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    /**
     * The first-run flag is written only while it is still set, so later passes through here skip
     * the write. Finishing takes the splash off the back stack, so Back from the main screen does
     * not return to it.
     */
    private void onContinueClicked(View v) {
        if (policyCheckBox.isChecked()) {
            if (VoiceApp.getInstance().getPrefs().isFirstRun()) {
                VoiceApp.getInstance().getPrefs().firstRunExecuted();
            }
            startActivity(MainActivity.getStartIntent(getApplicationContext()));
            finish();
        } else {
            Toast.makeText(this, "Please accpet the Privacy Policy before Continue", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        policyCheckBox = findViewById(R.id.checkbox);
        policyLink = findViewById(R.id.privacy_policy);
        policyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI hands the policy page to whichever installed app
                // handles such links.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy/"));
                startActivity(browserIntent);
            }
        });

        acceptButton = findViewById(R.id.btn_accept);
        acceptButton.setOnClickListener(this::onContinueClicked);

        final View divider = findViewById(R.id.divider);
        ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
        // The divider is given the status bar's height, so the content below it starts clear of
        // the status bar.
        layoutParams.height = AppUtils.getStatusBarHeight(getApplicationContext());
        divider.setLayoutParams(layoutParams);

        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new SplashPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
