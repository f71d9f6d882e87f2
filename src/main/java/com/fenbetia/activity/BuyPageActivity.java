/*
 * Shows one background picture from intent extras in one of two modes chosen by the
 * SELECT_PAGE_TAG extra. In set mode the button writes the picture path into preferences and
 * closes. In buy mode it posts an exchange request with the user token and the good's id. On
 * success it downloads the returned link into app storage and lists it as a local picture through
 * StorageUtil.
 */
package com.fenbetia.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caltezo.activity.BaseActivity;
import com.caltezo.utils.JsonUtil;
import com.caltezo.utils.PrefsUtil;
import com.caltezo.utils.ToastUtil;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.bean.BaseConnectBean;
import com.fenbetia.bean.DownLoadBean;
import com.fenbetia.bean.LocalImageBean;
import com.fenbetia.upload.listener.DownloadListener;
import com.fenbetia.utils.StorageUtil;
import com.fenbetia.utils.ToolbarHelper;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.File;

/**
 * One background picture. Set mode (a local picture) makes it the games' background; buy mode
 * (an online good) exchanges it for points and saves it into the local backgrounds.
 */
public class BuyPageActivity extends BaseActivity {

    /** Extra holding the mode: setPageTag or buyPageTag. */
    public static final String selectPageTag = "SELECT_PAGE_TAG";
    public static final String setPageTag = "SET_PAGE";
    public static final String buyPageTag = "BUY_PAGE";
    /** Extras (all Strings): the picture's file path or URL, its name, its price, the good's id. */
    public static final String pageUrlKey = "PAGE_URL";
    public static final String pageNameKey = "PAGE_NAME";
    public static final String integralKey = "INTEGRAL";
    public static final String pageIdKey = "PAGE_ID";

    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.buy_image)
    ImageView buyImage;
    @BindView(R.id.buy_name)
    TextView buyName;
    @BindView(R.id.buy_price)
    TextView buyPrice;
    @BindView(R.id.buy_button)
    Button buyButton;

    /**
     * True only when the mode extra equals setPageTag; any other value, or none, gives buy mode.
     */
    private boolean isSetMode;
    private String pageUrl;
    private String pageName;
    private String pageId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_page;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        ToolbarHelper.getInstance().setTitle(toolbar, R.string.buy_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The constant comes first so that a missing extra (null) compares false instead of
        // throwing.
        isSetMode = setPageTag.equals(getIntent().getStringExtra(selectPageTag));
        pageUrl = getIntent().getStringExtra(pageUrlKey);
        pageName = getIntent().getStringExtra(pageNameKey);
        pageId = getIntent().getStringExtra(pageIdKey);
        // Glide accepts either a file path or a URL string, so both modes load the picture through
        // this one call.
        Glide.with(this).load(pageUrl).into(buyImage);
        buyName.setText(pageName);
        if (isSetMode) {
            buyPrice.setVisibility(View.GONE);
            buyButton.setText(R.string.buy_set_background);
        } else {
            // The price extra is formatted into buy_price; set mode hides this row instead.
            buyPrice.setText(getString(R.string.buy_price, getIntent().getStringExtra(integralKey)));
            buyButton.setText(R.string.buy_exchange);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Colours the status_bar placeholder view to match the toolbar.
        ImmersionBar.with(this).statusBarView(R.id.status_bar).statusBarColor(R.color.colorPrimary).init();
    }

    @OnClick(R.id.buy_button)
    public void onViewClicked(View view) {
        if (isSetMode) {
            // The picture background replaces the colour one (at most one is on).
            PrefsUtil.putString(this, "SELECT_PAGE", pageUrl);
            PrefsUtil.putBoolean(this, "USE_BITMAP_BACKGROUND", true);
            PrefsUtil.putBoolean(this, "USE_COLOR_BACKGROUND", false);
            ToastUtil.show(this, getString(R.string.buy_set_ok));
            finish();
            return;
        }
        String token = PrefsUtil.getString(this, "USER_TOKEN", "");
        // Exchanging needs a logged-in user; without a token no request is sent.
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show(this, getString(R.string.not_login));
            return;
        }
        ViseHttp.POST("")
                .baseUrl("http://203.0.113.10/public/")
                .addHeader("Authorization", token)
                .addParam("goods_id", pageId)
                .addParam("service", "App.Goods.ExchangeGoods")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // The same reply is parsed twice: first as BaseConnectBean for the success
                        // flag and message, then as DownLoadBean for the download link in its
                        // data.
                        BaseConnectBean bean = JsonUtil.fromJson(json, BaseConnectBean.class);
                        if (!bean.isSuccess()) {
                            ToastUtil.show(BuyPageActivity.this, bean.getMsg());
                            return;
                        }
                        download(JsonUtil.fromJson(json, DownLoadBean.class).getData());
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ToastUtil.show(BuyPageActivity.this, errMsg);
                    }
                });
    }

    /** Saves the bought picture as homegame/<name><extension> and lists it as a local background. */
    private void download(final String link) {
        // Example: a link ending in /img/sea.jpg gives fileName sea.jpg and ext .jpg; a last
        // segment without a dot gets .png.
        String fileName = link.substring(link.lastIndexOf('/') + 1);
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
        // The file name comes from the good's name and the link supplies only the extension:
        // pageName "Sea" with ext .jpg becomes homegame/Sea.jpg under the app's files dir.
        final File file = new File(new File(getFilesDir(), "homegame"), pageName + ext);
        StorageUtil.getInstance().download(link, file, new DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete() {
                // The picture is listed only after the download completes, so the stored path
                // points at a finished file.
                StorageUtil.getInstance().addLocalImageOnce(BuyPageActivity.this,
                        new LocalImageBean(pageName, file.getAbsolutePath(), link));
                ToastUtil.show(BuyPageActivity.this, getString(R.string.buy_ok));
            }

            @Override
            public void onError(String msg) {
                // Reached after the server has already accepted the exchange; the picture is then
                // not added to the local list.
                ToastUtil.show(BuyPageActivity.this, getString(R.string.buy_download_failed));
            }
        });
    }
}
