/*
 * Feeds a pager one full-size, centered TextView per entry of the fixed PAGES array, so the page
 * count is the array length.
 */
package unnamed;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The splash screen's pages: one short line each.
 */
public class SplashPagerAdapter extends RecyclerView.Adapter<SplashPagerAdapter.PageHolder> {

    /**
     * The array order is the display order; FirstRunTest expects exactly three entries here.
     */
    public static final String[] PAGES = {
            "Record voice notes, talks and music",
            "Pause and resume with the floating recorder",
            "Share, rename and bookmark your records"
    };

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // Both dimensions match the parent, so each line is centered within the whole page.
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        return new PageHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so it always indexes within PAGES.
        holder.text.setText(PAGES[position]);
    }

    @Override
    public int getItemCount() {
        return PAGES.length;
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public PageHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
