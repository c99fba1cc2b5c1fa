/*
 * Lists recordings with title and duration, and passes play, restore and delete taps to an
 * OnRecordActionListener along with the tapped RecordItem. The adapter keeps its own list:
 * setRecords fills it, and clearRecords and removeRecord change it, each with a RecyclerView
 * notification. Each row's handlers capture the row position at bind time and look the item up
 * again at click time. A tap is ignored if no listener is set or the list has since shrunk below
 * that position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.app.audio.records.RecordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RecordAdapter
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

    /**
     * Final and owned here: setRecords copies the elements in, so the caller's list object is
     * never kept.
     */
    public final List<RecordItem> records = new ArrayList<>();

    public OnRecordActionListener listener;

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        // Uses the holder's current adapter position. While it is NO_POSITION, the row is left as
        // it was, with no text or handlers set.
        final int viewPosition = holder.getAbsoluteAdapterPosition();
        if (viewPosition != RecyclerView.NO_POSITION) {
            holder.titleText.setText(records.get(viewPosition).getTitle());
            // The duration is divided by 1000 before formatting, with integer division, so 90500
            // becomes 90.
            holder.durationText.setText(TimeUtils.formatDuration(records.get(viewPosition).getDuration() / 1000L));

            holder.rootView.setOnClickListener(v -> onPlayClick(viewPosition, v));

            holder.restoreButton.setOnClickListener(v -> onRestoreClick(viewPosition, v));

            holder.deleteButton.setOnClickListener(v -> onDeleteClick(viewPosition, v));
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void clearRecords() {
        this.records.clear();
        notifyDataSetChanged();
    }

    public void removeRecord(int id) {
        // Linear search by id. Only the first match is removed, and an unknown id leaves index at
        // -1, so the list and views stay unchanged.
        int index = -1;
        for (int i = 0; i < records.size(); i++) {
            if (id == records.get(i).getId()) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < records.size()) {
            records.remove(index);
            notifyItemRemoved(index);
            // Rebinds the rows from index onward so their captured positions move down. Removing
            // id 9 from ids 7, 9, 12 drops row 1, and id 12's row is rebound with position 1.
            notifyItemRangeChanged(index, getItemCount());
        }
    }

    public void setRecords(List<RecordItem> records) {
        // A null argument throws from addAll after the clear, leaving the list empty.
        if (!this.records.isEmpty()) {
            this.records.clear();
        }
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void setListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleText;
        public TextView durationText;
        public TextView restoreButton;
        public TextView deleteButton;

        public RecordViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleText = rootView.findViewById(R.id.textTitle);
            durationText = rootView.findViewById(R.id.textDuration);
            restoreButton = rootView.findViewById(R.id.buttonPlay);
            // The buttonPlay view becomes restoreButton and buttonShare becomes deleteButton. Each
            // gets a rounded background built from color and radius resources.
            restoreButton.setBackground(ShapeUtils.createRoundBackground(
                    ContextCompat.getColor(restoreButton.getContext(), R.color.card),
                    ContextCompat.getColor(restoreButton.getContext(), R.color.primary),
                    restoreButton.getContext().getResources().getDimension(R.dimen.button_shape_radius)));
            deleteButton = rootView.findViewById(R.id.buttonShare);
            deleteButton.setBackground(ShapeUtils.createRoundBackground(
                    ContextCompat.getColor(restoreButton.getContext(), R.color.card2),
                    ContextCompat.getColor(restoreButton.getContext(), R.color.primary),
                    restoreButton.getContext().getResources().getDimension(R.dimen.button_shape_radius)));
        }
    }

    private void onPlayClick(int position, View view) {
        // The bounds check covers a handler whose captured position no longer exists after a
        // removal or clear.
        if (listener != null && records.size() > position) {
            listener.onPlay(records.get(position));
        }
    }

    private void onRestoreClick(int position, View view) {
        if (listener != null && records.size() > position) {
            listener.onRestore(records.get(position));
        }
    }

    private void onDeleteClick(int position, View view) {
        if (listener != null && records.size() > position) {
            listener.onDelete(records.get(position));
        }
    }

    /**
     * OnRecordActionListener
     */
    public interface OnRecordActionListener {
        void onPlay(RecordItem record);

        void onRestore(RecordItem record);

        void onDelete(RecordItem record);
    }
}
