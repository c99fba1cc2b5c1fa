package unnamed;

/**
 * Base view type accepted by RecordPresenter; RecordView extends it.
 */
public interface RecordPlayerView {

    void onStart2();

    void onStop2();

    void onSeek(int position);

    void setIndex(int i);

}
