/*
 * Checks that LocalRepository signals refused operations with an AppException of a particular
 * type, using the container's repository and file repository. assertFails runs a call that must
 * throw and compares the type of the exception it throws.
 */
package com.qualato.audiorecorder.data;

import static org.junit.Assert.assertEquals;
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

    private Record save(String name) throws AppException {
        File file = files.provideRecordFile("wav");
        return repository.insertRecord(new Record(Record.NO_ID, name, 1000, 1, file.getAbsolutePath(), "wav", 0, 44100, 1, 705600));
    }

    private static void assertFails(int type, ThrowingRunnable call) {
        try {
            call.run();
            // fail() throws an AssertionError, which the AppException catch does not catch, so a
            // call that returns normally fails the test.
            fail();
        } catch (AppException e) {
            assertEquals(type, e.getType());
        }
    }

    /**
     * Runnable cannot throw the checked AppException, so lambdas passed to assertFails use this
     * interface instead.
     */
    private interface ThrowingRunnable {
        void run() throws AppException;
    }

    @Test
    public void renameOntoATakenNameAndRestoreOfARecordNotInTrashFail() throws AppException {
        // Record-1 takes the name Talk, so renaming Record-2 to Talk is refused with
        // CANT_PROCESS_RECORD; Record-2 was never trashed, so restoring it gives CANT_RESTORE.
        repository.renameRecord(save("Record-1").id, "Talk");
        Record other = save("Record-2");
        assertFails(AppException.CANT_PROCESS_RECORD, () -> repository.renameRecord(other.id, "Talk"));
        assertFails(AppException.CANT_RESTORE, () -> repository.restoreFromTrash(other.id));
    }
}
