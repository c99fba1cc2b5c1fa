/*
 * Takes the RecordInfo passed in the intent extra and fills one text view per field. Duration is
 * divided by 1000 before formatting, so 65000 becomes 65. The date is read as epoch milliseconds
 * through Date. Bitrate is shown divided by 1000, so 128000 shows as 128.
 */
package com.qualato.audiorecorder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.app.audio.RecordInfo;

import java.text.DateFormat;
import java.util.Date;

import unnamed.TimeUtils;

/**
 * Shows one record's information.
 */
public class RecordInfoActivity extends Activity {

    public static final String EXTRA_RECORD_INFO = "record_info";

    /**
     * Sends the record as a parcelable extra under EXTRA_RECORD_INFO, which is the key onCreate
     * reads it back from.
     */
    public static Intent createIntent(Context context, RecordInfo record) {
        return new Intent(context, RecordInfoActivity.class).putExtra(EXTRA_RECORD_INFO, record);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_info);
        // The extra has to be present, as createIntent provides it, because every line that
        // follows reads from info.
        RecordInfo info = getIntent().getParcelableExtra(EXTRA_RECORD_INFO);
        ((TextView) findViewById(R.id.info_name)).setText(info.getName());
        ((TextView) findViewById(R.id.info_format)).setText(getString(R.string.info_format, info.getFormat()));
        ((TextView) findViewById(R.id.info_duration)).setText(getString(R.string.info_duration,
                TimeUtils.formatDuration(info.getDuration() / 1000L)));
        ((TextView) findViewById(R.id.info_date)).setText(getString(R.string.info_date,
                DateFormat.getDateTimeInstance().format(new Date(info.getDate()))));
        ((TextView) findViewById(R.id.info_size)).setText(getString(R.string.info_size,
                Formatter.formatShortFileSize(this, info.getFileSize())));
        ((TextView) findViewById(R.id.info_sample_rate)).setText(getString(R.string.info_sample_rate, info.getSampleRate()));
        ((TextView) findViewById(R.id.info_channels)).setText(getString(R.string.info_channels, info.getChannelCount()));
        ((TextView) findViewById(R.id.info_bitrate)).setText(getString(R.string.info_bitrate, info.getBitRate() / 1000));
        ((TextView) findViewById(R.id.info_location)).setText(getString(R.string.info_location, info.getPath()));
    }
}
