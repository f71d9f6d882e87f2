/*
 * A settings preference that stores one ARGB colour as an int and shows it as a filled circle in
 * the row's widget area. Clicking the row opens a colour-picker dialog configured from XML
 * attributes. Every new colour, whether it comes from the dialog or from the initial value, passes
 * through setCurrentColor. That method lets the change listener veto it, then persists it and asks
 * for a rebind, and the rebind redraws the circle. A disabled preference shows the colour with its
 * RGB channels halved.
 */
package com.caltezo.colorpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.caltezo.colorpicker.builder.ColorPickerBuilder;
import com.caltezo.colorpicker.builder.ColorSelectedListener;

import common.library.base.res.R;

public class ColorPickerPreference extends Preference {
    protected boolean alphaSlider;
    protected boolean lightnessSlider;
    protected boolean showBorder;
    protected int density;
    protected ColorPickerView.PickerStyle wheelType;
    protected int currentColor = 0;
    private boolean colorEditable;
    private String  pickerTitle;
    private String  okText;
    private String  cancelText;
    protected ImageView colorIndicator;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Unset attributes fall back to these defaults: no alpha or lightness slider, border
        // shown, density 8, style value 0, white, and editing allowed. Missing strings fall back
        // to the English literals below.
        final TypedArray arr =
                context.obtainStyledAttributes(attrs, R.styleable.ColorPickerPreference);
        try {
            alphaSlider = arr.getBoolean(R.styleable.ColorPickerPreference_alphaSlider, false);
            lightnessSlider = arr.getBoolean(R.styleable.ColorPickerPreference_lightnessSlider, false);
            showBorder = arr.getBoolean(R.styleable.ColorPickerPreference_border, true);
            density = arr.getInt(R.styleable.ColorPickerPreference_density, 8);
            wheelType = ColorPickerView.PickerStyle.fromValue(arr.getInt(R.styleable.ColorPickerPreference_wheelType,
                    0));
            currentColor = arr.getInt(R.styleable.ColorPickerPreference_initialColor, Color.WHITE);
            colorEditable = arr.getBoolean(R.styleable.ColorPickerPreference_pickerColorEdit, true);
            pickerTitle = arr.getString(R.styleable.ColorPickerPreference_pickerTitle);
            if (pickerTitle == null) {
                pickerTitle = "Choose color";
            }
            cancelText = arr.getString(R.styleable.ColorPickerPreference_pickerButtonCancel);
            if(cancelText == null){
                cancelText = "cancel";
            }
            okText = arr.getString(R.styleable.ColorPickerPreference_pickerButtonOk);
            if(okText == null) {
                okText = "ok";
            }
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            arr.recycle();
        }

        setWidgetLayoutResource(R.layout.color_widget);
    }

    @Override
    protected void onBindView(@NonNull  View view) {
        super.onBindView(view);

        // Disabled example: 0xFF80C040 scaled by 0.5 gives red 128→64, green 192→96 and blue
        // 64→32, with alpha kept, which is 0xFF406020.
        final int clr = isEnabled() ? currentColor : scaleColor(currentColor, 0.5f);
        // The widget layout set in readAttributes must contain color_indicator, because the result
        // is used without a null check.
        colorIndicator = view.findViewById(R.id.color_indicator);
        final Drawable oldDrawable = colorIndicator.getDrawable();
        // An existing ColorCircleDrawable on the indicator is reused with the current colour; a new
        // one is built only otherwise.
        ColorCircleDrawable drawable = (oldDrawable != null && oldDrawable instanceof ColorCircleDrawable) ?
                (ColorCircleDrawable)oldDrawable : null;
        if (drawable == null) {
            drawable = new ColorCircleDrawable(clr);
        }
        drawable.setColor(clr);

        colorIndicator.setImageDrawable(drawable);
    }

    public void setCurrentColor(int currentColor) {
        // If the listener rejects the value, nothing is stored, persisted or redrawn.
        if (callChangeListener(currentColor)) {
            this.currentColor = currentColor;
            persistInt(currentColor);

            // notifyChanged makes the preference rebind, which runs onBindView again with the new
            // colour.
            notifyChanged();
        }
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the stored int is read with 0 as its fallback. Otherwise defaultValue
        // must be a non-null Integer, because it is cast and unboxed.
        setCurrentColor(restoreValue ? getPersistedInt(0) : (Integer)defaultValue);
    }

    @Override
    protected void onClick() {
        // The positive button sends the picked colour through setCurrentColor, so the veto and
        // persistence still apply. The negative button has no listener.
        final ColorPickerBuilder builder = ColorPickerBuilder.with(getContext())
                .setTitle(pickerTitle)
                .setInitialColor(currentColor)
                .setShowBorder(showBorder)
                .setPickerStyle(wheelType)
                .setDensity(density)
                .setColorEditShown(colorEditable)
                .setPositiveButton(okText, new ColorSelectedListener() {
                    @Override
                    public void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        setCurrentColor(selectedColor);
                    }
                })
                .setNegativeButton(cancelText, null);

        // Only lightness calls withLightnessSlider, and only alpha calls withAlphaSlider. If both
        // are set, neither method is called and the builder keeps its own setting. If neither is
        // set, noSliders is called.
        if (alphaSlider || lightnessSlider) {
            if (!alphaSlider) {
                builder.withLightnessSlider();
            } else if (!lightnessSlider) {
                builder.withAlphaSlider();
            }
        } else {
            builder.noSliders();
        }

        builder.create().show();
    }

    /**
     * Each RGB channel is multiplied by factor and truncated toward zero, while alpha is kept
     * unchanged. Math.max clamps only the lower bound, so a negative factor gives 0 for that
     * channel.
     */
    public static int scaleColor(int color, float factor) {
        final int alpha = Color.alpha(color);
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);

        return Color.argb(alpha, Math.max((int)(red * factor), 0),
                Math.max((int)(green * factor), 0), Math.max((int)(blue * factor), 0));
    }
}
