package unnamed;

import com.qualato.audiorecorder.app.util.exception.AppException;

public class ErrorMessages {
    // Maps the exception type to the string resource of its message
    public static int getMessageResId(AppException ex) {
        if (ex.getType() == 1) {
            return 2131820648;
        } else if (ex.getType() == 2) {
            return 2131820657;
        } else if (ex.getType() == 3) {
            return 2131820652;
        } else if (ex.getType() == 5) {
            return 2131820662;
        } else if (ex.getType() == 4) {
            return 2131820651;
        } else if (ex.getType() == 6) {
            return 2131820663;
        } else if (ex.getType() == 8) {
            return 2131820659;
        } else if (ex.getType() == 9) {
            return 2131820660;
        } else if (ex.getType() == 10) {
            return 2131820654;
        } else if (ex.getType() == 7) {
            return 2131820661;
        }
        else {
            return 2131820665;
        }
    }
}
