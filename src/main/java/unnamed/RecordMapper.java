package unnamed;

import com.qualato.audiorecorder.app.audio.RecordInfo;
import com.qualato.audiorecorder.app.audio.records.RecordItem;

/**
 * Turns a list row into the information the record's screen shows.
 */
public class RecordMapper {

    public static RecordInfo map(RecordItem item) {
        return new RecordInfo(item.getName(), item.getFormat(), item.getDuration(), item.getCreated(),
                item.getPath(), item.getSize(), item.getChannelCount(), item.getSampleRate(),
                item.getBitrate(), false);
    }
}
