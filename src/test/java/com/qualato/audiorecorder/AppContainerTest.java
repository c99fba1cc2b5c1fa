package com.qualato.audiorecorder;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContainer;
import unnamed.PcmEncoder;

@RunWith(RobolectricTestRunner.class)
public class AppContainerTest {

    private final AppContainer container = VoiceApp.getInstance().getAppContainer();

    @Test
    public void cachedObjectsAreRebuiltOnlyAfterTheirRelease() {
        Object sync = container.getSyncManager();
        assertSame(sync, VoiceApp.getInstance().getSyncManager());
        VoiceApp.getInstance().onTrashClosed();
        assertNotSame(sync, container.getSyncManager());

        Object presenter = container.getRecordsPresenter();
        assertSame(presenter, container.getRecordsPresenter());
        container.releaseRecordsPresenter();
        assertNotSame(presenter, container.getRecordsPresenter());

        Object playback = container.getPlaybackPresenter();
        container.releasePlaybackPresenter();
        assertNotSame(playback, container.getPlaybackPresenter());

        Object audio = container.getAudioManager();
        assertSame(audio, container.getAudioManager());
        container.releaseAudioManager();
        assertNotSame(audio, container.getAudioManager());

        assertSame(container.getRecordsWorker(), container.getRecordsWorker());
        assertSame(container.getEncoderFactory(), container.getEncoderFactory());
        assertNotSame(container.getRecordingUseCase(), container.getRecordingUseCase());
        // No format was set: the encoder falls back to PCM.
        assertSame(PcmEncoder.getInstance(), container.getRecordingEncoder());
    }
}
