/*
 * Extends RecordPlayerView with the callbacks that drive a recording screen. They cover the title
 * and file details, enabled, visible and paused states, recording start and stop, and counts,
 * duration and amplitude. They also cover messages, progress and sharing a file. The playback
 * callbacks keep their empty default bodies unless overridden.
 */
package unnamed;

import java.io.File;

public interface RecordView extends RecordPlayerView {

    void showTitle(String title);

    void setName(String title);

    void setSubtitle(String subtitle);

    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    void setKeepScreenOn(boolean isKeepOn);

    void setRecordingPaused(boolean paused);

    void shareFile(File file);

    void showToast(String message);

    void setFilePath(String filePath);

    void showFileName(String s);

    void onRecordStart();

    void onRecordStop();

    void resetView();

    void showCount(int count);

    void showDuration(int duration);

    void showAmplitude(int amplitude);

    void showMessage(String s);

    void setStatus(String s);

    void showProgress();

    void hideProgress();

    void setMaxDuration(int maxDuration);
}
