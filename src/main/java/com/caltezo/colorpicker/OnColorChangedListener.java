package com.caltezo.colorpicker;

/** Told each time the picker's colour changes (touch, slider or hex field). */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
