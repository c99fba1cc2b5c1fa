/*
 * A floating recorder window whose pause and stop buttons send actions to AudioRecordService. One
 * instance lives in a static field. getInstance builds it on the first call, and destroy clears
 * the field, so the next call builds a fresh window. The layout, listeners and window size and
 * position come from the overrides at the end.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.qualato.audiorecorder.R;
import com.qualato.audiorecorder.app.view.floatingview.FloatingView;
import com.qualato.audiorecorder.services.AudioRecordService;

public class FloatingRecordView extends FloatingView {
    public static FloatingRecordView instance = null;
    public Context context;

    public FloatingRecordView(Context context, Rect rect) {
        super(context, rect);
        this.context = context;
    }

    /**
     * Later calls return the existing window and ignore their context and rect arguments.
     */
    public static FloatingRecordView getInstance(Context context, Rect rect) {
        if (instance == null) {
            instance = new FloatingRecordView(context, rect);
        }
        return instance;
    }


    private void onPauseClick(View view) {
        if (context != null) {
            ImageButton buttonPause = floatingView.findViewById(R.id.myntv);
            // The tag tracks the icon: on "pause" the icon turns to play and the tag to "resume",
            // and back again on the next click. The button needs a tag before its first click,
            // since getTag() is dereferenced.
            if (buttonPause.getTag().toString().equals("pause")) {
                buttonPause.setImageResource(R.drawable.ic_play_record);
                buttonPause.setTag("resume");
            } else {
                buttonPause.setImageResource(R.drawable.ic_pause_record);
                buttonPause.setTag("pause");
            }
            // startService can throw, for example when the app may not start a service from the
            // background. The error is only printed, and the icon stays toggled.
            try {
                Intent intent = new Intent(context, AudioRecordService.class);
                // The same action goes out for both pause and resume; only the icon and tag
                // differ.
                intent.setAction("ACTION_PAUSE_RECORDING");
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onStopClick(View view) {
        if (context != null) {
            try {
                Intent intent = new Intent(context, AudioRecordService.class);
                intent.setAction("ACTION_STOP_RECORDING");
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void destroy() {
        // Cleared before the base teardown so getInstance never hands out the destroyed window.
        instance = null;
        super.destroy();
    }

    @Override
    public void bindListeners() {
        floatingView.findViewById(R.id.myntv).setOnClickListener(this::onPauseClick);
        floatingView.findViewById(R.id.myptv).setOnClickListener(this::onStopClick);
    }

    @Override
    public void initParams() {
        super.initParams();
        params.draggable = true;
        params.gravity = Gravity.CENTER_VERTICAL;
        params.width = (int) viewContext.getResources().getDimension(R.dimen.window_popup_width);
        params.height = (int) viewContext.getResources().getDimension(R.dimen.window_popup_height);

        // Puts the window at the right edge and below mid-height. On a 1080 by 1920 display with a
        // 200 by 100 window, x is 880 and y is 1060.
        params.x = displayMetrics.widthPixels - params.width;
        params.y = displayMetrics.heightPixels / 2 + params.height;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_floating_recorder;
    }
}
