/*
 * Turns an AppException into the string resource shown to the user. Its type is compared in order
 * against ten known constants, and the first match decides the message.
 */
package unnamed;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.app.util.exception.AppException;

public class ErrorMessages {
    // Maps the exception type to the string resource of its message
    public static int getMessageResId(AppException ex) {
        if (ex.getType() == AppException.CANT_CREATE_FILE) {
            return R.string.error_create_file;
        } else if (ex.getType() == AppException.FILE_NOT_FOUND) {
            return R.string.error_file_not_found;
        } else if (ex.getType() == AppException.CANT_RESTORE) {
            return R.string.error_restore;
        } else if (ex.getType() == AppException.PLAYER_ERROR) {
            return R.string.error_playback;
        } else if (ex.getType() == AppException.CANT_PROCESS_RECORD) {
            return R.string.error_process_record;
        } else if (ex.getType() == AppException.RECORDER_INIT) {
            return R.string.error_recorder_init;
        } else if (ex.getType() == AppException.DATABASE_ERROR) {
            return R.string.error_database;
        } else if (ex.getType() == AppException.NO_SPACE) {
            return R.string.error_no_space;
        } else if (ex.getType() == AppException.RECORDER_BUSY) {
            return R.string.error_busy;
        } else if (ex.getType() == AppException.RECORDING_ERROR) {
            return R.string.error_recording;
        }
        else {
            // Any type not matched above lands here, so every exception gets some message id.
            return R.string.error_unknown;
        }
    }
}
