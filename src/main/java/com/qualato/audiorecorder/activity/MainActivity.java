/*
 * Builds the main screen: it binds the views, forwards each button to RecordsPresenter, and
 * implements the RecordView callbacks that the presenter calls back to redraw the screen. The
 * fields index and count mirror the presenter's selected position and list size, and the previous
 * and next buttons check against them before asking for another item. While a playback runs, a
 * runnable on the main handler copies the playback position into the seek bar every 200 ms. Two
 * permission request codes connect the buttons to onRequestPermissionsResult: 1 for the microphone
 * and 2 for storage.
 */
package com.qualato.audiorecorder.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.app.audio.RecordInfo;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.Record;

import java.io.File;
import java.util.Collections;

import unnamed.AppUtils;
import unnamed.PlaybackPresenter;
import unnamed.RecordView;
import unnamed.RecordsPresenter;
import unnamed.TimeUtils;

/**
 * The launcher and the main screen. On a first run it hands over to the splash, which writes the
 * first-run flag once the privacy policy is accepted. The screen records, steps through the
 * records one at a time, plays the selected one and runs its actions, all through RecordsPresenter.
 */
public class MainActivity extends Activity implements RecordView {

    /**
     * Stays null when onCreate leaves early on a first run, so onStart and onDestroy both check it
     * before use.
     */
    public RecordsPresenter presenter;
    /**
     * Holds the selected record, which the actions name.
     */
    public PlaybackPresenter player;
    /**
     * The value -1 means no item is selected yet. With -1 the previous button does nothing (-1 > 0
     * is false), and the next button selects item 0 whenever count is at least 1.
     */
    public int index = -1;
    /**
     * Set only by showCount. Together with index, it bounds the next button: with count 3 and
     * index 2, 2 + 1 < 3 is false, so nothing happens.
     */
    public int count;

    public TextView statusView;
    public TextView recordingFileView;
    public TextView durationView;
    public ProgressBar amplitudeView;
    public Button recordButton;
    public Button pauseRecordingButton;
    public Button stopRecordingButton;
    public ProgressBar progressView;
    public TextView positionView;
    public View emptyView;
    public View recordPanel;
    public TextView titleView;
    public TextView subtitleView;
    public TextView fileNameView;
    public SeekBar seekBar;
    /**
     * Index 0 is previous and index 1 is next; indexes 2 to 4 are the three sort modes. setEnabled
     * loops over all five, so every slot must be filled in onCreate before the presenter can call
     * it.
     */
    public final View[] listControls = new View[5];

