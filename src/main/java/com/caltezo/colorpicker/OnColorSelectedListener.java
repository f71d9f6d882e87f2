package com.caltezo.colorpicker;

/** Told when a touch on the wheel ends, with the colour it chose. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
