package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore once the last visible item comes within visibleThreshold of the end of the
 * list. A load counts as finished only when the item count grows by more than one.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    public int visibleThreshold = 5;
    // The current offset index of data you have loaded
    public int currentPage = 1;
    // The total number of items in the dataset after the last load
    public int previousItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    public boolean loading = true;

    public final RecyclerView.LayoutManager layoutManager;

    /**
     * The threshold counts items, not rows, so it is multiplied by the span count to keep the same
     * number of rows in reserve. With 3 spans the default 5 becomes 15.
     */
    public <L extends RecyclerView.LayoutManager> EndlessScrollListener(L layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            visibleThreshold *= ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof GridLayoutManager) {
            visibleThreshold *= ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // Stays 0 for layout managers that are not matched below.
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousItemCount) {
            this.currentPage = 1;
            this.previousItemCount = totalItemCount;
            // On an empty list the listener waits in the loading state, so the next growth re-arms
            // paging instead of firing at once.
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it's still loading, we check to see if the dataset count has
        // grown by more than one item, if so we conclude it has finished loading
        // and update the total item count.
        if (loading && (totalItemCount > previousItemCount + 1)) {
            loading = false;
            previousItemCount = totalItemCount;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount && totalItemCount > visibleThreshold) {
            // The page is incremented before the callback, so onLoadMore receives the page to
            // fetch.
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }


    /**
     * Returns the highest position across all spans, or 0 for an empty array. Staggered spans fill
     * unevenly, so only the maximum marks the true last visible item.
     */
    public final int findMax(int[] lastVisibleItemPositions) {
        int max = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                max = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i];
            }
        }
        return max;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);
}
