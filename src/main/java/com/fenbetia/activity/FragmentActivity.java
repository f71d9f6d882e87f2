/*
 * Hosts a four-tab bottom bar in which each radio button brings one of four fragments to the front
 * of a single container and hides the other three. initView picks the starting tab from the
 * "TAG_PAGE" extra, falling back to the game tab. On recreation it instead takes back the fragment
 * instances that onSaveInstanceState stored under the same tag strings. showTab is the only path
 * that switches tabs: it records currentTag, checks the matching button and adds each fragment on
 * first use. Once storage permission is held, a POST fetches update info, and promptUpdate builds
 * an UpdateManager only for a newer version code.
 */
package com.fenbetia.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltezo.activity.BaseActivity;
import com.caltezo.dialog.OnDialogClickListener;
import com.caltezo.dialog.ShowDialog;
import com.caltezo.utils.CacheUtil;
import com.caltezo.utils.PrefsUtil;
import com.caltezo.utils.ToastUtil;
import com.caltezo.utils.VersionUtil;
import com.gjl.homegame.R;
import com.fenbetia.MyApplication;
import com.fenbetia.bean.UpdataBean;
import com.fenbetia.fragment.GameListFragment;
import com.fenbetia.fragment.LocalPageFragment;
import com.fenbetia.fragment.OnlinePageFragment;
import com.fenbetia.fragment.UserFragment;
import com.fenbetia.upload.UpdateManager;
import com.fenbetia.upload.listener.DownloadListener;
import com.fenbetia.utils.StorageUtil;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

