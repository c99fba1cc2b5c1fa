/*
 * Builds a touch-feedback background: a solid shape with rounded corners, wrapped in a ripple
 * drawn in a separate color.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

public class DrawableUtils {

    /**
     * A rounded background of color that ripples in rippleColor when touched.
     */
    public static Drawable createRippleDrawable(int color, int rippleColor, float radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        // With a null mask, the ripple is clipped by the rounded content shape, so it never spills
        // past the corners.
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), shape, null);
    }
}
