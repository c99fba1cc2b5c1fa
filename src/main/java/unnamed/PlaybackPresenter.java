package unnamed;

/** SKELETON: the main-screen issue fills it. */
public interface PlaybackPresenter {
    void clear();
}
