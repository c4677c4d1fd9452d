// Stand-in for a colour picker library's dialog builder: a dialog around a ColorWheelView whose
// positive button hands the selected colour on.
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Chained setters store dialog settings; build() then wraps a ColorWheelView of that density and
 * initial colour in an AlertDialog whose positive button reports the wheel's current colour.
 */
public class ColorPickerBuilder {

    private final Context context;
    private int initialColor;
    private String title;
    private int density = 12;
    private ColorSelectedListener selectedListener;
    private String positiveText;
    private ColorPickListener pickListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The only wheel is the flower one. */
    public ColorPickerBuilder wheelType(ColorWheelView.WheelType type) {
        // The type is ignored in this stub, unlike the library, where it picks how the wheel is
        // rendered.
        return this;
    }

    public ColorPickerBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(ColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorPickListener listener) {
        positiveText = text;
        pickListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final ColorWheelView wheel = new ColorWheelView(context, density, initialColor, selectedListener);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(wheel)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickListener.onColorPicked(dialog, wheel.getSelectedColor(), new Integer[]{wheel.getSelectedColor()});
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}
