/*
 * A checked exception that carries a numeric type from the constants below, with an optional
 * cause.
 */
package com.qualato.audiorecorder.app.util.exception;

/**
 * A failure of the app's own work; its type picks the message (ErrorMessages).
 */
public class AppException extends Exception {

    /**
     * The type codes run from 1 to 10, and no two share a value.
     */
    public static final int CANT_CREATE_FILE = 1;
    public static final int FILE_NOT_FOUND = 2;
    public static final int CANT_RESTORE = 3;
    public static final int CANT_PROCESS_RECORD = 4;
    public static final int PLAYER_ERROR = 5;
    public static final int RECORDER_INIT = 6;
    public static final int RECORDING_ERROR = 7;
    public static final int DATABASE_ERROR = 8;
    public static final int NO_SPACE = 9;
    public static final int RECORDER_BUSY = 10;

    /**
     * Set once in the constructor and never changed.
     */
    public final int type;

    public AppException(int type) {
        this.type = type;
    }

    public AppException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
