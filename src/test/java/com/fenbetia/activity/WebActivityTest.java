/*
 * Checks that the web screen loads the URL passed as PARAM_URL into its WebView. It also checks
 * that the URL is still there after the activity is recreated and after an activity is built from
 * only its saved Bundle.
 */
package com.fenbetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenbetia.AppTest;
import com.gjl.homegame.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTest {

    @Test // loads PARAM_URL and keeps it across recreation (saved state)
    public void loadsUrlAndKeepsItAcrossRecreation() {
        String url = serverUrl() + "/public/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("PARAM_URL", url);
        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, intent).setup();
        assertEquals(url, shadowOf((WebView) c.get().findViewById(R.id.web_view)).getLastLoadedUrl());
        // recreate reuses the same intent, so this step alone does not show that saved state is
        // used.
        c.recreate();
        assertEquals(url, shadowOf((WebView) c.get().findViewById(R.id.web_view)).getLastLoadedUrl());
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        // This activity is built without the intent, so the URL can only come from the saved
        // state.
        WebActivity restored = Robolectric.buildActivity(WebActivity.class).setup(state).get();
        assertEquals(url, shadowOf((WebView) restored.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
