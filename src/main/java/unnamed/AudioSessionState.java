/*
 * Owns one microphone recording at a time and turns it into a stored Record. Public calls flip the
 * volatile recording and paused flags at once and post the real work to the worker. While reading,
 * a tick every TICK_MILLIS pulls from AudioRecord exactly the bytes that the active time so far
 * calls for and passes them to the encoder's writer. Any failure goes through fail, which releases
 * the recorder, closes the writer, deletes the file and reports the error.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.qualato.audiorecorder.app.util.exception.AppException;
import com.qualato.audiorecorder.data.Prefs;
import com.qualato.audiorecorder.data.database.LocalRepository;
import com.qualato.audiorecorder.data.database.Record;

import java.io.File;
import java.io.IOException;

/**
 * The recording use case: records one file at a time from the microphone through its encoder and
 * saves it as a Record. The work runs on the records worker: every TICK_MILLIS it reads the audio
 * of the time gone by, so the length of the file follows the clock, pauses left out. The listener
 * is called on that worker.
 */
public class AudioSessionState {
    public static final long TICK_MILLIS = 100;

    public final RecordingEncoder encoder;
    public final LocalRepository localRepository;
    public final ServiceState recordsWorker;

    /**
     * Written by the public calls and read from any thread; they say what was asked, while reading
     * says what the worker is doing.
     */
    private volatile boolean recording;
    private volatile boolean paused;

    // Owned by the worker thread.
    private final Runnable tick = this::onTick;
    private RecordingListener listener;
    private File file;
    private AudioRecord audioRecord;
    private RecordingEncoder.Writer writer;
    private byte[] buffer;
    private int bytesPerSecond;
    /**
     * Bytes of PCM written so far; the duration is derived from this count, not from the clock.
     */
    private long pcmBytes;
    /**
     * Active time of finished stretches, with pauses excluded; stretchStart marks the start of the
     * stretch now running.
     */
    private long activeMillis;
    private long stretchStart;
    private boolean reading;
    private int amplitude;

    public AudioSessionState(RecordingEncoder encoder, LocalRepository localRepository, ServiceState recordsWorker, Prefs prefs) {
        this.encoder = encoder;
        this.localRepository = localRepository;
        this.recordsWorker = recordsWorker;
    }

    /**
     * True from start to stop, paused or not.
     */
    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    public void startRecording(File file, RecordingListener listener) {
        recording = true;
        paused = false;
        recordsWorker.postRunnable(() -> begin(file, listener));
    }

    public void pauseRecording() {
        if (recording && !paused) {
            paused = true;
            recordsWorker.postRunnable(this::onPause);
        }
    }

    public void resumeRecording() {
        if (recording && paused) {
            paused = false;
            recordsWorker.postRunnable(this::onResume);
        }
    }

    public void stopRecording() {
        if (recording) {
            recording = false;
            paused = false;
            // The flags drop now, so isRecording is false before the file is saved; the saved
            // record arrives later through onRecordingStopped.
            recordsWorker.postRunnable(this::finish);
        }
    }

    private void begin(File file, RecordingListener listener) {
        this.file = file;
        this.listener = listener;
        pcmBytes = 0;
        activeMillis = 0;
        int channelConfig = encoder.getChannelCount() == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // 16-bit samples take two bytes each: mono at 44100 Hz gives 88200 bytes a second, and
        // mono at 8000 Hz gives 16000.
        bytesPerSecond = encoder.getSampleRate() * encoder.getChannelCount() * 2;
        try {
            int minSize = AudioRecord.getMinBufferSize(encoder.getSampleRate(), channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            if (minSize <= 0) {
                throw new AppException(AppException.RECORDER_INIT);
            }
            // The recorder's internal buffer holds at least a second of audio, which covers the
            // audio that builds up between 100 ms ticks.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, encoder.getSampleRate(), channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, bytesPerSecond));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new AppException(AppException.RECORDER_INIT);
            }
            writer = encoder.open(file);
            // Reads go in chunks of a tenth of a second, 8820 bytes at 88200 bytes a second,
            // unless the minimum size is larger.
            buffer = new byte[Math.max(minSize, bytesPerSecond / 10)];
            audioRecord.startRecording();
        } catch (AppException e) {
            fail(e);
            return;
        } catch (IOException e) {
            fail(new AppException(AppException.CANT_CREATE_FILE, e));
            return;
        } catch (RuntimeException e) {
            fail(new AppException(AppException.RECORDER_INIT, e));
            return;
        }
        stretchStart = SystemClock.elapsedRealtime();
        reading = true;
        listener.onRecordingStarted(file);
        recordsWorker.handler.postDelayed(tick, TICK_MILLIS);
    }

