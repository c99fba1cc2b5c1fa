/*
 * Writes a RecordInfo to a Parcel and reads it back through CREATOR, checking that every field,
 * including the public selected and encrypted flags, survives the round trip.
 */
package com.qualato.audiorecorder.app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordInfoTest {

    @Test
    public void parcelRoundTripKeepsEveryField() {
        RecordInfo info = new RecordInfo("Talk", "m4a", 65000, 1234L, "/r/talk.m4a", 4096, 2, 44100, 128000, true);
        // selected is changed after construction, so the round trip is checked on a value the
        // constructor did not set.
        info.selected = false;
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // The read position must be rewound to 0; otherwise createFromParcel would start reading
        // after the written data.
        parcel.setDataPosition(0);
        RecordInfo back = RecordInfo.CREATOR.createFromParcel(parcel);
        assertEquals("Talk", back.getName());
        assertEquals("m4a", back.getFormat());
        assertEquals("/r/talk.m4a", back.getPath());
        assertEquals(65000, back.getDuration());
        assertEquals(1234L, back.getDate());
        assertEquals(4096, back.getFileSize());
        assertEquals(2, back.getChannelCount());
        assertEquals(44100, back.getSampleRate());
        assertEquals(128000, back.getBitRate());
        assertFalse(back.selected);
        assertEquals(true, back.encrypted);
    }
}
