/* Stand-in for the colour wheel picker library (not served here): a dialog offering `density` colours of the wheel. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
