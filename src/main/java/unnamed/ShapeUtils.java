/*
 * Builds rounded, flat-colored backgrounds whose color changes while the view is pressed, each
 * state backed by its own GradientDrawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ShapeUtils {

    /**
     * A rounded background of color, drawn in pressedColor while pressed.
     */
    public static Drawable createRoundBackground(int color, int pressedColor, float radius) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the pressed entry must come
        // before the catch-all empty state set.
        states.addState(new int[]{android.R.attr.state_pressed}, roundShape(pressedColor, radius));
        states.addState(new int[]{}, roundShape(color, radius));
        return states;
    }

    private static GradientDrawable roundShape(int color, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
