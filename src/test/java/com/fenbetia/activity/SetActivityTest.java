/*
 * Covers SetActivity, the settings screen. Toggle rows keep their selected state in step with
 * boolean prefs: USE_COLOR_BACKGROUND, USE_BITMAP_BACKGROUND and HIDE_GAME. The screen also has a
 * cache-clearing row, a colour-picker dialog that writes SELECT_COLOR only when confirmed, rows
 * that open other screens, a version label and banner ads. Persistence is checked by building
 * another SetActivity and reading the state it restores. Each click idles the main looper, so
 * posted UI work has run before anything is asserted.
 */
package com.fenbetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.caltezo.colorpicker.ColorPickerView;
import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;
import com.gjl.homegame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SetActivityTest extends AppTest {

    /**
     * Each call builds a new, fully set-up activity. This is how the tests check state restored
     * from prefs.
     */
    private SetActivity start() {
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /**
     * Idling after the click runs whatever the click posted, so selection and prefs are final
     * before the assertions read them.
     */
    private static void click(SetActivity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean on(SetActivity a, int id) {
        return a.findViewById(id).isSelected();
    }

    private static boolean pref(SetActivity a, String key) {
        return PrefsUtil.getBoolean(a, key, false);
    }

    @Test // colour and picture background: never both on, persisted, restored
    public void backgroundTogglesExcludeEachOtherAndPersist() {
        SetActivity a = start();
        click(a, R.id.use_colorbackground);
        assertTrue(on(a, R.id.use_colorbackground) && pref(a, "USE_COLOR_BACKGROUND"));
        click(a, R.id.use_bitmapground);
        assertTrue(on(a, R.id.use_bitmapground) && pref(a, "USE_BITMAP_BACKGROUND"));
        // Turning the picture background on must clear the colour background, both on screen and
        // in prefs.
        assertFalse(on(a, R.id.use_colorbackground) || pref(a, "USE_COLOR_BACKGROUND"));
        // A second screen, reading only prefs, must show the picture background on and the colour
        // background off.
        SetActivity b = start();
        assertTrue(on(b, R.id.use_bitmapground));
        assertFalse(on(b, R.id.use_colorbackground));
        click(b, R.id.use_colorbackground);
        assertFalse(on(b, R.id.use_bitmapground) || pref(b, "USE_BITMAP_BACKGROUND"));
        // A second click on a selected toggle turns it off and clears its pref.
        click(b, R.id.use_colorbackground);
        assertFalse(on(b, R.id.use_colorbackground) || pref(b, "USE_COLOR_BACKGROUND"));
        // A third fresh screen confirms that the off state was persisted.
        assertFalse(start().findViewById(R.id.use_colorbackground).isSelected());
    }

    @Test // hide game toggles HIDE_GAME and is restored
    public void hideGameTogglesAndPersists() {
        SetActivity a = start();
        click(a, R.id.hide_game);
        assertTrue(on(a, R.id.hide_game) && pref(a, "HIDE_GAME"));
        // A fresh screen shows the stored on state, while the first screen is still used to toggle
        // it back off.
        assertTrue(on(start(), R.id.hide_game));
        click(a, R.id.hide_game);
        assertFalse(on(a, R.id.hide_game) || pref(a, "HIDE_GAME"));
    }

    @Test // clear cache empties the cache dir and toasts
    public void clearCacheEmptiesCacheDir() throws Exception {
        SetActivity a = start();
        File sub = new File(a.getCacheDir(), "img");
        // A nested folder holding a file checks that clearing removes subdirectories too, not only
        // top-level files.
        assertTrue(sub.mkdirs() && new File(sub, "x.jpg").createNewFile());
        click(a, R.id.clear_file);
        assertEquals(0, a.getCacheDir().list().length);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog openPicker(SetActivity a) {
        click(a, R.id.choice_color);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return (AlertDialog) d;
    }

    /**
     * Searches depth-first in child order, including the root itself. Returns the first view of
     * the given type, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static int shown(SetActivity a) {
        // The swatch's background is read as a ColorDrawable, and its colour is the one on
        // display.
        return ((ColorDrawable) a.findViewById(R.id.select_color).getBackground()).getColor();
    }

    @Test // a colour touched on the wheel and confirmed is stored and shown
    public void pickedColourIsStoredAndShown() {
        SetActivity a = start();
        AlertDialog d = openPicker(a);
        ColorPickerView wheel = find(d.getWindow().getDecorView(), ColorPickerView.class);
        assertTrue(wheel.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // Tapping the rightmost column at mid-height is expected to give pure red: #FF0000 in the
        // hex field and 0xFFFF0000, with full alpha, once stored.
        float x = wheel.getWidth() - 1, y = wheel.getHeight() / 2f;
        // A down and an up at the same point and time make a single tap on the wheel.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("#FF0000", find(d.getWindow().getDecorView(), EditText.class).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0xFFFF0000, PrefsUtil.getInt(a, "SELECT_COLOR", 0));
        assertEquals(0xFFFF0000, shown(a));
        assertEquals(0xFFFF0000, shown(start()));
    }

    @Test // cancel keeps the stored colour
    public void cancelKeepsOldColour() {
        // Seeds blue, so the test can tell whether cancel overwrote it with the green typed into
        // the field.
        PrefsUtil.putInt(RuntimeEnvironment.getApplication(), "SELECT_COLOR", 0xFF0000FF);
        SetActivity a = start();
        AlertDialog d = openPicker(a);
        find(d.getWindow().getDecorView(), EditText.class).setText("#00FF00");
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF0000FF, PrefsUtil.getInt(a, "SELECT_COLOR", 0));
        assertEquals(0xFF0000FF, shown(a));
    }

    @Test // pictures row opens the local tab, privacy row the privacy text
    public void rowsOpenScreens() {
        SetActivity a = start();
        // The pictures row opens the main screen on its local tab through the TAG_PAGE extra.
        click(a, R.id.pic_layoput);
        Intent pic = shadowOf(a).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals("TAG_LOCAL", pic.getStringExtra("TAG_PAGE"));
        click(a, R.id.screat);
        Intent text = shadowOf(a).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        TextActivity t = Robolectric.buildActivity(TextActivity.class, text).setup().get();
        assertEquals(t.getString(R.string.screat_text), ((TextView) t.findViewById(R.id.text_view)).getText().toString());
    }

    @Test // the version row shows versionName, the banner ad fills banner_container
    public void showsVersionAndBanner() throws Exception {
        SetActivity a = start();
        ShadowLooper.idleMainLooper();
        String name = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        // The test build's versionName is 1.0, and the label must show exactly that string.
        assertEquals("1.0", name);
        assertEquals(name, ((TextView) a.findViewById(R.id.version)).getText().toString());
        ViewGroup banner = a.findViewById(R.id.banner_container);
        // Exactly one child is expected, the loaded banner, which in this setup is a TextView
        // reading AD.
        assertEquals(1, banner.getChildCount());
        assertEquals("AD", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test // each banner that a resume loads is destroyed with the screen
    public void bannersAreDestroyedWithTheScreen() {
        ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class).setup();
        // setup resumes once and pause().resume() resumes again, so two banners are loaded and
        // both must end up destroyed.
        c.pause().resume();
        ShadowLooper.idleMainLooper();
        // expressAds is private, so it is read by reflection and copied before destroy can change
        // the list.
        List<TTNativeExpressAd> ads = new ArrayList<>(ReflectionHelpers.<List<TTNativeExpressAd>>getField(c.get(), "expressAds"));
        assertEquals(2, ads.size());
        c.pause().stop().destroy();
        for (TTNativeExpressAd ad : ads) {
            // A null express view from each ad is the sign this test uses that destroy reached it.
            assertNull(ad.getExpressAdView());
        }
    }
}
