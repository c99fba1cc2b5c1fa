/*
 * Shows a view in its own window above other apps. The constructor calls initParams, getLayoutId
 * and bindListeners in that order, before the window is added. A subclass's overrides therefore
 * run before that subclass's own field initializers and constructor body. The drag fields are
 * written on a down event and read on each move event.
 */
package com.qualato.audiorecorder.app.view.floatingview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A window over other apps (it needs the overlay permission). The constructor sets the params
 * (initParams), inflates getLayoutId, binds the listeners and adds the window; destroy removes it.
 * A draggable window follows the finger.
 */
public abstract class FloatingView {

    /**
     * Where and how large the window is; x and y are offsets from the gravity.
     */
    public static class Params {
        public boolean draggable;
        /**
         * Defaults: the window sits at the top-start corner and is sized to its content.
         */
        public int gravity = Gravity.TOP | Gravity.START;
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int x;
        public int y;
    }

    public final Context viewContext;
    public final DisplayMetrics displayMetrics;
    public final Rect rect;
    public final Params params = new Params();
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams;
    public View floatingView;

    /**
     * The finger's raw screen position and the window's offset, both saved at the start of a drag.
     */
    private float touchX;
    private float touchY;
    private int startX;
    private int startY;

    public FloatingView(Context context, Rect rect) {
        this.viewContext = context;
        this.rect = rect;
        displayMetrics = context.getResources().getDisplayMetrics();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Must run before the inflate and before the LayoutParams are built, because both read
        // params.
        initParams();
        floatingView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        bindListeners();
        // Read after initParams, so a subclass that sets draggable there gets the touch listener.
        if (params.draggable) {
            floatingView.setOnTouchListener(this::onTouch);
        }
        // Android 8 and later require TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams = new WindowManager.LayoutParams(params.width, params.height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = params.gravity;
        layoutParams.x = params.x;
        layoutParams.y = params.y;
        windowManager.addView(floatingView, layoutParams);
    }

    /**
     * The window starts on the given rect, if any.
     */
    public void initParams() {
        // With no rect, the defaults from Params stay as they are.
        if (rect != null) {
            params.x = rect.left;
            params.y = rect.top;
            params.width = rect.width();
            params.height = rect.height();
        }
    }

    public abstract void bindListeners();

    public abstract int getLayoutId();

    public void destroy() {
        windowManager.removeView(floatingView);
    }

    /**
     * The window moves by as much as the finger has moved since the down event. For example, down
     * at raw (100, 200) with the window at (10, 20), then a move to (130, 190), gives (40, 10).
     * The down event returns true so that the move events keep coming; any other action returns
     * false.
     */
    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getRawX();
                touchY = event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                return true;
            case MotionEvent.ACTION_MOVE:
                layoutParams.x = startX + (int) (event.getRawX() - touchX);
                layoutParams.y = startY + (int) (event.getRawY() - touchY);
                windowManager.updateViewLayout(floatingView, layoutParams);
                return true;
            default:
                return false;
        }
    }
}
