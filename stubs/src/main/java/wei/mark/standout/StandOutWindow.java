// Small replacement of the StandOut floating-window library's service. show(context, class, id)
// starts the subclass to show window id; the window is built from the subclass's overrides
// (flags getFlags(int), body createAndAttachView(int, FrameLayout), layout getParams(int, Window),
// show/hide animations getShowAnimation(int) and getHideAnimation(int), close veto
// onClose(int, Window)) and added through the WindowManager. The service stops when
// its last window closes.
package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    private static final String ACTION_SHOW = "wei.mark.standout.SHOW";
    private static final String EXTRA_ID = "id";

    private final Map<Integer, Window> windows = new HashMap<Integer, Window>();

    /** Shows window id of the given StandOutWindow subclass. */
    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
    }

    /** The window's flags (wei.mark.standout.a.a_2). */
    public int getFlags(int id) {
        return 0;
    }

    /** The name shown in the title bar. */
    public abstract String getAppName();

    /** The icon shown in the title bar. */
    public abstract int getAppIcon();

    /** Fills the body of window id. */
    public abstract void createAndAttachView(int id, FrameLayout frame);

    /** The layout of window id. */
    public abstract StandOutLayoutParams getParams(int id, Window window);

    /** The animation shown when window id appears; null for none. */
    public Animation getShowAnimation(int id) {
        return null;
    }

    /** The animation shown when window id closes; null for none. */
    public Animation getHideAnimation(int id) {
        return null;
    }

    /** Called before window id closes; true keeps it open. */
    public boolean onClose(int id, Window window) {
        return false;
    }

    /** Whether window id is shown. */
    public boolean isExistingId(int id) {
        return windows.containsKey(id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SHOW.equals(intent.getAction())) {
            show(intent.getIntExtra(EXTRA_ID, 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (Window window : windows.values()) {
            windowManager().removeView(window);
        }
        windows.clear();
        super.onDestroy();
    }

    private WindowManager windowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    private void show(int id) {
        if (isExistingId(id)) {
            return;
        }
        Window window = new Window(this, id);
        createAndAttachView(id, window.body);
        StandOutLayoutParams params = getParams(id, window);
        if ((getFlags(id) & wei.mark.standout.a.a_2.l) != 0) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        windowManager().addView(window, params);
        windows.put(id, window);
        Animation animation = getShowAnimation(id);
        if (animation != null) {
            window.body.startAnimation(animation);
        }
    }

    /** Closes window id, after its hide animation, unless onClose(id, window) keeps it open. */
    public void close(final int id) {
        final Window window = windows.get(id);
        if (window == null || onClose(id, window)) {
            return;
        }
        windows.remove(id);
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                windowManager().removeView(window);
                if (windows.isEmpty()) {
                    stopSelf();
                }
            }
        };
        Animation animation = getHideAnimation(id);
        if (animation != null) {
            window.body.startAnimation(animation);
            window.postDelayed(remove, animation.getDuration());
        } else {
            remove.run();
        }
    }

    /** Moves a window to new coordinates. */
    public void move(Window window, WindowManager.LayoutParams params) {
        windowManager().updateViewLayout(window, params);
    }

    /** Layout of a floating window: its size, placed a little lower and to the right per id. */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(int id, int w, int h) {
            super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            x = 50 * id;
            y = 50 * id;
        }
    }
}
