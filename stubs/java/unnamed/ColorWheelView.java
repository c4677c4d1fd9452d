// Stand-in for a colour picker library's wheel: a ring of petals, one per colour of the wheel's
// density (hues evenly apart), around a centre showing the selection; a touch selects the petal
// in its direction from the centre.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheelView extends View {

    /** Only the flower wheel (round petals) is drawn. */
    public enum WheelType {
        FLOWER
    }

    private final int[] colors;
    private final ColorSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor;

    ColorWheelView(Context context, int density, int initialColor, ColorSelectedListener listener) {
        super(context);
        colors = new int[density];
        for (int i = 0; i < density; i++)
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        selectedColor = initialColor;
        this.listener = listener;
        setMinimumHeight(Math.round(200 * getResources().getDisplayMetrics().density));
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        for (int i = 0; i < colors.length; i++) {
            double angle = 2 * Math.PI * i / colors.length;
            paint.setColor(colors[i]);
            canvas.drawCircle(cx + (float) Math.cos(angle) * radius * 0.7f,
                    cy + (float) Math.sin(angle) * radius * 0.7f, radius * 0.25f, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(cx, cy, radius * 0.3f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double angle = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f);
        int index = (int) Math.round(angle / (2 * Math.PI) * colors.length + colors.length) % colors.length;
        selectedColor = colors[index];
        if (listener != null)
            listener.onColorSelected(selectedColor);
        invalidate();
        return true;
    }
}