public class FragmentActivity extends BaseActivity{
    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.radio_game)
    RadioButton radioGame;

    @BindView(R.id.radio_online_background)
    RadioButton radioOnlineBackground;

    @BindView(R.id.radio_local_background)
    RadioButton radioLocalBackground;

    @BindView(R.id.radio_mine)
    RadioButton radioMine;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    // frame fragment
    private GameListFragment gameFragment;
    /**
     * tags and tabButtons are parallel arrays: tags[i] names the tab whose button is
     * tabButtons[i], and syncTabChecked relies on that pairing, so reordering one means reordering
     * the other.
     */
    private String[] tags = {"TAG_GAME","TAG_ONLINE","TAG_LOCAL","TAG_ME"};
    private RadioButton[] tabButtons = new RadioButton[4];

    private OnlinePageFragment onlineFragment;
    private LocalPageFragment localFragment;
    private UserFragment userFragment;

    /**
     * Always one of the four tag strings once initView has run; it is saved under "FRAME_TYPE" so
     * a recreated screen reopens the same tab.
     */
    private String currentTag = "TAG_GAME";

    /**
     * onResume runs on every return to the foreground, so this flag limits the dialog to once per
     * activity instance until the "SHOW_SCRET" preference makes it permanent.
     */
    private boolean secretDialogShown = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        try {
            // A missing extra yields null rather than an exception, and the isEmpty check below
            // turns that into the game tab.
            currentTag = getIntent().getStringExtra("TAG_PAGE");
        } catch (Exception e) {
            Log.e("FragmentActivity", "initView: tag = null");
        }

        if (TextUtils.isEmpty(currentTag)) {
            currentTag = "TAG_GAME";
        }

        setStatusBar(false);

        // Must run before either branch, because showTab and syncTabChecked index into tabButtons,
        // which this fills.
        setupTabIcons();
        // Only a fresh start adds fragments; doing so after recreation would stack new instances
        // over the ones the fragment manager restored.
        if (savedInstanceState == null) {
            showTab(currentTag);
        } else {
            // A recreated screen takes back the tabs that onSaveInstanceState kept; the fragment
            // manager has brought them back shown or hidden as they were.
            FragmentManager fm = getSupportFragmentManager();
            gameFragment = (GameListFragment) fm.getFragment(savedInstanceState, "TAG_GAME");
            onlineFragment = (OnlinePageFragment) fm.getFragment(savedInstanceState, "TAG_ONLINE");
            localFragment = (LocalPageFragment) fm.getFragment(savedInstanceState, "TAG_LOCAL");
            userFragment = (UserFragment) fm.getFragment(savedInstanceState, "TAG_ME");
            // If "FRAME_TYPE" is absent, the tag taken from the intent above is kept.
            currentTag = savedInstanceState.getString("FRAME_TYPE", currentTag);
            syncTabChecked(currentTag);
        }

        StorageUtil.getInstance().saveDrawable(MyApplication.getInstance(),  "homegame","默认背景",R.drawable.timg0);

        // The update check waits for write permission; a request made here reports back through
        // onRequestPermissionsResult with code 1, which then calls checkUpdate.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            checkUpdate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        }

        CacheUtil.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog appears only while the stored flag is false and this instance has not yet
        // shown it.
        boolean shown = PrefsUtil.getBoolean(this, "SHOW_SCRET", false);
        if (!shown && !secretDialogShown) {
            secretDialogShown = true;
            ShowDialog dlg = ShowDialog.newInstance(getString(R.string.screat),
                    getString(R.string.screat_text),
                    getString(R.string.ok), getString(R.string.cancel));
            dlg.show(getSupportFragmentManager(), "ALERT_DIALOG_TAG");
            // The listener ignores the tag it receives, so any click reported through it stores
            // the flag and stops the dialog on later launches.
            dlg.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onClick(String tag) {
                    PrefsUtil.putBoolean(FragmentActivity.this, "SHOW_SCRET", true);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Extras without "TAG_PAGE" set currentTag to null and the check below skips switching; an
        // intent with no extras leaves currentTag unchanged, so the current tab is simply shown
        // again.
        if (bundle != null)
            currentTag = bundle.getString("TAG_PAGE");
        if (!TextUtils.isEmpty(currentTag))
            showTab(currentTag);
    }

    //设置图标
    private void setupTabIcons(){
        tabButtons[0]=radioGame;
        tabButtons[1]=radioOnlineBackground;
        tabButtons[2]=radioLocalBackground;
        tabButtons[3]=radioMine;

        // setCompoundDrawables draws within the bounds already set on the drawable, so each icon
        // is given a 60×60 box first; without setBounds it would have an empty box.
        Drawable gameIcon = getResources().getDrawable(R.drawable.home_drawable);
        gameIcon.setBounds(0, 0, 60, 60);
        radioGame.setCompoundDrawables(null,gameIcon,null,null);

        Drawable onlineIcon = getResources().getDrawable(R.drawable.online_drawable);
        onlineIcon.setBounds(0, 0, 60, 60);
        radioOnlineBackground.setCompoundDrawables(null,onlineIcon,null,null);

        Drawable localIcon = getResources().getDrawable(R.drawable.local_drawable);
        localIcon.setBounds(0, 0, 60, 60);
        radioLocalBackground.setCompoundDrawables(null,localIcon,null,null);

        Drawable mineIcon = getResources().getDrawable(R.drawable.user_drawable);
        mineIcon.setBounds(0, 0, 60, 60);
        radioMine.setCompoundDrawables(null,mineIcon,null,null);
    }

    /**
     * tag must not be null, because syncTabChecked and the switch both dereference it. Example:
     * the first showTab("TAG_LOCAL") creates a LocalPageFragment with the activity intent's
     * extras, adds and shows it, and hides any other fragments that are added. An unknown tag
     * matches no case: every button is unchecked and an empty transaction is committed.
     */
    public void showTab(String tag) {
        currentTag = tag;
        syncTabChecked(tag);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (tag) {
            case "TAG_GAME":
                if (gameFragment == null) {
                    gameFragment = new GameListFragment();
                    gameFragment.setArguments(getIntent().getExtras());
                    ft.add(R.id.container, gameFragment);
                }
                ft.show(gameFragment);
                // onVisible is called straight away, before the transaction below is committed.
                gameFragment.onVisible();
                // A fragment is hidden only once it is both created and added, so tabs never
                // opened are skipped.
                if (onlineFragment != null && onlineFragment.isAdded()) {
                    ft.hide(onlineFragment);
                }
                if (localFragment != null && localFragment.isAdded()) {
                    ft.hide(localFragment);
                }
                if (userFragment != null && userFragment.isAdded()) {
                    ft.hide(userFragment);
                }
                break;
            case "TAG_ONLINE":
                if (onlineFragment == null) {
                    onlineFragment = new OnlinePageFragment();
                    onlineFragment.setArguments(getIntent().getExtras());
                    ft.add(R.id.container, onlineFragment);
                }
                ft.show(onlineFragment);
                onlineFragment.onVisible();
                if (gameFragment != null && gameFragment.isAdded()) {
                    ft.hide(gameFragment);
                }
                if (localFragment != null && localFragment.isAdded()) {
                    ft.hide(localFragment);
                }
                if (userFragment != null && userFragment.isAdded()) {
                    ft.hide(userFragment);
                }
                break;
            case "TAG_LOCAL":
                if (localFragment == null) {
                    localFragment = new LocalPageFragment();
                    localFragment.setArguments(getIntent().getExtras());
                    ft.add(R.id.container, localFragment);
                }
                ft.show(localFragment);
                localFragment.onVisible();
                if (gameFragment != null && gameFragment.isAdded()) {
                    ft.hide(gameFragment);
                }
                if (onlineFragment != null && onlineFragment.isAdded()) {
                    ft.hide(onlineFragment);
                }
                if (userFragment != null && userFragment.isAdded()) {
                    ft.hide(userFragment);
                }
                break;
            case "TAG_ME":
                if (userFragment == null) {
                    userFragment = new UserFragment();
                    userFragment.setArguments(getIntent().getExtras());
                    ft.add(R.id.container, userFragment);
                }
                ft.show(userFragment);
                userFragment.onVisible();
                if (gameFragment != null && gameFragment.isAdded()) {
                    ft.hide(gameFragment);
                }
                if (onlineFragment != null && onlineFragment.isAdded()) {
                    ft.hide(onlineFragment);
                }
                if (localFragment != null && localFragment.isAdded()) {
                    ft.hide(localFragment);
                }
                break;
            default:
                break;
        }
        // Allowing state loss lets a switch go through even after state has been saved, for
        // example when arriving through onNewIntent; such a change may be missing from the saved
        // state.
        ft.commitAllowingStateLoss();
    }

    /**
     * Checks exactly the button whose index matches tag and unchecks the rest; for "TAG_ONLINE"
     * only index 1, radioOnlineBackground, ends up checked.
     */
    private void syncTabChecked(String tag){
        for(int i=0;i<tags.length;i++){
            if(tag.equals(tags[i])){
                tabButtons[i].setChecked(true);
            }else{
                tabButtons[i].setChecked(false);
            }
        }
    }

    /**
     * radioGroup is bound here too, but its id reaches the default case and changes nothing.
     */
    @OnClick({R.id.radio_game, R.id.radio_local_background, R.id.radio_mine, R.id.radio_online_background,R.id.radioGroup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.radio_game:
                showTab("TAG_GAME");
                break;
            case R.id.radio_local_background:
                showTab("TAG_LOCAL");
                break;
            case R.id.radio_mine:
                showTab("TAG_ME");
                break;
            case R.id.radio_online_background:
                showTab("TAG_ONLINE");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each fragment that exists is stored under the same key that initView passes to
        // getFragment, so those lookups return the same instances.
        if (gameFragment != null)
            fragmentManager.putFragment(outState, "TAG_GAME", gameFragment);
        if (onlineFragment != null)
            fragmentManager.putFragment(outState, "TAG_ONLINE", onlineFragment);
        if (localFragment != null)
            fragmentManager.putFragment(outState, "TAG_LOCAL", localFragment);
        if (userFragment != null)
            fragmentManager.putFragment(outState, "TAG_ME", userFragment);
        outState.putString("FRAME_TYPE", currentTag);
        transaction.commitAllowingStateLoss();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted; in that case neither the
        // update nor the toast happens.
        if (requestCode==1 && grantResults.length>0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkUpdate();
            } else {
                ToastUtil.show(this,getResources().getString(R.string.write_strong));
            }
        }
    }

    private void checkUpdate() {
        // A success whose version code is null is dropped, and a failure is only logged, so the
        // update check fails silently.
        ViseHttp.POST("updata.json")
                .baseUrl("http://203.0.113.10/public/upload/updata/")
                .request(new ACallback<UpdataBean>() {
                    @Override
                    public void onSuccess(UpdataBean updata) {
                        if (updata.getVersionCode() != null) {
                            promptUpdate(updata);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.i("FragmentActivity", "onFail: ");
                    }});
    }



    private void promptUpdate(UpdataBean updata) {
        // The remote version code is compared as a number: "12" against an installed 11 builds the
        // updater, while 11 against 11 does nothing. A non-numeric string makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(updata.getVersionCode()) > VersionUtil.getVersionCode(MyApplication.getInstance())) {
            // build() is the only call made on the builder, which takes the download URL, change
            // log, forced-upgrade flag and APK deletion; the listener below only logs progress,
            // completion and errors.
            new UpdateManager.Builder().setContext(this)
                    .setApkUrl(updata.getApkUrl())
                    .setDownloadListener(new DownloadListener() {
                        @Override
                        public void onProgress(int progress) {
                            Log.d("update", "onProcess: " + progress);
                        }
                        @Override
                        public void onComplete() {
                            Log.d("update", "下载完成");
                        }
                        @Override
                        public void onError(String msg) {
                            Log.d("update", msg);
                        }
                    })
                    .setChangeLog(updata.getChangeLog())
                    .setDeleteApk(true)
                    .setForceUpgrade(updata.isForceUpgrade())
                    .build();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
