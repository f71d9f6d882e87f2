/*
 * Lets a logged-in user pay for VIP membership through Alipay. A button tap reads the stored token
 * and posts a request to the server for an order string. That string is handed to PayTask on a
 * background thread. The pay result comes back through payHandler on the main thread, where it is
 * turned into a success or failure toast. payByAlipay is the only sender of message code 1, the
 * only code payHandler acts on.
 */
package com.fenbetia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.caltezo.activity.BaseActivity;
import com.caltezo.utils.JsonUtil;
import com.caltezo.utils.PrefsUtil;
import com.caltezo.utils.ToastUtil;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.MyApplication;
import com.fenbetia.bean.BaseConnectBean;
import com.fenbetia.bean.PayResult;
import com.fenbetia.bean.StringDataBean;
import com.fenbetia.utils.ToolbarHelper;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.Map;

public class VipNoticeActivity extends BaseActivity
{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.notice)
    TextView notice;
    @BindView(R.id.wechat_login_button)
    Button wechatLoginButton;

    @Override
    public int getLayoutId()
    {

        return R.layout.activity_vip_notice;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState)
    {
        initToolbar();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(toolbar, false)
                .transparentStatusBar()
                .init();
    }

    private void initToolbar()
    {
        ToolbarHelper.getInstance().setTitle(toolbar, " ");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
               finish();
            }
        });
    }

    /**
     * Created while the activity is constructed, which happens on the main thread, so it is bound
     * to the main looper. handleMessage therefore runs where toasts can be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by payV2, cast without a check. It is wrapped to
                    // read the result and status fields.
                    PayResult payResult = new PayResult((Map<String, String>)msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" takes the success branch. TextUtils.equals returns false
                    // for a null status, so a missing status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        ToastUtil.show(MyApplication.getInstance(), getString(R.string.pay_success));
                    }
                    else
                        {

                        ToastUtil.show(MyApplication.getInstance(), getString(R.string.pay_falied));
                    }
                    break;
                }
                default:
                break;
            }
        }

    };

    @OnClick(R.id.wechat_login_button)
    public void onViewClicked() {
        // An empty default means a missing token takes the not-logged-in branch and no request is
        // sent.
        String token = PrefsUtil.getString(this, "USER_TOKEN", "");

        if(TextUtils.isEmpty(token))
        {
            ToastUtil.show(this,getResources().getString(R.string.not_login));
        }
        else
        {

            // The stored token is sent as the Authorization header. The service parameter names
            // the server action that returns the order string.
            ViseHttp.POST("").baseUrl("http://203.0.113.10/public/").addHeader("Authorization", token).addParam("service", "App.Users.DoGetUserPayOrder").request(new ACallback<String>()
            {
                // Empty: a failed request leaves the screen unchanged with no message.
                @Override
                public void onFail(int status, String msg)
                {

                }

                @Override
                public void onSuccess(String result)
                {
                    // The body is parsed twice: first for the success flag, then for the data
                    // string. A parse exception is printed and leaves the bean null.
                    BaseConnectBean bb = null;
                    try
                    {
                        bb = JsonUtil.fromJson(result, BaseConnectBean.class);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();

                    }

                    // A null or unsuccessful response ends here without any toast.
                    if(bb!=null)
                    {
                        if (bb.isSuccess())
                        {

                            StringDataBean ii = null;
                            try
                            {
                                ii = JsonUtil.fromJson(result, StringDataBean.class);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();

                            }

                            if(ii!=null)
                            {
                                // An empty data string shows the failure toast instead of starting
                                // payment.
                                if(!TextUtils.isEmpty(ii.getData()))
                                {

                                    payByAlipay(ii.getData());

                                }
                                else
                                    {
                                    ToastUtil.show(VipNoticeActivity.this, getString(R.string.pay_falied));
                                }
                            }
                            else
                                {
                                ToastUtil.show(VipNoticeActivity.this, getString(R.string.pay_falied));
                            }

                        }

                    }

                }

            });



        }
    }

    public void payByAlipay(final String orderInfo)
    {

        // Rechecked here because the method is public and can be called with any string.
        if (TextUtils.isEmpty(orderInfo))
        {
            ToastUtil.show(this,getResources().getString(R.string.pay_falied));
        }
        else
            {

            Runnable payRunnable = new Runnable()
            {

                @Override
                public void run()
                {
                    PayTask alipay = new PayTask(VipNoticeActivity.this);
                    // payV2 blocks until the Alipay flow returns, which is why this runs on its
                    // own thread rather than the main thread.
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // The result goes through payHandler so it is handled on the main thread.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);

                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        }

    }

    @Override
    protected void onDestroy()
    {
        // Only delegates to the base class.
        super.onDestroy();
    }
}
