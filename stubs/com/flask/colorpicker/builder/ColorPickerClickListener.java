/* Stand-in for the colour wheel picker library (not served here): a dialog offering `density` colours of the wheel. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
