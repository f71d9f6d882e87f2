/*
 * Drives a phone-and-password sign-in screen that can also register a new number or start a WeChat
 * authorization. When the id field loses focus, its text is saved in phoneNumber. If it looks like
 * a phone number, checkPhoneRegistered asks the server about it and sets the register button, the
 * notice text and the invite-code row from the boolean answer. The login and register buttons post
 * that saved number with the typed password through ViseHttp, and each callback parses the reply
 * first as BaseConnectBean and, only on success, as a more specific bean. A successful login
 * stores the token, sets loggedIn and leaves through finishWithResult, which reports the outcome
 * to the caller in the "type" extra.
 */
package com.fenbetia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltezo.activity.BaseActivity;
import com.caltezo.utils.JsonUtil;
import com.caltezo.utils.PhoneUtil;
import com.caltezo.utils.PrefsUtil;
import com.caltezo.utils.ToastUtil;
import com.gjl.homegame.R;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.MyApplication;
import com.fenbetia.bean.BaseConnectBean;
import com.fenbetia.bean.BooleanDataBean;
import com.fenbetia.bean.LocalImageBean;
import com.fenbetia.response.UserInfoResponse;
import com.fenbetia.utils.StorageUtil;
import com.fenbetia.utils.ToolbarHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * These fields are filled by LoginActivity_ViewBinding, which assigns them directly, so they
     * cannot be private.
     */
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.user_login_id)
    EditText userLoginId;
    @BindView(R.id.user_login_password)
    EditText userLoginPassword;
    @BindView(R.id.password_visible)
    ImageView passwordVisible;
    @BindView(R.id.login_button)
    Button loginButton;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.invite_code)
    EditText inviteCode;
    @BindView(R.id.invite_layout)
    LinearLayout inviteLayout;
    @BindView(R.id.wechat_login_button)
    Button wechatLoginButton;
    @BindView(R.id.register_button)
    TextView registerButton;


    /**
     * Set to the intent that started this screen in initView. finishWithResult adds the "type"
     * extra to it and passes it to setResult, so the caller gets its own extras back plus the
     * outcome.
     */
    private Intent intent;

    /**
     * Created and registered in registerWechat. sendWechatAuth sends its request through this
     * handle.
     */
    private IWXAPI wxApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Holds the last number read from the id field when that field lost focus, and stays empty
     * until then. Login and register send this value, not the live field text.
     */
    String phoneNumber = "";

    /**
     * Records which transformation the password field currently uses so togglePasswordVisible can
     * flip it. The field starts masked.
     */
    private boolean passwordShown = false;

    /**
     * Set only after a login reply parses into a UserInfoResponse. It decides whether
     * finishWithResult reports LOGIN_OK or LOGIN_CANCELED.
     */
    private boolean loggedIn = false;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        // Gives a transparent status bar with light icons and an orange navigation bar, and lays
        // the toolbar out beneath the status bar.
        ImmersionBar.with(this).titleBar(toolbar, false).transparentStatusBar().addViewSupportTransformColor(toolbar, R.color.colorPrimary).navigationBarColor(R.color.orange).statusBarDarkFont(false).statusBarAlpha(0f).init();
    }

    private void initToolbar() {
        // The title is a single space and the navigation icon is removed, which leaves the toolbar
        // visually empty.
        ToolbarHelper.getInstance().setTitle(toolbar, " ");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(null);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A navigation tap leaves the same way as the back key, so the login outcome is
                // still reported.
                finishWithResult();
            }
        });
    }

    private void finishWithResult(){
        // Both outcomes use RESULT_OK, so the caller must read the "type" extra to tell them
        // apart. If there is no launching intent, no result is set and the screen simply finishes.
        if (intent != null) {
            if (loggedIn) {

                intent.putExtra("type", "LOGIN_OK");

                setResult(Activity.RESULT_OK, intent);
            } else {

                intent.putExtra("type", "LOGIN_CANCELED");

                setResult(Activity.RESULT_OK, intent);

            }
        }
        finish();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        initToolbar();
        // Must be read here, because finishWithResult only sets a result when this field is
        // non-null.
        intent = getIntent();
        // Registers the app id once for this screen so a later WeChat login tap can send through
        // wxApi.
        registerWechat();

        userLoginId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs on focus loss, not on each keystroke. A value that fails
                // PhoneUtil.isPhoneNumber disables register and shows the not-a-phone notice
                // without any server call.
                if (hasFocus == false) {

                    notice.setVisibility(View.GONE);

                    phoneNumber = userLoginId.getText().toString();

                    if (PhoneUtil.isPhoneNumber(phoneNumber)) {
                        checkPhoneRegistered();
                    } else {
                        registerButton.setEnabled(false);
                        notice.setText(R.string.not_phone);
                        notice.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Regaining focus hides any notice until the next focus loss checks again.
                    notice.setVisibility(View.GONE);
                }
            }
        });
    }

    //----------------------注册微信-------------------------

    private void registerWechat() {
        //微信api
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On release of the back key the outcome is reported and finish is called, and
        // super.onKeyUp still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finishWithResult();

        }
        return super.onKeyUp(keyCode, event);
    }

    private void togglePasswordVisible() {
        if (passwordShown) {
            // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
            // shows it plainly. Each tap switches to the other one and updates passwordShown to
            // match.
            userLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordShown = false;
        } else {
            userLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordShown = true;
        }
    }

    /**
     * One handler serves all five clickable views wired by the binding class. The scret view is
     * bound for clicks but has no field.
     */
    @OnClick({R.id.password_visible, R.id.register_button, R.id.login_button, R.id.wechat_login_button, R.id.scret})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                // Only an empty password is rejected here. The number is not checked again, so
                // login uses phoneNumber as it was saved at the last focus loss.
                if (TextUtils.isEmpty(userLoginPassword.getText().toString())) {
                    ToastUtil.show(this, getString(R.string.no_password));
                } else {

                    login(userLoginPassword.getText().toString());
                }
                break;
            case R.id.password_visible:

                togglePasswordVisible();

                break;
            case R.id.wechat_login_button:

                // Without WeChat installed, a toast is shown and the break skips the auth request.
                if (!isWechatInstalled()) {
                    ToastUtil.show(this, getResources().getString(R.string.no_wechat));
                    break;
                }

                sendWechatAuth();

                break;
            case R.id.register_button:

                // Register needs a non-empty password as well. The button itself is only enabled
                // after checkPhoneRegistered gets a true answer.
                if (TextUtils.isEmpty(userLoginPassword.getText().toString())) {
                    ToastUtil.show(this, getString(R.string.no_password));
                } else {

                    register(userLoginPassword.getText().toString());
                }

                break;

            case R.id.scret:

                // This local intent shadows the field, so the launching intent kept for
                // finishWithResult stays untouched. TextActivity receives the page address and
                // title as PARAM_URL and PARAM_TITLE.
                Intent intent = new Intent(this, TextActivity.class);

                intent.putExtra("PARAM_URL", "https://app.example/public/examples/secret.html");

                intent.putExtra("PARAM_TITLE", "隐私声明");

                startActivity(intent);

                break;
            default:
                break;
        }
    }


    private void sendWechatAuth() {
        // No callback is registered here; this method only sends a userinfo-scope auth request
        // through wxApi.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    private boolean isWechatInstalled() {
        // A separate API instance is created just for the install check instead of reusing wxApi.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);

        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        return iwxapi.isWXAppInstalled();
    }

    //---------------------------------------------校验手机号码是否已经注册--------------------------------------------------------------

    private void checkPhoneRegistered() {

        // Guards against an empty number. The focus listener already filters out text that is not
        // a phone number before calling this.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        // Posts the saved number with service App.Users.UserRegister. The boolean data in the
        // reply decides whether registering is offered.
        ViseHttp.POST("")//
                .baseUrl("http://203.0.113.10/public/")//
                .addParam("mobile", phoneNumber)//
                .addParam("service", "App.Users.UserRegister")//
                .request(new ACallback<String>() {

                    @Override
                    public void onSuccess(final String json) {

                        Log.i("LoginActivity", "onSuccess: " + json);

                        BaseConnectBean baseConnectBean;

                        try {
                            // Any parse failure becomes null, so the same failure toast covers
                            // both a bad body and an unexpected shape.
                            baseConnectBean = JsonUtil.fromJson(json, BaseConnectBean.class);
                        } catch (Exception e) {

                            baseConnectBean = null;

                            e.printStackTrace();
                        }

                        if (baseConnectBean == null) {
                            ToastUtil.show(LoginActivity.this, LoginActivity.this.getString(R.string.add_integral_failed_more));

                            Log.i("LoginActivity", "onSuccess: baseConnectBean = null");
                        } else if (!baseConnectBean.isSuccess()) {

                            String msg = baseConnectBean.getMsg();

                            if (!TextUtils.isEmpty(msg)) {

                                // When the message contains the marker text, only the part after
                                // the first colon is shown. For example, a marked message
                                // "prefix:busy" shows "busy". With no colon, indexOf gives -1 and
                                // substring(0) keeps the whole message.
                                if (baseConnectBean.getMsg().contains("服务器")) {
                                    msg = baseConnectBean.getMsg().substring(baseConnectBean.getMsg().indexOf(":") + 1);
                                }

                                ToastUtil.show(MyApplication.getInstance(), msg);

                                ToastUtil.show(MyApplication.getInstance(), msg);
                            }

                            Log.i("LoginActivity", "onSuccess: !baseConnectBean.isSuccess()   " + baseConnectBean.getCode());

                        } else {
                            BooleanDataBean bean;

                            try {
                                // The same body is parsed a second time, now as BooleanDataBean,
                                // only after the generic envelope reported success.
                                bean = JsonUtil.fromJson(json, BooleanDataBean.class);
                            } catch (Exception e) {

                                bean = null;

                                e.printStackTrace();
                            }

                            if (bean == null) {
                                Log.i("LoginActivity", "onSuccess: bean == null");
                            } else if (bean.isData() == false) {
                                if (registerButton != null) {
                                    registerButton.setEnabled(false);
                                }
                                if (notice != null) {
                                    notice.setText(R.string.allready_phone);
                                    notice.setVisibility(View.VISIBLE);
                                }
                                if (inviteLayout != null) {
                                    inviteLayout.setVisibility(View.GONE);
                                }
                            } else {
                                if (registerButton != null) {
                                    registerButton.setEnabled(true);
                                }
                                if (notice != null) {
                                    notice.setVisibility(View.GONE);
                                }
                                if (inviteLayout != null) {
                                    inviteLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        // A transport failure shows the library's message as it is.
                        ToastUtil.show(LoginActivity.this, msg);
                    }
                });
    }

    //-------------------------注册--------------------------------------------------

    private void register(String password) {

        // The invite code is optional; an empty field sends an empty InviteCode.
        String code = "";

        if (inviteCode != null && !TextUtils.isEmpty(inviteCode.getText().toString())) {

            code = inviteCode.getText().toString();
        }

        // Sets the password for the saved number through service App.Users.SetUserPassword, along
        // with the invite code.
        ViseHttp.POST("")//
                .baseUrl("http://203.0.113.10/public/")//
                .addParam("mobile", phoneNumber)//
                .addParam("password", password)//
                .addParam("InviteCode", code)//
                .addParam("service", "App.Users.SetUserPassword")//
                .request(new ACallback<String>() {

                    @Override
                    public void onSuccess(final String json) {

                        BaseConnectBean baseConnectBean;
                        try {
                            baseConnectBean = JsonUtil.fromJson(json, BaseConnectBean.class);
                        } catch (Exception e) {

                            baseConnectBean = null;

                            e.printStackTrace();
                        }
                        if (baseConnectBean == null) {

                            ToastUtil.show(LoginActivity.this, LoginActivity.this.getString(R.string.add_integral_failed_more));

                        } else if (!baseConnectBean.isSuccess()) {

                            String msg = baseConnectBean.getMsg();

                            if (!TextUtils.isEmpty(msg)) {

                                if (baseConnectBean.getMsg().contains("服务器")) {
                                    msg = baseConnectBean.getMsg().substring(baseConnectBean.getMsg().indexOf(":") + 1);
                                }

                                ToastUtil.show(MyApplication.getInstance(), msg);
                            }
                        } else {
                            BooleanDataBean registerBean;
                            try {
                                registerBean = JsonUtil.fromJson(json, BooleanDataBean.class);
                            } catch (Exception e) {

                                registerBean = null;

                                e.printStackTrace();
                            }

                            // Like a false data value, a reply that cannot be parsed is treated as
                            // a failed registration.
                            if (registerBean == null) {

                                ToastUtil.show(LoginActivity.this, LoginActivity.this.getString(R.string.register_failed));

                            } else if (registerBean.isData()) {

                                ToastUtil.show(LoginActivity.this, LoginActivity.this.getString(R.string.register_ok));

                                List<LocalImageBean> imageList = new ArrayList<LocalImageBean>();

                                String localImageListJson = PrefsUtil.getString(LoginActivity.this, "LOCAL_IMAGE_LIST", "");

                                // With no stored list, the bundled default drawable is handed to
                                // StorageUtil.saveDrawable, and the list written back below stays
                                // empty.
                                if (TextUtils.isEmpty(localImageListJson)) {

                                    StorageUtil.getInstance().saveDrawable(LoginActivity.this, "homegame", "默认背景", R.drawable.timg0);

                                } else {

                                    // The TypeToken carries the ArrayList<LocalImageBean> element
                                    // type through erasure so the parser builds typed items.
                                    List<LocalImageBean> oldImageList = JsonUtil.fromJson(localImageListJson, new TypeToken<ArrayList<LocalImageBean>>() {
                                    }.getType());

                                    imageList.addAll(oldImageList);

                                    // keep only the first image
                                    if (imageList.size() > 1) {

                                        // Removing from the end keeps the lower indexes stable.
                                        // For example, a list of 3 removes index 2 and then index
                                        // 1, leaving size 1.
                                        for (int i = imageList.size() - 1; i >= 1; i--) {
                                            imageList.remove(i);
                                        }
                                    }
                                }

                                String imageListJson = JsonUtil.toJson(imageList);

                                // The trimmed list replaces the stored LOCAL_IMAGE_LIST value.
                                PrefsUtil.putString(LoginActivity.this, "LOCAL_IMAGE_LIST", imageListJson);

                            } else {

                                ToastUtil.show(LoginActivity.this, LoginActivity.this.getString(R.string.register_failed));
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg) {

                        ToastUtil.show(LoginActivity.this, msg);
                    }
                });
    }

    //-----------------------------登录-------------------------------------------

    private void login(String password) {

        // Sends the saved number and password through service App.Users.UserLogin.
        ViseHttp.POST("")//
                .baseUrl("http://203.0.113.10/public/")//
                .addParam("mobile", phoneNumber)//
                .addParam("password", password)//
                .addParam("service", "App.Users.UserLogin")//
                .request(new ACallback<String>() {

                    @Override
                    public void onSuccess(final String json) {

                        BaseConnectBean baseConnectBean;
                        try {
                            baseConnectBean = JsonUtil.fromJson(json, BaseConnectBean.class);
                        } catch (Exception e) {

                            baseConnectBean = null;

                            e.printStackTrace();
                        }
                        if (baseConnectBean == null) {

                            ToastUtil.show(LoginActivity.this, LoginActivity.this.getString(R.string.add_integral_failed_more));

                        } else if (!baseConnectBean.isSuccess()) {

                            String msg = baseConnectBean.getMsg();

                            if (!TextUtils.isEmpty(msg)) {

                                if (baseConnectBean.getMsg().contains("服务器")) {
                                    msg = baseConnectBean.getMsg().substring(baseConnectBean.getMsg().indexOf(":") + 1);
                                }

                                ToastUtil.show(MyApplication.getInstance(), msg);
                            }
                        } else {
                            UserInfoResponse userInfoResponse;
                            try {
                                // After the envelope reports success, the same body is parsed
                                // again as UserInfoResponse to reach the token.
                                userInfoResponse = JsonUtil.fromJson(json, UserInfoResponse.class);
                            } catch (Exception e) {

                                userInfoResponse = null;

                                e.printStackTrace();
                            }

                            if (userInfoResponse == null) {

                                ToastUtil.show(LoginActivity.this, LoginActivity.this.getString(R.string.login_failed));

                            } else {

                                // The token is saved before loggedIn is set and the screen
                                // finishes, so it is already stored by the time the caller sees
                                // LOGIN_OK.
                                PrefsUtil.putString(LoginActivity.this, "USER_TOKEN", userInfoResponse.data.getToken());

                                ToastUtil.show(LoginActivity.this, LoginActivity.this.getString(R.string.login_ok));

                                loggedIn = true;

                                finishWithResult();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg) {

                        ToastUtil.show(LoginActivity.this, msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
