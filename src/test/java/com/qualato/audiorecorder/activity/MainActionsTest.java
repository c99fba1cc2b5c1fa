/*
 * Drives MainActivity's record actions on saved records: rename, share, delete to trash, info,
 * bookmarks and saving to downloads. Each test saves a record with MainActivityTest's helpers,
 * opens the activity, clicks views, and then checks views, files, toasts, dialogs or the
 * repository.
 */
package com.qualato.audiorecorder.activity;

import static com.qualato.audiorecorder.activity.MainActivityTest.click;
import static com.qualato.audiorecorder.activity.MainActivityTest.container;
import static com.qualato.audiorecorder.activity.MainActivityTest.dialogMessage;
import static com.qualato.audiorecorder.activity.MainActivityTest.idle;
import static com.qualato.audiorecorder.activity.MainActivityTest.open;
import static com.qualato.audiorecorder.activity.MainActivityTest.save;
import static com.qualato.audiorecorder.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.app.audio.RecordInfo;
import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.database.Record;
import com.qualato.audiorecorder.stubs.DownloadsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import unnamed.BookmarkAdapter;
import unnamed.DownloadSaver;
import unnamed.RecordsPresenterImpl;
import unnamed.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {

    @Test
    public void renamesRecordAndItsFile() throws AppException {
        // The rename dialog is prefilled with the current name; after confirming, the title and
        // the shown file name both change, and Talk.wav exists in the original file's directory.
        Record record = save("Record-1", 1000, 1);
        MainActivity activity = open();
        activity.findViewById(R.id.main_rename).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = dialog.findViewById(R.id.input_text);
        assertEquals("Record-1", input.getText().toString());
        input.setText("Talk");
        dialog.findViewById(R.id.dialog_positive).performClick();
        idle();
        assertEquals("Talk", text(activity, R.id.main_title));
        assertEquals("Talk.wav", text(activity, R.id.main_file_name));
        assertTrue(new File(new File(record.path).getParent(), "Talk.wav").exists());
    }

    @Test
    public void sharesRecordThroughFileProvider() throws AppException {
        save("Record-1", 1000, 1);
        MainActivity activity = open();
        click(activity, R.id.main_share);
        // The started intent carries the send intent in EXTRA_INTENT; its URI authority is the
        // package name plus a suffix, and its path ends in the records folder.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The expected action and authority suffix are the StringDecryptor texts for these keys.
        assertEquals(StringDecryptor.decrypt(-259913820252770L), send.getAction());
        assertEquals("com.qualato.audiorecorder" + StringDecryptor.decrypt(-259857985677922L), send.getData().getAuthority());
        assertTrue(send.getData().getPath().endsWith("/records/Record-1.wav"));
    }

    @Test
    public void deleteMovesRecordToTrash() throws AppException {
        save("Record-1", 1000, 1);
        MainActivity activity = open();
        click(activity, R.id.main_delete);
        // Delete moves the record rather than erasing it: the live list empties, the trash gains
        // the record by name, and the empty-state view shows.
        assertEquals(0, container().getLocalRepository().getAllRecords().size());
        assertEquals("Record-1", container().getLocalRepository().getTrashRecords().get(0).name);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_empty).getVisibility());

        click(activity, R.id.main_trash);
        assertEquals(RecordTrashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsRecordInfo() throws AppException {
        save("Record-1", 1000, 1);
        MainActivity activity = open();
        click(activity, R.id.main_info);
        // The info intent is read from the application rather than the activity, and it carries
        // the record as a Parcelable RecordInfo extra.
        Intent intent = shadowOf(VoiceApp.getInstance()).getNextStartedActivity();
        RecordInfo info = intent.getParcelableExtra(RecordInfoActivity.EXTRA_RECORD_INFO);
        assertEquals("Record-1", info.getName());
        assertEquals(44100, info.getSampleRate());
    }

    /**
     * Moves playback by calling the seek bar's listener as a user change, lets queued work run,
     * then adds a bookmark and returns the toast it produced.
     */
    static String addBookmarkAt(MainActivity activity, int position) {
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, position, true);
        idle();
        click(activity, R.id.main_add_bookmark);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Creates and binds a holder for position 0 only, using a bare FrameLayout as its parent.
     */
    static BookmarkAdapter.BookmarkViewHolder bind(BookmarkAdapter adapter, MainActivity activity) {
        BookmarkAdapter.BookmarkViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void addsBookmarksAtThePlaybackPositionAndSavesTheirChanges() throws AppException {
        Record record = save("Record-1", 5000, 1);
        // Gives ShadowMediaPlayer a 5000 ms duration and no preparation delay for the record's
        // path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity activity = open();
        click(activity, R.id.main_bookmarks);
        // With no bookmarks yet, opening the list only shows a toast.
        assertEquals(activity.getString(R.string.main_no_bookmarks), ShadowToast.getTextOfLatestToast());

        // There are three adds: one before playback starts, then one at progress 1000 and one at
        // 3000; the count of 3 below needs each of them to succeed.
        click(activity, R.id.main_add_bookmark);
        click(activity, R.id.main_play);
        addBookmarkAt(activity, 1000);
        assertEquals(activity.getString(R.string.main_bookmark_added), addBookmarkAt(activity, 3000));
        click(activity, R.id.main_bookmarks);
        BookmarkAdapter adapter = ((RecordsPresenterImpl) activity.presenter).bookmarks;
        assertEquals(3, adapter.getItemCount());

        // Removing index 0 leaves the 1000 bookmark first, shown as 00:01 with the placeholder
        // note. Its delete button removes it too, so the rebound holder is the 3000 one, whose
        // note is then set through the dialog.
        activity.presenter.removeFromBookmarks(0);
        BookmarkAdapter.BookmarkViewHolder holder = bind(adapter, activity);
        assertEquals("00:01   Click to add note", holder.noteText.getText().toString());
        holder.deleteButton.performClick();
        holder = bind(adapter, activity);
        holder.noteText.performClick();
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) note.findViewById(R.id.mydtv1)).setText("note");
        note.findViewById(R.id.mybtn2).performClick();

        // The adapter is read again from the presenter after reopening; one bookmark remains, with
        // its saved note.
        click(activity, R.id.main_bookmarks);
        adapter = ((RecordsPresenterImpl) activity.presenter).bookmarks;
        assertEquals(1, adapter.getItemCount());
        assertEquals("00:03   note", bind(adapter, activity).noteText.getText().toString());
    }

    @Test
    public void savesRecordToDownloadsOnce() throws AppException, IOException {
        // Registers the stub downloads provider under media, where DownloadSaver writes the file
        // and later looks it up.
        Robolectric.setupContentProvider(DownloadsProvider.class, "media");
        Record record = save("Record-1", 1000, 1);
        // Gives the record file 20000 bytes of content.
        Files.write(new File(record.path).toPath(), new byte[20000]);
        MainActivity activity = open();
        click(activity, R.id.main_save);
        assertEquals(activity.getString(R.string.saved_to_downloads_folder, "Record-1.wav"), ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadSaver.existsInDownloads(activity, "Record-1.wav"));
        // The progress view is gone again once the save ends.
        assertEquals(View.GONE, activity.findViewById(R.id.main_progress).getVisibility());

        // A second save under the same name is not repeated; a dialog reports that the file is
        // already in downloads.
        click(activity, R.id.main_save);
        assertEquals(activity.getString(R.string.file_exists_in_downloads, "Record-1.wav"), dialogMessage());
    }
}
