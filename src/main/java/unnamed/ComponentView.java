/*
 * Concrete stickers pass their content view to the constructor, then must call setFrame with a
 * ComponentInfo before any touch arrives, because every touch handler reads and writes that info.
 * setFrame is the one place where the info becomes layout size, position and rotation; a drag, the
 * rotate handle and the scale handle each change the info and call it again. Each gesture reports
 * its down, move and up to the TouchListener given to setListener. The content is added first, at
 * child index 0; the border and the handles follow it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import belvotia.smokeeffect.R;

/**
 * The frame shared by the editors' text and image stickers. It places its content by the
 * component's position, size and rotation; a drag moves it, the corner handles delete it (top
 * left), rotate it (top right) and scale it about its centre (bottom right). The border and the
 * handles show while it is selected.
 */
public abstract class ComponentView extends FrameLayout {

    /** What a sticker reports while it is moved, scaled, rotated or deleted. */
    public interface TouchListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onComponentDeleted();
    }

    private final View scaleHandle;
    private final GestureDetector gestures;
    private ComponentInfo info;
    private TouchListener listener;
    /** The largest size scaling may reach; 0 for no limit. */
    int maxWidth;
    int maxHeight;
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startAngle;
    private float startRotation;
    private int startWidth;
    private int startHeight;

    /**
     * The content and the border get margins of half a handle on every side, so each 24dp corner
     * handle is centred on a corner of the content; at density 2 the handle is 48px and each
     * margin is 24px.
     */
    ComponentView(Context context, View content) {
        super(context);
        int handle = dp(24);
        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inner.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(content, inner);
        View border = new View(context);
        GradientDrawable line = new GradientDrawable();
        line.setStroke(dp(1), Color.WHITE);
        border.setBackground(line);
        // Copying the inner params copies the margins too, so the border outlines exactly the
        // content area.
        addView(border, new LayoutParams(inner));
        OnTouchListener handleTouch = new OnTouchListener() {
            @Override
            public boolean onTouch(View handle, MotionEvent event) {
                return onHandleTouch(handle == scaleHandle, event);
            }
        };
        // The delete handle gets no touch listener and so receives clicks. The rotate and scale
        // handles share handleTouch, which tells them apart by comparing the touched view with
        // scaleHandle.
        View deleteHandle = addHandle(R.drawable.ic_close, Gravity.TOP | Gravity.START, null);
        addHandle(R.drawable.ic_sticker_rotate, Gravity.TOP | Gravity.END, handleTouch);
        scaleHandle = addHandle(R.drawable.ic_sticker_scale, Gravity.BOTTOM | Gravity.END, handleTouch);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ComponentView.this);
                // The sticker has already left its parent when onComponentDeleted runs.
                listener.onComponentDeleted();
            }
        });
        // A plain tap falls through to the SimpleOnGestureListener defaults; only a double tap
        // reaches onDoubleTapped, which subclasses can override.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapped();
                return true;
            }
        });
    }

    private View addHandle(int drawable, int gravity, OnTouchListener touch) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(drawable);
        handle.setOnTouchListener(touch);
        addView(handle, new LayoutParams(dp(24), dp(24), gravity));
        return handle;
    }

    /**
     * Converts dp to whole pixels by the display density; for example, 24dp at density 2.75 gives
     * 66px.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** A double tap on the component; nothing by default. */
    void onDoubleTapped() {
    }

    void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /** Takes the component's values and places the view by them. */
    void setFrame(ComponentInfo info) {
        // The reference is kept, not copied, so later drags, scales and rotations write straight
        // into the caller's ComponentInfo. On the first call the view has no layout params yet, so
        // new ones are made.
        this.info = info;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null)
            params = new ViewGroup.LayoutParams(info.getWidth(), info.getHeight());
        params.width = info.getWidth();
        params.height = info.getHeight();
        setLayoutParams(params);
        setX(info.getPosX());
        setY(info.getPosY());
        setRotation(info.getRotation());
    }

    /** Shows or hides the border and the handles. */
    public void setBorderVisibility(boolean visible) {
        // Starts at 1 to skip the content at index 0; the border and the three handles fill
        // indices 1 to 4.
        for (int i = 1; i < getChildCount(); i++)
            getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the gesture detector first, so a double tap is seen even while the
        // same events also drive the drag.
        gestures.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // bringToFront raises this sticker above its siblings in the parent.
                bringToFront();
                setBorderVisibility(true);
                listener.onTouchDown(this);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the raw screen distance since the previous event. lastX and lastY are
                // updated after every event, including the down, so the first move is measured
                // from the down point; a down at raw x 100 followed by a move to 130 adds 30 to
                // posX.
                info.setPosX(info.getPosX() + event.getRawX() - lastX);
                info.setPosY(info.getPosY() + event.getRawY() - lastY);
                setFrame(info);
                listener.onTouchMove(this);
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(this);
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true claims the whole gesture, so the move and up events keep arriving here.
        return true;
    }

    /** Scales (by the finger's distance from the centre) or rotates (by its angle about it). */
    private boolean onHandleTouch(boolean scale, MotionEvent event) {
        int[] parentAt = new int[2];
        ((View) getParent()).getLocationOnScreen(parentAt);
        // The sticker's centre on screen is the parent's screen position plus the stored position
        // plus half the size; dx and dy are the finger's offset from that centre. Rotation turns
        // the view about this centre, so the centre is the same at any angle.
        float dx = event.getRawX() - (parentAt[0] + info.getPosX() + info.getWidth() / 2f);
        float dy = event.getRawY() - (parentAt[1] + info.getPosY() + info.getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Distance, angle, rotation and size are recorded at the down. Each move is
                // measured against these start values, not against the previous move, so small
                // errors do not add up over the gesture.
                startDistance = distance;
                startAngle = angle;
                startRotation = info.getRotation();
                startWidth = info.getWidth();
                startHeight = info.getHeight();
                if (scale)
                    listener.onScaleDown(this);
                else
                    listener.onRotateDown(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale) {
                    // The factor is the ratio of the finger's current distance from the centre to
                    // its distance at the down. For example, going from 100px to 150px gives 1.5,
                    // so a 200x120 sticker becomes 300x180.
                    resize(distance / startDistance);
                    listener.onScaleMove(this);
                } else {
                    // The new rotation is the starting rotation plus the change in the finger's
                    // angle. A start of 10 degrees with the finger moving from 45 to 90 degrees
                    // gives 55.
                    info.setRotation(startRotation + angle - startAngle);
                    setFrame(info);
                    listener.onRotateMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scale)
                    listener.onScaleUp(this);
                else
                    listener.onRotateUp(this);
                break;
        }
        return true;
    }

    private void resize(float factor) {
        // Each side is kept at 48dp or more. The upper limit applies only when maxWidth is above
        // 0, and maxHeight then caps the height; when a limit is hit on one side only, the aspect
        // ratio changes.
        int min = dp(48);
        int width = Math.max(min, Math.round(startWidth * factor));
        int height = Math.max(min, Math.round(startHeight * factor));
        if (maxWidth > 0) {
            width = Math.min(width, maxWidth);
            height = Math.min(height, maxHeight);
        }
        // The position shifts by half the change in size, so the centre stays put; widening from
        // 200 to 300 moves posX by -50.
        info.setPosX(info.getPosX() + (info.getWidth() - width) / 2f);
        info.setPosY(info.getPosY() + (info.getHeight() - height) / 2f);
        info.setWidth(width);
        info.setHeight(height);
        setFrame(info);
    }
}
