/*
 * Checks MyPagerAdapter by putting a ViewPager over it inside a running FragmentActivity and then
 * laying the pager out. The layout makes the pager create its pages through the activity's
 * fragment manager.
 */
package com.fenbetia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.caltezo.utils.PrefsUtil;
import com.fenbetia.AppTest;
import com.fenbetia.activity.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyPagerAdapterTest extends AppTest {

    @Test // a pager over the adapter has a page for each fragment of the list and adds them
    public void pagerShowsTheListsFragments() {
        PrefsUtil.putBoolean(RuntimeEnvironment.getApplication(), "SHOW_SCRET", true);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(a);
        // Pages are added into the pager by its id, so the pager needs a unique one before it is
        // attached.
        pager.setId(View.generateViewId());
        ((ViewGroup) a.findViewById(android.R.id.content)).addView(pager);
        ArrayList<Fragment> pages = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        pager.setAdapter(new MyPagerAdapter(a.getSupportFragmentManager(), pages));
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Measuring and laying out make the pager populate, and that is when the adapter's
        // fragments get added; without this step, isAdded would stay false.
        pager.layout(0, 0, 480, 800);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pages.get(0).isAdded() && pages.get(1).isAdded());
    }
}
