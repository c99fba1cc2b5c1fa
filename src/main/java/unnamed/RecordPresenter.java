/*
 * Presenter contract tied to a RecordPlayerView subtype: attach, detach and clear.
 */
package unnamed;

public interface RecordPresenter<T extends RecordPlayerView> {

    void attachView(T view);

    void detachView();

    void clear();
}