    private void onTick() {
        // A tick left over after a pause, stop or failure does nothing and is not rescheduled.
        if (!reading) {
            return;
        }
        try {
            readUpTo(SystemClock.elapsedRealtime());
        } catch (AppException e) {
            fail(e);
            return;
        }
        // Progress is the length written so far: 22050 bytes at 88200 bytes a second report 250
        // ms.
        listener.onRecordingProgress(pcmBytes * 1000 / bytesPerSecond, amplitude);
        recordsWorker.handler.postDelayed(tick, TICK_MILLIS);
    }

    private void onPause() {
        if (!reading) {
            return;
        }
        try {
            long now = SystemClock.elapsedRealtime();
            // Audio up to the pause is read before the recorder stops, and the stretch is added to
            // activeMillis so that time spent paused never counts.
            readUpTo(now);
            activeMillis += now - stretchStart;
            audioRecord.stop();
        } catch (AppException e) {
            fail(e);
            return;
        } catch (RuntimeException e) {
            fail(new AppException(AppException.RECORDING_ERROR, e));
            return;
        }
        reading = false;
        recordsWorker.handler.removeCallbacks(tick);
        listener.onRecordingPaused();
    }

    private void onResume() {
        // A recording that failed or finished has no recorder, and one that is already reading
        // needs no restart.
        if (audioRecord == null || reading) {
            return;
        }
        try {
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            fail(new AppException(AppException.RECORDING_ERROR, e));
            return;
        }
        stretchStart = SystemClock.elapsedRealtime();
        reading = true;
        listener.onRecordingResumed();
        recordsWorker.handler.postDelayed(tick, TICK_MILLIS);
    }

    private void finish() {
        if (audioRecord == null) {
            return;
        }
        Record saved;
        try {
            if (reading) {
                readUpTo(SystemClock.elapsedRealtime());
            }
            // The recorder is released and the writer closed before the row is stored, so
            // file.length reports the final size.
            release();
            writer.close();
            writer = null;
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // The name is the file name up to its last dot, so voice.m4a gives voice; a name whose
            // only dot is its first character is kept whole.
            saved = localRepository.insertRecord(new Record(Record.NO_ID, dot > 0 ? name.substring(0, dot) : name,
                    pcmBytes * 1000 / bytesPerSecond, System.currentTimeMillis(), file.getAbsolutePath(), encoder.getExtension(),
                    file.length(), encoder.getSampleRate(), encoder.getChannelCount(), encoder.getBitrate()));
        } catch (AppException e) {
            fail(e);
            return;
        } catch (IOException | RuntimeException e) {
            fail(new AppException(AppException.RECORDING_ERROR, e));
            return;
        }
        listener.onRecordingStopped(saved);
    }

    /**
     * Reads and writes the audio of the time recorded up to now.
     */
    private void readUpTo(long now) throws AppException {
        int frame = encoder.getChannelCount() * 2;
        // The target is the byte count for the active time, rounded down to whole sample frames.
        // At 88200 bytes a second, 2000 ms before a pause plus 1000 ms since the resume give 3000
        // ms, so 264600 bytes.
        long target = (activeMillis + now - stretchStart) * bytesPerSecond / 1000 / frame * frame;
        amplitude = 0;
        while (pcmBytes < target) {
            // This read blocks until audio arrives. The request is capped by the buffer size and
            // by the bytes still owed, so the cast to int cannot overflow.
            int count = audioRecord.read(buffer, 0, (int) Math.min(buffer.length, target - pcmBytes));
            // Zero, or a negative error code from read, ends the recording with RECORDING_ERROR.
            if (count <= 0) {
                throw new AppException(AppException.RECORDING_ERROR);
            }
            try {
                writer.write(buffer, count);
            } catch (IOException e) {
                throw new AppException(AppException.RECORDING_ERROR, e);
            }
            pcmBytes += count;
            for (int i = 0; i + 1 < count; i += 2) {
                // Samples are little-endian 16-bit: the low byte is masked, the high byte shifted
                // and the pair cast to short. Amplitude keeps the peak magnitude read since the
                // start of this call.
                amplitude = Math.max(amplitude, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
            }
        }
    }

    private void release() {
        reading = false;
        recordsWorker.handler.removeCallbacks(tick);
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        audioRecord.release();
        audioRecord = null;
    }

    /**
     * Ends the recording without a record: the file is deleted.
     */
    private void fail(AppException e) {
        recording = false;
        paused = false;
        if (audioRecord != null) {
            try {
                release();
            } catch (RuntimeException ignored) {
            }
        }
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException | RuntimeException ignored) {
            }
            writer = null;
        }
        // This also runs when the save fails after encoding, so a finished file is removed as
        // well.
        file.delete();
        listener.onError(e);
    }
}
