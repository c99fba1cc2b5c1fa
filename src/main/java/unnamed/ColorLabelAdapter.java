/*
 * Spinner adapter over color labels. The closed view shows the selected title on white, with
 * iconRes as a start drawable. Each dropdown row shows its title on that item's own color. getView
 * and getDropDownView both go through createItemView, which inflates spinner_item_dropdown only
 * when no convertView is given.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qualato.audiorecorder.R;

import java.util.List;

public class ColorLabelAdapter extends ArrayAdapter<ColorLabelAdapter.Item> {
    public final LayoutInflater inflater;
    public final List<Item> items;
    /**
     * A value of 0 or less means the closed view has no icon. In that case createItemView sets the
     * closed view's padding itself.
     */
    public final int iconRes;
    public ColorLabelAdapter(Activity context, int resource, int textViewResourceId, List<Item> objects, int iconRes) {
        super(context, resource, textViewResourceId, objects);
        inflater = context.getLayoutInflater();
        items = objects;
        this.iconRes = iconRes;
    }




    /**
     * closedView is true for the closed spinner view and false for dropdown rows. Both reuse
     * convertView when given, so each branch overwrites the background and drawables left by the
     * other. When an icon is set, padding is left unchanged.
     */
    public final View createItemView(View convertView, int position, ViewGroup parent, boolean closedView) {
        final View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.spinner_item_dropdown, parent, false);
        } else {
            view = convertView;
        }

        TextView text = view.findViewById(R.id.title);
        // position indexes items directly, so it must be within 0 to items.size() - 1.
        text.setText(items.get(position).getTitle());

        if (!closedView) {
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            final Resources res = getContext().getResources();
            final float padding = res.getDimension(R.dimen.dimen_color_txt_padding);
            int paddingLR = (int) res.getDimension(R.dimen.dimen_txt_search_hor_pad);
            // Left padding comes from the search horizontal pad; top, right and bottom use the
            // color text padding.
            text.setPadding(paddingLR, (int) padding, (int) padding, (int) padding);
            text.setBackgroundColor(items.get(position).getColor());
        } else {
            text.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            text.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
            if (iconRes <= 0) {
                final Resources res = getContext().getResources();
                // Without an icon, the closed view takes its top, right and bottom padding from
                // the clear_button_radius dimension instead.
                final float padding = res.getDimension(R.dimen.clear_button_radius);
                int paddingLR = (int) res.getDimension(R.dimen.dimen_txt_search_hor_pad);
                text.setPadding(paddingLR, (int) padding, (int) padding, (int) padding);
            }
        }

        return text;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(convertView, position, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(convertView, position, parent, true);
    }

    public static class Item {
        public String title;
        public int color;

        public Item(String title, int color) {
            this.title = title;
            this.color = color;
        }

        public String getTitle() {
            return title;
        }

        public int getColor() {
            return color;
        }
    }

}
