// Stand-in for a colour picker library's listener: told each colour a touch on the wheel selects.
package unnamed;

public interface ColorSelectedListener {
    void onColorSelected(int selectedColor);
}
