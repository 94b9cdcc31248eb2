/* Stand-in for the line colour picker library (not served here): a row of the given colours; a tap selects one. */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
