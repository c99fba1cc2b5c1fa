package unnamed;

/**
 * Base view type accepted by RecordPresenter; RecordView extends it. The player callbacks do
 * nothing unless a view that shows playback overrides them.
 */
public interface RecordPlayerView {

    default void onPlaybackStart() {}

    default void onPlaybackStop() {}

    default void onSeek(int position) {}

    default void setIndex(int i) {}

}
