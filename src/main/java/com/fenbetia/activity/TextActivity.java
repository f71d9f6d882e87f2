/*
 * Shows a fixed string resource in a TextView that scrolls its own text, under a toolbar whose
 * back icon finishes the screen.
 */
package com.fenbetia.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.caltezo.activity.BaseActivity;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.utils.ToolbarHelper;

public class TextActivity extends BaseActivity {

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_view)
    TextView textView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_text;
    }
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initToolbar();
        textView.setText(R.string.screat_text);
        // ScrollingMovementMethod lets the TextView scroll long text itself, without a surrounding
        // ScrollView.
        textView.setMovementMethod(new ScrollingMovementMethod());
    }
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Colours the status_bar placeholder with the primary colour. Unlike SetActivity, it does
        // not ask for dark status-bar icons.
        ImmersionBar.with(this).statusBarView(R.id.status_bar).statusBarColor(R.color.colorPrimary).init();
    }
    private void initToolbar() {
        // The title uses the same R.string.set resource as the settings screen.
        ToolbarHelper.getInstance().setTitle(toolbar, R.string.set);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
