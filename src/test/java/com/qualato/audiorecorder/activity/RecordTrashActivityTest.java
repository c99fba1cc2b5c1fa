/*
 * Robolectric tests of the trash screen, run against the real repository. setUp inserts two m4a
 * records and moves each one to trash through deleteRecord. Each test then opens the activity,
 * drains the trash worker and the main looper, and lays out the list by hand so that row views
 * exist for findViewHolderForAdapterPosition. The tests check listing, the empty state, and
 * restore, delete and clear through a confirmation dialog. They also check the message for
 * restoring a missing file, opening record info from a row, and the release of the container's
 * sync manager on back.
 */
package com.qualato.audiorecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.Record;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppContainer;

@RunWith(RobolectricTestRunner.class)
public class RecordTrashActivityTest {

    private AppContainer container;
    private LocalRepository repository;
    private Record talk;
    private Record song;
    private ActivityController<RecordTrashActivity> controller;
    private RecordTrashActivity activity;

    @Before
    public void setUp() throws Exception {
        container = VoiceApp.getInstance().getAppContainer();
        repository = container.getLocalRepository();
        // 65000 ms is listed as 01:05 and 3725000 ms as 1:02:05 (3725 s is 1 h 2 min 5 s), so an
        // hours part appears only for the longer record.
        talk = trash("Talk", 65000);
        song = trash("Song", 3725000);
    }

    private Record trash(String name, long duration) throws Exception {
        File file = container.getFileRepository().provideRecordFile("m4a");
        Record record = repository.insertRecord(new Record(Record.NO_ID, name, duration, 1000L,
                file.getAbsolutePath(), "m4a", 4096, 44100, 2, 128000));
        // deleteRecord moves the row to trash rather than erasing it; the record returned by
        // insertRecord keeps the id and path that later checks need.
        repository.deleteRecord(record.id);
        return record;
    }

    private void open() {
        controller = Robolectric.buildActivity(RecordTrashActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        // The trash worker is drained before the main looper so that results it posts are
        // delivered within the same call.
        shadowOf(container.getTrashWorker().handler.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Nothing lays out the RecyclerView in this test, so it is measured unspecified and laid
        // out at 1000 by 2000 after every change; without this, findViewHolderForAdapterPosition
        // finds no holder and row() fails.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Presses the button with the same id that AppUtilsTest names POS, then idles so the
        // confirmed change reaches the list.
        dialog.findViewById(0x7f0900b4).performClick();
        idle();
    }

    @Test
    public void listsTrashedRecords() {
        open();
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Song", text(row(0), R.id.textTitle));
        assertEquals("1:02:05", text(row(0), R.id.textDuration));
        assertEquals("01:05", text(row(1), R.id.textDuration));
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void emptyTrashShowsEmptyState() throws Exception {
        repository.emptyTrash();
        open();
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.clearButton.getVisibility());
    }

    @Test
    public void restoreMakesItARecordAgain() {
        open();
        // On this screen buttonPlay leads to a restore of row 1, which is Talk; the restored
        // record keeps its id and name, and Song stays in trash.
        row(1).findViewById(R.id.buttonPlay).performClick();
        confirm();
        assertEquals(1, activity.adapter.getItemCount());
        Record restored = repository.getAllRecords().get(0);
        assertEquals(talk.id, restored.id);
        assertEquals("Talk", restored.name);
        assertEquals(1, repository.getTrashRecords().size());
    }

    @Test
    public void deleteRemovesRowAndFile() {
        open();
        // buttonShare on row 0 (Song) leads to a permanent delete: the file disappears, the record
        // list stays empty, and only Talk remains in trash.
        row(0).findViewById(R.id.buttonShare).performClick();
        confirm();
        assertEquals(1, activity.adapter.getItemCount());
        assertFalse(new File(song.path).exists());
        assertTrue(repository.getAllRecords().isEmpty());
        assertEquals(1, repository.getTrashRecords().size());
    }

    @Test
    public void clearEmptiesTheTrash() {
        open();
        activity.clearButton.performClick();
        confirm();
        assertEquals(0, activity.adapter.getItemCount());
        assertTrue(repository.getTrashRecords().isEmpty());
        assertFalse(new File(talk.path).exists());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.clearButton.getVisibility());
    }

    @Test
    public void restoreOfMissingFileShowsMessage() {
        open();
        // The file is removed outside the repository, so the restore fails; a toast shows the same
        // string id that AppUtilsTest shows as "File not found", and both rows stay.
        assertTrue(new File(talk.path).delete());
        row(1).findViewById(R.id.buttonPlay).performClick();
        confirm();
        assertEquals(activity.getString(0x7f110071), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void rowClickOpensRecordInfo() {
        open();
        row(1).performClick();
        // The started intent is only recorded, so RecordInfoActivity is built from it to check
        // that the row's record travels in the intent; its 65000 ms duration is shown as 01:05.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RecordInfoActivity info = Robolectric.buildActivity(RecordInfoActivity.class, intent).setup().get();
        assertEquals("Talk", text(info.getWindow().getDecorView(), R.id.info_name));
        assertEquals("Duration: 01:05", text(info.getWindow().getDecorView(), R.id.info_duration));
        assertEquals("Sample rate: 44100 Hz", text(info.getWindow().getDecorView(), R.id.info_sample_rate));
    }

    @Test
    public void backReleasesSyncManagerAndFinishes() {
        open();
        activity.findViewById(R.id.action_back).performClick();
        assertTrue(activity.isFinishing());
        // Besides finishing the activity, back clears the container's syncManager field.
        assertNull(container.syncManager);
    }
}
