// Stand-in for a colour picker library's positive-button listener: handed the chosen colour.
package unnamed;

import android.content.DialogInterface;

public interface ColorPickListener {
    void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
