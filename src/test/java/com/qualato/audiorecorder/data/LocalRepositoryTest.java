package com.qualato.audiorecorder.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qualato.audiorecorder.VoiceApp;
import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocalRepositoryTest {

    private final LocalRepository repository = VoiceApp.getInstance().getAppContainer().getLocalRepository();
    private final FileRepository files = VoiceApp.getInstance().getAppContainer().getFileRepository();

    private Record save(String name, long duration, long created) throws AppException {
        File file = files.provideRecordFile("wav");
        return repository.insertRecord(new Record(Record.NO_ID, name, duration, created, file.getAbsolutePath(), "wav", 0, 44100, 1, 705600));
    }

    private static void assertFails(int type, ThrowingRunnable call) {
        try {
            call.run();
            fail();
        } catch (AppException e) {
            assertEquals(type, e.getType());
        }
    }

    private interface ThrowingRunnable {
        void run() throws AppException;
    }

    @Test
    public void recordsAreListedInTheOrderTheSettingHolds() throws AppException {
        save("b", 3000, 1);
        save("A", 1000, 3);
        save("c", 2000, 2);
        Prefs prefs = VoiceApp.getInstance().getPrefs();
        assertEquals("A", repository.getAllRecords().get(0).name);
        prefs.setRecordsOrder(LocalRepository.ORDER_BY_NAME);
        assertEquals("c", repository.getAllRecords().get(2).name);
        prefs.setRecordsOrder(LocalRepository.ORDER_BY_DURATION);
        assertEquals("b", repository.getAllRecords().get(0).name);
    }

    @Test
    public void renameMovesTheFileAndKeepsItsExtension() throws AppException {
        Record record = save("Record-1", 1000, 1);
        Record renamed = repository.renameRecord(record.id, "Talk");
        assertTrue(renamed.path.endsWith("/Talk.wav"));
        assertTrue(new File(renamed.path).exists());
        assertFalse(new File(record.path).exists());
        assertEquals("Talk", repository.getRecord(record.id).name);
        Record other = save("Record-2", 1000, 1);
        assertFails(AppException.CANT_PROCESS_RECORD, () -> repository.renameRecord(other.id, "Talk"));
    }

    @Test
    public void trashKeepsTheIdAndTheFileUntilDeletedForever() throws AppException {
        Record record = save("one", 1000, 1);
        repository.deleteRecord(record.id);
        assertNull(repository.getRecord(record.id));
        assertEquals(record.id, repository.getTrashRecords().get(0).id);
        assertEquals(record.id, repository.restoreFromTrash(record.id).id);
        assertTrue(repository.getTrashRecords().isEmpty());
        assertFails(AppException.CANT_RESTORE, () -> repository.restoreFromTrash(record.id));

        repository.deleteRecord(record.id);
        repository.removeFromTrash(record.id);
        assertFalse(new File(record.path).exists());
        assertTrue(repository.getTrashRecords().isEmpty());

        Record lost = save("lost", 1000, 1);
        repository.deleteRecord(lost.id);
        new File(lost.path).delete();
        assertFails(AppException.FILE_NOT_FOUND, () -> repository.restoreFromTrash(lost.id));
        assertEquals(1, repository.getTrashRecords().size());
    }
}
