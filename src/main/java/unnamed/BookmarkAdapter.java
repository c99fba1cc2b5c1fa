/*
 * Shows a recording's bookmarks as rows of time and note, and lets the user edit a note in a
 * dialog or delete the bookmark. Each edit or delete first changes the shared marks list. It then
 * writes the whole list as JSON to a private app file named from the edited mark's record id, and
 * undoes the list change if the write throws. Row positions are stored as view tags at bind time
 * and read back in the click handlers. notifyDataSetChanged after each change rebinds the rows, so
 * the tags match the list again.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.data.database.RecordMark;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {

    /**
     * Held by reference, not copied: edits and deletions here change the caller's list, and
     * setMarks swaps it out.
     */
    public List<RecordMark> marks;

    /**
     * Used to build the note dialog and to open the save file.
     */
    public Context context;

    public BookmarkAdapter(List<RecordMark> marks, Context context) {
        this.marks = marks;
        this.context = context;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mark, parent, false);
        return new BookmarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        RecordMark mark = marks.get(position);
        holder.itemView.setTag(position);
        // A null or empty note shows a placeholder prompt in the row; the stored note is left as
        // it is.
        String note = (mark.getNote() != null && !mark.getNote().equals("")) ? mark.getNote() : "Click to add note";
        // The click handler reads this tag instead of capturing position, so it sees the value
        // from the latest bind.
        holder.noteText.setTag(position);
        holder.noteText.setText(TimeUtils.formatTime(mark.getTime()) + "   " + note);
        holder.noteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordMark editedMark = marks.get((int) view.getTag());
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                dialogBuilder.setCancelable(true);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_myptv_record, null, false);
                dialogView.findViewById(R.id.mcb1).setVisibility(View.GONE);
                ((TextView) (dialogView.findViewById(R.id.mytvtxt1))).setText("Add Note");
                EditText noteInput = dialogView.findViewById(R.id.mydtv1);
                // Starts from the saved note. Focus plus the cursor at the end lets typing
                // continue after the existing text.
                noteInput.setText(editedMark.getNote());
                noteInput.requestFocus();
                noteInput.setSelection(noteInput.getText().length());
                noteInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Caps the note at 50 characters by dropping the final character. Editing
                        // the Editable here runs this watcher again, so a paste that reaches 55
                        // characters is trimmed five times, back to 50. The removed text always
                        // comes from the end, wherever the user typed.
                        if (editable.length() > 50) {
                            editable.delete(editable.length() - 1, editable.length());
                        }
                    }
                });

                dialogBuilder.setView(dialogView);

                AlertDialog dialog = dialogBuilder.create();

                // Cancel only closes the dialog; the mark is not touched.
                dialogView.findViewById(R.id.mybtn1).setOnClickListener(view1 -> dialog.dismiss());

                dialogView.findViewById(R.id.mybtn2).setOnClickListener(view1 -> {
                    // Kept so the in-memory mark can be put back if writing the file fails.
                    String oldNote = editedMark.getNote();
                    editedMark.setNote(noteInput.getText().toString());
                    // The mark was already changed in place, so this stores the same object back
                    // at its tagged position.
                    marks.set((int) view.getTag(), editedMark);
                    // The whole list is serialized, not only the edited mark.
                    String writeTo = new Gson().toJson(marks);
                    FileOutputStream fileOutputStream = null;
                    try {
                        String fileName = "recmark" + editedMark.getRecid() + ".data";
                        // MODE_PRIVATE replaces any earlier contents, so the file holds just the
                        // latest list.
                        fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                        fileOutputStream.write(writeTo.getBytes());

                    } catch (IOException e) {
                        // Nothing was saved: the old note comes back and the dialog stays open.
                        editedMark.setNote(oldNote);
                        return;
                    } finally {
                        // A failure to close is swallowed, so it neither restores the note nor
                        // keeps the dialog open.
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                    // Rebinds every row so the new note text appears.
                    notifyDataSetChanged();
                    dialog.dismiss();
                });

                Window window=dialog.getWindow();

                // Shows the keyboard with the dialog, since the note field already has focus;
                // getWindow can return null, hence the check.
                if(window!=null)
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();
            }
        });
        holder.deleteButton.setTag(position);

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read before removal, so the mark's record id is still at hand for the file name
                // and for a restore.
                RecordMark editedMark = marks.get((int) view.getTag());

                Log.e("test", " BookMarkAdapter del1..." + marks.size());
                Log.e("test", " BookMarkAdapter del2..." + (int)(view.getTag()));
                // Removes the first element equal to the tagged mark; the logs around it report
                // the size before and after.
                marks.remove(editedMark);
                Log.e("test", " BookMarkAdapter del3..." + marks.size());

                // The saved list no longer has the mark. If it was the last one, Gson writes an
                // empty array, [].
                String writeTo = new Gson().toJson(marks);
                FileOutputStream fileOutputStream = null;
                try {
                    String fileName = "recmark" + editedMark.getRecid() + ".data";
                    fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    fileOutputStream.write(writeTo.getBytes());

                } catch (IOException e) {
                    // The file still holds the mark, so it goes back in its place on screen too.
                    marks.add((int) view.getTag(), editedMark);
                } finally {
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                    }
                }
                // Runs whether or not the write failed. Rebinding refreshes every row's position
                // tag; after a removal, the tags of later rows drop by one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }

    /**
     * clear empties the current list, which also empties it for anyone else holding it. The new
     * list is then kept by reference.
     */
    public void setMarks(List<RecordMark> marks) {
        this.marks.clear();
        this.marks = marks;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's delete button and note text, looked up once per inflated row.
     */
    public static class BookmarkViewHolder extends RecyclerView.ViewHolder {

        public ImageButton deleteButton;
        public TextView noteText;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            itemView.findViewById(R.id.line);
            noteText = itemView.findViewById(R.id.url_text);
        }
    }
}
