/*
 * Shows the records in the trash as a list and lets the user play, restore, permanently delete or
 * clear them all, with each destructive step behind a confirmation dialog. User actions flow from
 * the adapter listener and the two buttons to the SyncManager presenter. The presenter reports
 * back through the RecordTrashView callbacks, which update the adapter and switch between the list
 * and the empty state. The presenter is taken from the VoiceApp instance at the end of onCreate,
 * attached as the view in onStart and detached in onStop.
 */
package com.qualato.audiorecorder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.app.audio.RecordInfo;
import com.qualato.audiorecorder.app.audio.records.RecordItem;

import java.util.List;

import unnamed.AppUtils;
import unnamed.DrawableUtils;
import unnamed.RecordAdapter;
import unnamed.RecordMapper;
import unnamed.RecordTrashView;
import unnamed.SyncManager;

public class RecordTrashActivity extends Activity implements RecordTrashView {

    /**
     * Assigned at the end of onCreate from the app-wide instance. onStart dereferences it without
     * a null check, so it must be set before the first onStart.
     */
    public SyncManager presenter;
    /**
     * Created in onCreate, and every view callback below writes to it, so none of them may run
     * before onCreate has finished.
     */
    public RecordAdapter adapter;
    public TextView emptyView;
    /**
     * Hidden by showEmptyState and shown by showRecordList, which keeps the clear action out of
     * reach once the list is empty.
     */
    public TextView clearButton;

    /**
     * Used by the anonymous adapter listener. It reads the field at call time, so the listener
     * sees a presenter that was assigned after the listener itself was created.
     */
    public static SyncManager getPresenter(RecordTrashActivity activity) {
        return activity.presenter;
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, RecordTrashActivity.class);
    }

    /**
     * Tells the app the trash screen is closing before the activity finishes.
     */
    private void onBackClicked(View v) {
        VoiceApp.getInstance().onTrashClosed();
        finish();
    }

    private void onClearConfirmed(View v) {
        presenter.clearTrash();
    }

    /**
     * Clearing is not started here. Only the confirm callback handed to showRetryDialog reaches
     * onClearConfirmed, which asks the presenter to empty the trash.
     */
    private void onClearClicked(View v) {
        String message = getString(R.string.clear_trash_question);
        AppUtils.showRetryDialog(this, R.drawable.ic_dialog_info, getString(R.string.trash), message, this::onClearConfirmed);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trash);

        findViewById(R.id.action_back).setOnClickListener(this::onBackClicked);

        clearButton = findViewById(R.id.clear);
        // The background is a ripple drawable built from the clear-button colour, its ripple
        // colour and the corner-radius dimension, all read through the application context.
        clearButton.setBackground(DrawableUtils.createRippleDrawable(ContextCompat.getColor(getApplicationContext(), R.color.clear_button),
                ContextCompat.getColor(getApplicationContext(), R.color.clear_button_ripple),
                getApplicationContext().getResources().getDimension(R.dimen.clear_button_radius)));
        clearButton.setOnClickListener(this::onClearClicked);

        emptyView = findViewById(R.id.empty);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new RecordAdapter();
        // The listener exists before presenter is assigned at the end of onCreate. Every call goes
        // through getPresenter at click time, so the later assignment is picked up.
        adapter.setListener(new RecordAdapter.OnRecordActionListener() {

            // Restore passes both the id and the path to the presenter, while delete needs only
            // the id. The View argument from the dialog is not used in either branch.
            private void confirmAction(boolean isRestore, RecordItem model, View v) {
                if (isRestore) {
                    getPresenter(RecordTrashActivity.this).restoreRecord(model.getId(), model.getPath());
                } else {
                    getPresenter(RecordTrashActivity.this).deleteRecord(model.getId());
                }
            }

            private void confirmRestore(RecordItem record, View v) {
                confirmAction(true, record, v);
            }

            private void confirmDelete(RecordItem record, View v) {
                confirmAction(false, record, v);
            }

            @Override
            public void onPlay(RecordItem model) {
                // Converts the list item with RecordMapper before handing it to the presenter for
                // playback.
                getPresenter(RecordTrashActivity.this).playRecord(RecordMapper.map(model));
            }

            // After confirmation it restores the record through confirmAction(true).
            @Override
            public void onRestore(RecordItem record) {
                // The record's name is formatted into the question, so the dialog names the record
                // being restored.
                String message = getString(R.string.restore_question, record.getName());
                AppUtils.showRetryDialog(RecordTrashActivity.this, R.drawable.ic_dialog_info, getString(R.string.trash), message, v -> confirmRestore(record, v));
            }

            @Override
            public void onDelete(RecordItem record) {
                // Uses the delete icon instead of the info icon, which sets the permanent-delete
                // dialog apart from the restore dialog.
                String message = getString(R.string.delete_forever_question, record.getName());
                AppUtils.showRetryDialog(RecordTrashActivity.this, R.drawable.ic_dialog_delete, getString(R.string.trash), message, v -> confirmDelete(record, v));
            }
        });
        recyclerView.setAdapter(adapter);

        presenter = VoiceApp.getInstance().getSyncManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching here and detaching in onStop pairs the two calls across each start/stop cycle.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRecordsLoaded(List<RecordItem> list) {
        // Replaces the adapter's rows but leaves the empty view and clear button as they are.
        // Their visibility is set only by showRecordList or showEmptyState.
        adapter.setRecords(list);
    }

    @Override
    public void onRecordsCleared() {
        // Empties the adapter and switches to the empty state unconditionally, without looking at
        // the item count.
        adapter.clearRecords();
        showEmptyState();
    }

    @Override
    public void onRecordDeleted(int id) {
        // id is the record's id, which the adapter looks up. Once the last row is removed, the empty
        // state takes over.
        adapter.removeRecord(id);
        if (adapter.getItemCount() == 0)
            showEmptyState();
    }

    @Override
    public void onRecordRemoved(int id) {
        // Handled the same way as onRecordDeleted: remove the row by id, then fall back to the
        // empty state when the count reaches zero. For example, removing the only row takes the
        // count from 1 to 0 and shows the empty view.
        adapter.removeRecord(id);
        if (adapter.getItemCount() == 0)
            showEmptyState();
    }

    @Override
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public void showRecordList() {
        emptyView.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(@StringRes int message) {
        // The argument is a string resource id, not text. The toast uses the application context
        // and the long duration.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openRecordInfo(RecordInfo record) {
        // Opens the info screen for the given record. RecordInfo implements Parcelable, which lets
        // it be carried in an Intent.
        startActivity(RecordInfoActivity.createIntent(getApplicationContext(), record));
    }
}
