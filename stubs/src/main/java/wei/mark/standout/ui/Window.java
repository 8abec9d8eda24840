// Part of the small replacement of the StandOut floating-window library: one floating window,
// an optional title bar (icon, name, close button) above the body frame the service fills.
package wei.mark.standout.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.a.a_2;

@SuppressLint("ViewConstructor")
public class Window extends FrameLayout {

    public final int id;
    public final FrameLayout body;
    private final StandOutWindow service;
    private final int flags;
    private float lastX;
    private float lastY;

    public Window(final StandOutWindow service, final int id) {
        super(service);
        this.service = service;
        this.id = id;
        this.flags = service.getFlags(id);
        LinearLayout column = new LinearLayout(service);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.DKGRAY);
        if ((flags & a_2.a) != 0) {
            column.addView(titleBar());
        }
        body = new FrameLayout(service);
        column.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        addView(column);
    }

    @SuppressLint("ClickableViewAccessibility")
    private View titleBar() {
        LinearLayout bar = new LinearLayout(service);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(service);
        icon.setImageResource(service.getAppIcon());
        bar.addView(icon);
        TextView name = new TextView(service);
        name.setText(service.getAppName());
        name.setTextColor(Color.WHITE);
        bar.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(service);
        close.setText("\u2715");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                service.close(id);
            }
        });
        bar.addView(close);
        if ((flags & a_2.f) != 0) {
            bar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return drag(event);
                }
            });
        }
        return bar;
    }

    private boolean drag(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            params.x += (int) (event.getRawX() - lastX);
            params.y += (int) (event.getRawY() - lastY);
            service.move(this, params);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && (flags & a_2.h) != 0) {
            service.close(id);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