    /**
     * Moves the seek bar along while a playback runs.
     */
    public final Runnable showPlaybackPosition = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper, so it can touch the seek bar directly.
            seekBar.setProgress((int) presenter.getCurrentPosition());
            // Reposts itself until onPlaybackStop or onDestroy removes it from the handler.
            VoiceApp.mainHandler.postDelayed(this, 200);
        }
    };

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // The flag lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so on a first run no view is bound and presenter stays
        // null.
        if (VoiceApp.getInstance().getPrefs().isFirstRun()) {
            startActivity(SplashActivity.getStartIntent(getApplicationContext()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        statusView = findViewById(R.id.main_status);
        recordingFileView = findViewById(R.id.main_recording_file);
        durationView = findViewById(R.id.main_duration);
        amplitudeView = findViewById(R.id.main_amplitude);
        recordButton = findViewById(R.id.main_record);
        pauseRecordingButton = findViewById(R.id.main_pause_recording);
        stopRecordingButton = findViewById(R.id.main_stop_recording);
        progressView = findViewById(R.id.main_progress);
        positionView = findViewById(R.id.main_position);
        emptyView = findViewById(R.id.main_empty);
        recordPanel = findViewById(R.id.main_record_panel);
        titleView = findViewById(R.id.main_title);
        subtitleView = findViewById(R.id.main_subtitle);
        fileNameView = findViewById(R.id.main_file_name);
        seekBar = findViewById(R.id.main_seek);

        // Without the microphone permission, the request goes out with code 1, and
        // onRequestPermissionsResult resumes recording once the user grants it.
        recordButton.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                presenter.resumeRecording();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
        });
        pauseRecordingButton.setOnClickListener(v -> presenter.pauseRecording());
        stopRecordingButton.setOnClickListener(v -> presenter.stopRecording());

        listControls[0] = findViewById(R.id.main_previous);
        listControls[1] = findViewById(R.id.main_next);
        listControls[2] = findViewById(R.id.main_sort_date);
        listControls[3] = findViewById(R.id.main_sort_name);
        listControls[4] = findViewById(R.id.main_sort_duration);
        listControls[0].setOnClickListener(v -> {
            if (index > 0) {
                presenter.selectItem(index - 1);
            }
        });
        listControls[1].setOnClickListener(v -> {
            if (index + 1 < count) {
                presenter.selectItem(index + 1);
            }
        });
        listControls[2].setOnClickListener(v -> presenter.setSortMode(LocalRepository.ORDER_BY_DATE));
        listControls[3].setOnClickListener(v -> presenter.setSortMode(LocalRepository.ORDER_BY_NAME));
        listControls[4].setOnClickListener(v -> presenter.setSortMode(LocalRepository.ORDER_BY_DURATION));
        findViewById(R.id.main_trash).setOnClickListener(v -> startActivity(RecordTrashActivity.getStartIntent(this)));

        findViewById(R.id.main_play).setOnClickListener(v -> presenter.startPlayback());
        findViewById(R.id.main_pause_playback).setOnClickListener(v -> presenter.pausePlayback());
        findViewById(R.id.main_stop_playback).setOnClickListener(v -> presenter.stopPlayback());
        // Only the user's drags reach the presenter. The setProgress calls from
        // showPlaybackPosition and onSeek also trigger onProgressChanged, but with fromUser false,
        // so they do not seek the playback back to itself.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    presenter.setPlaybackPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        // The dialog is prefilled with the presenter's record name, and the rename uses the id of
        // the record that the player holds at confirm time.
        findViewById(R.id.main_rename).setOnClickListener(v -> AppUtils.showInputDialog(this, presenter.getRecordName(), false,
                name -> presenter.renameRecord(player.getRecord().id, name), AppUtils::ignoreClick, null));
        findViewById(R.id.main_share).setOnClickListener(v -> presenter.shareRecord());
        // deleteRecords takes a list of long ids, so the single int id is widened and wrapped.
        findViewById(R.id.main_delete).setOnClickListener(v ->
                presenter.deleteRecords(Collections.singletonList((long) player.getRecord().id)));
        findViewById(R.id.main_info).setOnClickListener(v -> {
            Record r = player.getRecord();
            presenter.showRecordInfo(new RecordInfo(r.name, r.format, r.duration, r.created, r.path, r.size,
                    r.channelCount, r.sampleRate, r.bitrate, false));
        });
        findViewById(R.id.main_bookmarks).setOnClickListener(v -> presenter.showBookmarks());
        findViewById(R.id.main_add_bookmark).setOnClickListener(v -> presenter.addBookmark());
        findViewById(R.id.main_save).setOnClickListener(v -> {
            // On Android 10 and later no storage permission is asked for. On older versions a
            // missing grant leads to a request with code 2, and the save runs after it is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveRecord();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        });

        // Both presenters come from the shared AppContainer. Attaching comes last, so that any
        // callback the presenter makes finds the views and listeners already set up.
        player = VoiceApp.getInstance().getAppContainer().getPlaybackPresenter();
        presenter = VoiceApp.getInstance().getAppContainer().getRecordsPresenter();
        presenter.attachView(this);
    }

    /**
     * The list is loaded afresh whenever the screen comes back, as from the trash.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Skipped when onCreate left early on a first run.
        if (presenter != null) {
            presenter.refreshList();
        }
    }

    /**
     * Leaving the screen for good (Back) closes it in the presenter; a recreation only detaches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Stops the position loop so the runnable does not keep updating this screen's seek
            // bar after it is destroyed.
            VoiceApp.mainHandler.removeCallbacks(showPlaybackPosition);
            if (isFinishing()) {
                presenter.closeScreen();
            } else {
                presenter.detachView();
            }
        }
    }

    /**
     * The microphone is allowed (1): the recording asked for starts; the storage is (2, Android 9
     * and older): the save asked for runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or cancelled request (an empty result array) does nothing. Any code other than
        // 2 is treated as the microphone request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 2) {
                saveRecord();
            } else {
                presenter.resumeRecording();
            }
        }
    }

    /**
     * Saves the selected record to Downloads.
     */
    public void saveRecord() {
        Record r = player.getRecord();
        presenter.saveRecord(r.id, r.name, r.path);
    }

    public void showPosition() {
        // Shows a 1-based position: index 0 of 5 records passes 1 and 5 to the string.
        positionView.setText(getString(R.string.main_position, index + 1, count));
    }

    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The record got a new name, which is the title it shows.
     */
    @Override
    public void setName(String title) {
        showTitle(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    /**
     * The list's controls: off while the list loads.
     */
    @Override
    public void setEnabled(boolean enabled) {
        for (View control : listControls) {
            control.setEnabled(enabled);
        }
    }

    /**
     * RecordView's: the selected record's panel, or the empty list's text in its place. It overrides
     * Activity.setVisible (the window's), which this screen does not use.
     */
    @Override
    public void setVisible(boolean visible) {
        recordPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setKeepScreenOn(boolean isKeepOn) {
        if (isKeepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * While paused, the record button resumes.
     */
    @Override
    public void setRecordingPaused(boolean paused) {
        // The stop button is left as it is; only record and pause swap their state.
        recordButton.setEnabled(paused);
        pauseRecordingButton.setEnabled(!paused);
    }

    @Override
    public void shareFile(File file) {
        AppUtils.shareFile(this, file.getPath(), file.getName());
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The file being recorded.
     */
    @Override
    public void setFilePath(String filePath) {
        recordingFileView.setText(filePath);
    }

    @Override
    public void showFileName(String s) {
        fileNameView.setText(s);
    }

    @Override
    public void onRecordStart() {
        recordButton.setEnabled(false);
        pauseRecordingButton.setEnabled(true);
        stopRecordingButton.setEnabled(true);
    }

    @Override
    public void onRecordStop() {
        recordButton.setEnabled(true);
        pauseRecordingButton.setEnabled(false);
        stopRecordingButton.setEnabled(false);
    }

    /**
     * The recording's readings go back to none.
     */
    @Override
    public void resetView() {
        statusView.setText(null);
        recordingFileView.setText(null);
        showDuration(0);
        showAmplitude(0);
    }

    @Override
    public void showCount(int count) {
        // Stored before redrawing, so the next button's bound and the position text both use the
        // new size.
        this.count = count;
        showPosition();
    }

    @Override
    public void showDuration(int duration) {
        durationView.setText(TimeUtils.formatTime(duration));
    }

    @Override
    public void showAmplitude(int amplitude) {
        amplitudeView.setProgress(amplitude);
    }

    /**
     * Errors: shown in a dialog.
     */
    @Override
    public void showMessage(String s) {
        AppUtils.showConfirmDialog(this, getString(R.string.error_title), s, AppUtils::ignoreClick, null);
    }

    @Override
    public void setStatus(String s) {
        statusView.setText(s);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        seekBar.setMax(maxDuration);
    }

    @Override
    public void onPlaybackStart() {
        // Removing the runnable first means a second start call does not run two update loops at
        // once.
        VoiceApp.mainHandler.removeCallbacks(showPlaybackPosition);
        VoiceApp.mainHandler.post(showPlaybackPosition);
    }

    @Override
    public void onPlaybackStop() {
        VoiceApp.mainHandler.removeCallbacks(showPlaybackPosition);
        // The bar returns to the start once playback stops.
        seekBar.setProgress(0);
    }

    @Override
    public void onSeek(int position) {
        // A jump made by the presenter moves the bar directly; because fromUser is false, it is
        // not sent back as a seek.
        seekBar.setProgress(position);
    }

    /**
     * The player took the record at this index of the list.
     */
    @Override
    public void setIndex(int i) {
        index = i;
        showPosition();
    }
}
