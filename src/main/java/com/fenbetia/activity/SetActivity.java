/*
 * Settings screen that restores user choices through PrefsUtil, saves each change as soon as it is
 * made, and shows one banner ad. initView reads the stored values into the fields and into the
 * selected state of the views. onViewClicked flips those values and writes each one back right
 * away, so the fields and the stored preferences match. The colour-background and
 * picture-background toggles exclude each other: switching one on switches the other off and saves
 * both. Each onResume requests a banner, which goes through loadBannerAd, then bindAdListeners,
 * then render. The rendered view replaces the contents of bannerContainer, and onDestroy destroys
 * every ad collected in expressAds.
 */
package com.fenbetia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.caltezo.activity.BaseActivity;
import com.caltezo.utils.PrefsUtil;
import com.caltezo.utils.ToastUtil;
import com.caltezo.utils.ScreenUtil;
import com.caltezo.utils.CacheUtil;
import com.caltezo.colorpicker.ColorPickerView;
import com.caltezo.colorpicker.builder.ColorPickerBuilder;
import com.caltezo.colorpicker.builder.ColorSelectedListener;
import com.caltezo.colorpicker.OnColorChangedListener;
import com.caltezo.colorpicker.OnColorSelectedListener;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.MyApplication;
import com.fenbetia.utils.AdManager;
import com.fenbetia.utils.ToolbarHelper;
import com.fenbetia.widget.FilterWordDialog;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends BaseActivity {

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.select_color)
    ImageView selectColor;
    @BindView(R.id.choice_color)
    LinearLayout choiceColor;
    @BindView(R.id.use_colorbackground)
    TextView useColorbackground;
    @BindView(R.id.use_bitmapground)
    TextView useBitmapground;
    @BindView(R.id.banner_container)
    FrameLayout bannerContainer;
    @BindView(R.id.clear_file)
    TextView clearFile;
    @BindView(R.id.select_pic)
    ImageView selectPic;
    @BindView(R.id.version)
    TextView version;

    /**
     * In-memory copies of the stored preferences. initView passes their initial values as
     * defaults, so both background flags start false when nothing has been saved yet.
     */
    private boolean isUseColorBgd = false;
    private boolean isUseBitmapBgd = false;
    /**
     * Holds -1 only until initView loads SELECT_COLOR, which falls back to Color.BLACK.
     */
    private int selectColorInt = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initToolbar();
        // Each read uses the field's current value as its default. isHideGame is declared further
        // down, but its initializer has already run by the time initView is called.
        isUseColorBgd = PrefsUtil.getBoolean(this, "USE_COLOR_BACKGROUND", isUseColorBgd);
        isUseBitmapBgd = PrefsUtil.getBoolean(this, "USE_BITMAP_BACKGROUND", isUseBitmapBgd);
        isHideGame = PrefsUtil.getBoolean(this, "HIDE_GAME", isHideGame);
        useColorbackground.setSelected(isUseColorBgd);
        useBitmapground.setSelected(isUseBitmapBgd);
        hideGame.setSelected(isHideGame);
        selectColorInt = PrefsUtil.getInt(this, "SELECT_COLOR", Color.BLACK);
        // The value goes through setColor rather than a plain assignment, so the swatch is painted
        // and the value is written back. On a first run this stores Color.BLACK.
        setColor(selectColorInt);
        String selectPictureUrl = PrefsUtil.getString(this, "SELECT_PAGE", "");
        // Shows the picture saved under SELECT_PAGE in the preview ImageView.
        Glide.with(this).load(selectPictureUrl).into(selectPic);

        // loadBannerAd uses this loader on every resume, so it has to be set here before the first
        // onResume request.
        adNative = AdManager.getInstance().createAdNative(this);
        PackageManager manager = SetActivity.this.getPackageManager();
        PackageInfo info = null;
        try {
            // Looks up this app's own package with no flags, only to show its versionName in the
            // version label.
            info = manager.getPackageInfo(SetActivity.this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText(info.versionName);

    }
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Colours the status_bar placeholder view with the primary colour and asks for dark
        // status-bar icons to suit it.
        ImmersionBar.with(this).statusBarView(R.id.status_bar).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
    }
    private void initToolbar() {
        // Sets the toolbar title, installs the toolbar as the action bar, and makes the back icon
        // finish this screen.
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
    /**
     * A single ad loader shared by all banner requests this activity makes.
     */
    private TTAdNative adNative;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen clears the old banner and requests a
        // new one for the slot in MyApplication.bannerCodeId.
        loadBannerAd(MyApplication.bannerCodeId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys every ad that has loaded, then sets the list to null. The load callback checks
        // for null, so a response that arrives after this is dropped instead of being stored.
        if (expressAds != null) {
            for (TTNativeExpressAd ad : expressAds) {
                ad.destroy();
            }
            expressAds.clear();
            expressAds = null;
        }
    }
    @OnClick(
            {R.id.choice_color, R.id.use_bitmapground, R.id.use_colorbackground,
                R.id.clear_file, R.id.pic_layoput, R.id.screat, R.id.hide_game})
    public void onViewClicked(View view) {
        // Dispatches on view id. Each id listed in the annotation also has a click listener
        // attached in SetActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.choice_color:
                // Opens a flower-style picker with no sliders, starting at the current colour.
                // Only the positive button applies a choice, through setColor, which also saves
                // it. Live changes are only logged.
                ColorPickerBuilder.with(this)
                        .setTitle(R.string.color_dialog_title)
                        .setInitialColor(selectColorInt)
                        .setPickerStyle(ColorPickerView.PickerStyle.FLOWER)
                        .noSliders()
                        .setDensity(12)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {

                            }
                        })
                        .setPositiveButton("ok", new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                setColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setColorEditShown(true)
                        .setColorEditTextColor(ContextCompat.getColor(SetActivity.this, android.R.color.holo_blue_bright))
                        .create().show();
                break;
            case R.id.use_colorbackground :
                // Switching the colour background on also switches the picture background off and
                // saves that. Switching it off leaves the other flag as it is. Example:
                // colour=false, picture=true, one click gives colour=true, picture=false, and both
                // are saved.
                if(isUseColorBgd) {
                    isUseColorBgd = false;
                } else {
                    isUseColorBgd = true;
                    isUseBitmapBgd = false;
                    useBitmapground.setSelected(isUseBitmapBgd);
                    PrefsUtil.putBoolean(this, "USE_BITMAP_BACKGROUND", isUseBitmapBgd);
                }
                useColorbackground.setSelected(isUseColorBgd);
                PrefsUtil.putBoolean(this, "USE_COLOR_BACKGROUND", isUseColorBgd);
                break;
            case R.id.use_bitmapground:
                // Mirror of the colour-background case with the roles swapped, so at most one of
                // the two flags is true after any click.
                if(isUseBitmapBgd) {
                    isUseBitmapBgd = false;
                } else {
                    isUseBitmapBgd = true;
                    isUseColorBgd = false;
                    useColorbackground.setSelected(isUseColorBgd);
                    PrefsUtil.putBoolean(this, "USE_COLOR_BACKGROUND", isUseColorBgd);
                }
                useBitmapground.setSelected(isUseBitmapBgd);
                PrefsUtil.putBoolean(this, "USE_BITMAP_BACKGROUND", isUseBitmapBgd);
                break;
            case R.id.clear_file:
                // Clears the cache through CacheUtil, then shows a confirmation toast.
                CacheUtil.clearCache(this);
                ToastUtil.show(SetActivity.this, "删除成功");
                break;
            case R.id.pic_layoput:
                // Opens FragmentActivity with TAG_PAGE set to TAG_LOCAL.
                Intent picIntent = new Intent(this, FragmentActivity.class);
                picIntent.putExtra("TAG_PAGE", "TAG_LOCAL");
                startActivity(picIntent);
                break;
            case R.id.screat:
                // Opens TextActivity with a page URL and a title passed as extras.
                Intent intent = new Intent(this, TextActivity.class);
                intent.putExtra("PARAM_URL", "https://test.example/app/public/examples/secret.html");
                intent.putExtra("PARAM_TITLE", "隐私声明");
                startActivity(intent);
                break;
            case R.id.hide_game:
                // A plain toggle with no link to the other flags. It updates the selected state
                // and saves the value under HIDE_GAME.
                if(isHideGame) {
                    isHideGame = false;
                } else {
                    isHideGame = true;
                }
                hideGame.setSelected(isHideGame);
                PrefsUtil.putBoolean(this, "HIDE_GAME", isHideGame);
                break;
        }
    }
    private boolean isHideGame = false;
    @BindView(R.id.hide_game)
    TextView hideGame;
    @BindView(R.id.screat)
    TextView screat;
    /**
     * The one place where the chosen colour changes. initView and the picker's OK button both call
     * it, so the field, the stored SELECT_COLOR and the swatch background always change together.
     */
    private void setColor(int color) {
        selectColorInt = color;
        PrefsUtil.putInt(this, "SELECT_COLOR", selectColorInt);
        selectColor.setBackgroundColor(selectColorInt);
    }

    /**
     * Gets one more ad for each successful load, and every resume starts a load. All the ads are
     * destroyed together in onDestroy.
     */
    private List<TTNativeExpressAd> expressAds = new ArrayList<>();
    /**
     * Set just before render() so the render callbacks can log how many milliseconds rendering
     * took.
     */
    private long mExpressLoadTime = 0;
    private boolean isReady = false;
    /**
     * Lets onDownloadActive log only the first progress event. It is never reset, so this holds
     * for the whole life of the activity.
     */
    private boolean hasShowDownloadActive = false;
    private void loadBannerAd(String codeId) {
        // Does nothing while the container is unbound. The container is emptied before the
        // request, so the area stays blank until a new banner renders.
        if(bannerContainer != null) {
            bannerContainer.removeAllViews();
            // Asks for a banner four-fifths of the screen width and 230 high. For example, a
            // screen 1080 wide gives 1080 * 4 / 5 = 864.
            float expressWidth = ScreenUtil.getScreenWidth(this) * 4 / 5;
            int expressHeight = 230;
            // Requests a single ad with deep-link support, giving the same size for the express
            // view and the image.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize((int) expressWidth, expressHeight)
                    .build();
            adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e("TOUTIAO","load error : " + code + ", " + message);
                    // On a load error the container is left empty.
                    if (bannerContainer != null) {
                        bannerContainer.removeAllViews();
                    }
                }
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty or null result adds nothing and renders nothing.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    // Only the first ad is used, which matches the one ad asked for with
                    // setAdCount(1).
                    TTNativeExpressAd mTTAd = ads.get(0);
                    // expressAds is null once onDestroy has run, so a late response is ignored
                    // here.
                    if (expressAds == null || mTTAd == null) {
                        return;
                    }

                    expressAds.add(mTTAd);
                    // Carousel interval in milliseconds: 30 * 1000 = 30 seconds.
                    mTTAd.setSlideIntervalTime(30 * 1000);
                    // Listeners are bound before render() so that onRenderSuccess can put the view
                    // into the container.
                    bindAdListeners(mTTAd);
                    mExpressLoadTime = System.currentTimeMillis();
                    mTTAd.render();
                }
            });
            isReady = false;
        }
    }
    /**
     * Attaches three things to a newly loaded ad: an interaction listener that places the rendered
     * view, the dislike handling, and, for download-type ads only, a listener that logs download
     * states.
     */
    private void bindAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("TOUTIAO","onAdClicked: 广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("TOUTIAO","onAdShow: 广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs the milliseconds since mExpressLoadTime. The container keeps whatever it
                // holds, which is nothing after loadBannerAd has cleared it.
                Log.e("ExpressView","render fail:" + (System.currentTimeMillis() - mExpressLoadTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView","render suc:" + (System.currentTimeMillis() - mExpressLoadTime));
                if(bannerContainer != null) {
                    // Replaces whatever is in the container with the newly rendered banner, so
                    // only one banner is shown at a time.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(view);
                }
            }
        });
        //dislike设置
        configureDislike(ad, true);
        // 4: 下载类广告
        if (ad.getInteractionType() == 4) {
            // Each callback only logs. None of them changes the UI or the state of the activity.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.i("TOUTIAO","onIdle: 点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // Progress events can come in repeatedly, and this flag limits logging to the
                    // first one.
                    if (!hasShowDownloadActive) {
                        hasShowDownloadActive = true;
                        Log.i("TOUTIAO","onDownloadActive: 下载中，点击暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.i("TOUTIAO","onDownloadPaused: 下载暂停，点击继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.i("TOUTIAO","onDownloadFailed: 下载失败，点击重新下载");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.i("TOUTIAO","onInstalled: 安装完成，点击图片打开");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.i("TOUTIAO","onDownloadFinished: 点击安装");
                }
            });
        }
    }
    /**
     * When isExpress is true, the SDK's default dislike popup is used, and choosing a reason
     * clears the banner. Otherwise a FilterWordDialog is built from the ad's filter words, and
     * nothing is set up when there are none.
     */
    private void configureDislike(TTNativeExpressAd ad,boolean isExpress) {
        if (isExpress) {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback(SetActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    Log.i("TOUTIAO","onSelected: 点击");
                    if(bannerContainer != null) {
                        bannerContainer.removeAllViews();
                    }
                }
                @Override
                public void onCancel() {
                    Log.i("TOUTIAO","onCancel: 点击取消");
                }
            });
        } else {
            //使用自定义dialog
            List<FilterWord> words = ad.getFilterWords();
            // Without filter words there is nothing to list, so no dialog is attached.
            if (words == null || words.isEmpty()) {
                return;
            }

            final FilterWordDialog dialog = new FilterWordDialog(this, words);
            dialog.setOnFilterWordClickListener(new FilterWordDialog.FilterWordListener() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //自定义dialog选择后，移除广告
                    Log.i("TOUTIAO","onItemClick: 点击");
                    if(bannerContainer != null) {
                        bannerContainer.removeAllViews();
                    }
                }
            });
            ad.setDislikeDialog(dialog);
        }
    }
}
