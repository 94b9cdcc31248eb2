/* Stand-in for the colour wheel picker library (not served here): a dialog offering `density` colours of the wheel. */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }
}
