package com.caltezo.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.caltezo.colorpicker.ColorPickerView;
import com.caltezo.colorpicker.OnColorChangedListener;
import com.caltezo.colorpicker.OnColorSelectedListener;

import java.util.Locale;

import common.library.base.res.R;

/**
 * Builds the colour picker dialog: the wheel, the lightness and alpha sliders (both shown unless
 * told otherwise) and an optional hex field.
 */
public class ColorPickerBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView picker;
    private boolean lightnessSlider = true;
    private boolean alphaSlider = true;
    private boolean colorEditShown;
    private Integer colorEditTextColor;
    private EditText colorEdit;
    private SeekBar lightnessBar;
    private SeekBar alphaBar;
    /** True while the dialog itself updates the hex field or the picker, to avoid loops. */
    private boolean updating;

    private ColorPickerBuilder(Context context) {
        // An AppCompat dialog theme of its own, so any host (a preference screen too) can show it.
        builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        picker = new ColorPickerView(builder.getContext());
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerBuilder setTitle(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public ColorPickerBuilder setInitialColor(int color) {
        picker.setInitialColor(color);
        return this;
    }

    public ColorPickerBuilder setPickerStyle(ColorPickerView.PickerStyle style) {
        picker.setPickerStyle(style);
        return this;
    }

    public ColorPickerBuilder setDensity(int density) {
        picker.setDensity(density);
        return this;
    }

    public ColorPickerBuilder setShowBorder(boolean showBorder) {
        picker.setShowBorder(showBorder);
        return this;
    }

    public ColorPickerBuilder noSliders() {
        lightnessSlider = false;
        alphaSlider = false;
        return this;
    }

    /** The lightness slider only. */
    public ColorPickerBuilder withLightnessSlider() {
        lightnessSlider = true;
        alphaSlider = false;
        return this;
    }

    /** The alpha slider only. */
    public ColorPickerBuilder withAlphaSlider() {
        lightnessSlider = false;
        alphaSlider = true;
        return this;
    }

    public ColorPickerBuilder setColorEditShown(boolean shown) {
        colorEditShown = shown;
        return this;
    }

    public ColorPickerBuilder setColorEditTextColor(int color) {
        colorEditTextColor = color;
        return this;
    }

    public ColorPickerBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        picker.addOnColorChangedListener(listener);
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        picker.setOnColorSelectedListener(listener);
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, final ColorSelectedListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = picker.getSelectedColor();
                listener.onColorSelected(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog create() {
        Context context = builder.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        layout.addView(picker, matchWidth());

        int color = picker.getSelectedColor();
        float lightness = lightness(color);
        // Without a lightness slider the wheel is fully lit, so a dark start colour still lets
        // every colour be picked.
        picker.setLightness(lightnessSlider ? lightness : 1f, false);
        if (lightnessSlider) {
            lightnessBar = addSlider(layout, 100, Math.round(lightness * 100));
        }
        if (alphaSlider) {
            alphaBar = addSlider(layout, 255, Color.alpha(color));
        }
        if (colorEditShown) {
            colorEdit = new EditText(context);
            colorEdit.setSingleLine();
            if (colorEditTextColor != null) {
                colorEdit.setTextColor(colorEditTextColor);
            }
            showHex(color);
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!updating) {
                        applyHex(s.toString().trim());
                    }
                }
            });
            layout.addView(colorEdit, matchWidth());
        }
        picker.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                if (!updating) {
                    showHex(selectedColor);
                }
            }
        });
        builder.setView(layout);
        return builder.create();
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static float lightness(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    private SeekBar addSlider(LinearLayout layout, int max, int progress) {
        SeekBar bar = new SeekBar(layout.getContext());
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (seekBar == lightnessBar) {
                    picker.setLightness(value / 100f, true);
                } else {
                    picker.setAlphaValue(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(bar, matchWidth());
        return bar;
    }

    /** #AARRGGBB with the alpha slider, else #RRGGBB. */
    private void showHex(int color) {
        if (colorEdit == null) {
            return;
        }
        updating = true;
        colorEdit.setText(alphaSlider ? String.format(Locale.US, "#%08X", color)
                : String.format(Locale.US, "#%06X", color & 0xFFFFFF));
        updating = false;
    }

    /** A complete hex colour (# optional) becomes the picker's colour; anything else is ignored. */
    private void applyHex(String text) {
        String hex = text.startsWith("#") ? text : "#" + text;
        if (hex.length() != 7 && hex.length() != 9) {
            return;
        }
        int color;
        try {
            color = Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return;
        }
        updating = true;
        picker.setColor(color, true);
        if (lightnessBar != null) {
            picker.setLightness(lightness(color), false);
            lightnessBar.setProgress(Math.round(lightness(color) * 100));
        }
        if (alphaBar != null) {
            alphaBar.setProgress(Color.alpha(color));
        }
        updating = false;
    }
}
