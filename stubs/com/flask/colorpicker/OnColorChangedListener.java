// Stand-in for the colour picker library's listener: told the colour picked on a ColorPickerView.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
