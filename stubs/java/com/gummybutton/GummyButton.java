// Stand-in for the GummyButton library's button: a FrameLayout around its label that runs its
// action on a tap and shows its pressed state by shrinking and fading while held.
package com.gummybutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class GummyButton extends FrameLayout {

    /** The tap action; the event is the touch that ended the tap (null for a click from code). */
    public interface Action {
        void onAction(MotionEvent motionEvent);
    }

    private Action action;
    private MotionEvent lastUp;

    public GummyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.onAction(lastUp);
                }
                lastUp = null;
            }
        });
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            lastUp = event;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        float scale = pressed ? 0.92f : 1f;
        setScaleX(scale);
        setScaleY(scale);
        setAlpha(pressed ? 0.7f : 1f);
    }
}
