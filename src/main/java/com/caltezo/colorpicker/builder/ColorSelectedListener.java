package com.caltezo.colorpicker.builder;

import android.content.DialogInterface;

/** The picker dialog's positive button: the chosen colour (allColors holds it too). */
public interface ColorSelectedListener {
    void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
