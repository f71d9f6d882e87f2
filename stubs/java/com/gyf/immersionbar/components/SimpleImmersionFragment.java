// Stand-in for ImmersionBar's fragment base (com.gyf.immersionbar.components.SimpleImmersionFragment), on the support library.
package com.gyf.immersionbar.components;

import android.support.v4.app.Fragment;

/**
 * A support Fragment that sets its window's bars in initImmersionBar(). Subclasses call it when
 * they become visible (BaseFragment does).
 */
public abstract class SimpleImmersionFragment extends Fragment {

    public abstract void initImmersionBar();
}
