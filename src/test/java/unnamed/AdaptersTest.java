/*
 * Robolectric tests of small view helpers. They cover ColorLabelAdapter's closed and dropdown rows
 * inside a Spinner, and EndlessScrollListener's page count as the list grows and then shrinks.
 * They also cover ErrorMessages' mapping from each AppException type to its text. Each test
 * instance builds a plain activity to host the views.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.app.util.exception.AppException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void colorLabelSpinner() {
        ColorLabelAdapter adapter = new ColorLabelAdapter(act, R.layout.spinner_item_dropdown, R.id.title, asList(
                new ColorLabelAdapter.Item("Red", Color.RED), new ColorLabelAdapter.Item("Blue", Color.BLUE)), R.drawable.ic_dialog_info);
        Spinner spinner = new Spinner(act);
        spinner.setAdapter(adapter);
        act.setContentView(spinner);
        shadowOf(Looper.getMainLooper()).idle();
        // The closed view shows the first item, Red, on a white background with an icon at the
        // start.
        TextView closed = (TextView) spinner.getSelectedView();
        assertEquals("Red", closed.getText().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) closed.getBackground()).getColor());
        assertNotNull(closed.getCompoundDrawablesRelative()[0]);
        // Passing the closed view as the recycled view makes the dropdown row reuse it; the row
        // takes its item's colour as background and gets a start padding of 16.
        TextView row = (TextView) adapter.getDropDownView(1, closed, spinner); // recycled: loses the icon
        assertEquals("Blue", row.getText().toString());
        assertEquals(Color.BLUE, ((ColorDrawable) row.getBackground()).getColor());
        assertNull(row.getCompoundDrawablesRelative()[0]);
        assertEquals(16, row.getPaddingStart());
    }

    @Test
    public void endlessScrollLoadsNextPagesAndResetsWhenListShrinks() {
        int[] count = {12};
        List<Integer> pages = new ArrayList<>();
        RecyclerView rv = new RecyclerView(act);
        LinearLayoutManager lm = new LinearLayoutManager(act);
        rv.setLayoutManager(lm);
        RecyclerView.Adapter<?> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                View v = new View(act);
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 10)); // 10 rows show
                return new RecyclerView.ViewHolder(v) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {}
            public int getItemCount() { return count[0]; }
        };
        rv.setAdapter(adapter);
        EndlessScrollListener listener = new EndlessScrollListener(lm) {
            public void onLoadMore(int page, int total) { pages.add(page); }
        };
        rv.addOnScrollListener(listener);
        // With 12 rows, scrolling to the end asks for page 2, and growing to 30 rows asks for page
        // 3. Shrinking to 3 rows resets the listener to page 1 with a previous count of 3 and asks
        // for nothing, giving pages [2, 3].
        for (int n : new int[] {12, 30, 3}) {
            count[0] = n;
            adapter.notifyDataSetChanged();
            // OR-ing EXACTLY with 100 builds an exact 100 px measure spec, because the mode sits
            // in the high bits and 100 fits in the size bits.
            rv.measure(View.MeasureSpec.EXACTLY | 100, View.MeasureSpec.EXACTLY | 100);
            rv.layout(0, 0, 100, 100);
            rv.scrollBy(0, 200);
        }
        assertEquals(asList(2, 3), pages);
        assertEquals(1, listener.currentPage);
        assertEquals(3, listener.previousItemCount);
    }

    @Test
    public void errorMessagesNameEachExceptionType() {
        String[] want = {"Something went wrong", "Unable to create the file", "File not found",
                "Unable to restore the record", "Unable to process the record", "Unable to play the record",
                "Unable to start the recorder", "Recording failed", "Database error", "Not enough free space",
                "The recorder is busy"};
        // AppException types 0 through 10 map, in order, to the eleven messages in want.
        for (int t = 0; t <= 10; t++) assertEquals(want[t], act.getString(ErrorMessages.getMessageResId(new AppException(t))));
    }
}
