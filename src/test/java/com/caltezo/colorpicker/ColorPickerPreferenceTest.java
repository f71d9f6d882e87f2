package com.caltezo.colorpicker;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenbetia.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import common.library.base.res.R;

import static org.junit.Assert.assertEquals;

public class ColorPickerPreferenceTest extends AppTest {

    public static class Prefs extends PreferenceFragment {
    }

    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static int indicator(ListView list) {
        ShadowLooper.idleMainLooper();
        View row = list.getChildAt(0);
        return ((ColorCircleDrawable) ((ImageView) row.findViewById(R.id.color_indicator)).getDrawable()).getColor();
    }

    @Test // shows its colour (rows recycled), click opens the picker, OK persists and shows the new one
    public void showsOpensAndPersistsColour() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("bg_color", 0xFF0000FF).commit();
        PreferenceFragment f = new Prefs();
        a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ColorPickerPreference p = new ColorPickerPreference(a, Robolectric.buildAttributeSet().build());
        p.setKey("bg_color");
        p.setRecycleEnabled(true);
        PreferenceScreen screen = f.getPreferenceManager().createPreferenceScreen(a);
        screen.addPreference(p);
        f.setPreferenceScreen(screen);
        ListView list = f.getView().findViewById(android.R.id.list);
        assertEquals(0xFF0000FF, indicator(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(d.getWindow().getDecorView()).setText("#00FF00");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF00FF00, p.getSharedPreferences().getInt("bg_color", 0));
        assertEquals(0xFF00FF00, indicator(list));
    }
}
