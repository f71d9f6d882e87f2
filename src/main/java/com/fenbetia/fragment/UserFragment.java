/*
 * Runs the user page: a profile header filled from a user-center request, a paged and sorted
 * mission list with pull-to-refresh and load-more, a grid of function entries built from array
 * resources, and a reward video ad loaded ahead of time for one mission. Both network loads read
 * the saved token first and show an empty or logged-out state when it is absent. They run on view
 * creation, on resume, when the fragment becomes visible and after a login result, and a local
 * broadcast reloads the user info. The mission and function lists belong to the view:
 * onDestroyView clears and nulls them, initView recreates them, and callbacks check missionList or
 * the context before they touch views. The ad callbacks share waitingForReward, rewardVerified and
 * videoBarClicked, so the click-ad task completes when the second of verification and bar click
 * arrives.
 */
package com.fenbetia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.caltezo.dialog.OnDialogClickListener;
import com.caltezo.dialog.ShowDialog;
import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.caltezo.refresh.api.RefreshLayout;
import com.caltezo.refresh.listener.OnRefreshLoadMoreListener;
import com.caltezo.utils.ClipboardUtil;
import com.caltezo.utils.JsonUtil;
import com.caltezo.utils.PrefsUtil;
import com.caltezo.utils.RecyclerViewUtil;
import com.caltezo.utils.ToastUtil;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.MyApplication;
import com.fenbetia.activity.LoginActivity;
import com.fenbetia.activity.SetActivity;
import com.fenbetia.activity.UserActivity;
import com.fenbetia.activity.VipNoticeActivity;
import com.fenbetia.adapter.DrawingAdapter;
import com.fenbetia.adapter.FunctionAdapter;
import com.fenbetia.adapter.MissionAdapter;
import com.fenbetia.bean.BaseConnectBean;
import com.fenbetia.bean.FunctionBean;
import com.fenbetia.bean.ItemBean;
import com.fenbetia.bean.MissionListBean;
import com.fenbetia.response.MissionListResponse;
import com.fenbetia.response.UserCenterResponse;
import com.fenbetia.utils.AdManager;
import com.fenbetia.utils.ToolbarHelper;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserFragment extends BaseFragment {


    @BindView(R.id.user_page_photo)
    ImageView userPagePhoto;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.vip_img)
    ImageView vipImg;
    @BindView(R.id.user_integral)
    TextView userIntegral;
    @BindView(R.id.recycler_view)
    BaseRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    BaseSwipeRefreshLayout refreshLayout;
    @BindView(R.id.page_num)
    TextView pageNum;
    @BindView(R.id.set)
    ImageView set;
    /**
     * Nothing here changes this; it is shown as the page number and used as the default when
     * PAGE_NUMBER is read.
     */
    private int currentPage = 1;
    /**
     * Backing list of missionAdapter. It is null between onDestroyView and the next initView, and
     * the request callbacks read that as the view being gone.
     */
    private ArrayList<MissionListBean> missionList = new ArrayList<>();
    /**
     * Load-more raises it; refresh, resume and visibility reset it to 1. Page 1 replaces the list
     * and later pages append to it.
     */
    private int missionPage = 1; // 任务页数
    private MissionAdapter missionAdapter;

    @BindView(R.id.function_refresh)
    BaseSwipeRefreshLayout functionRefresh;
    @BindView(R.id.function_recycler)
    BaseRecyclerView functionRecycler;
    /**
     * Backing list of functionAdapter, filled once per view from the function arrays.
     */
    private ArrayList<FunctionBean> functionList = new ArrayList<>();
    private FunctionAdapter functionAdapter;

    /**
     * Last parsed user-center reply, kept as a field, so it outlives the request that filled it.
     */
    UserCenterResponse userCenter = null;

    // 广播
    private LocalBroadcastManager localBroadcastManager; // 广播

    // 广告
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Created in initAd; loadRewardVideo calls through it, so initAd must run before any ad load.
     */
    private TTAdNative adNative;
    /**
     * Set when an ad is shown and cleared by the first bar click, so only one click per showing
     * counts.
     */
    private boolean waitingForReward = false;

    private ArrayList<String> drawingList = new ArrayList<>();
    private DrawingAdapter drawingAdapter;

    /**
     * Mirrors the last VIP status saved by saveVipStatus; function id 2 checks it.
     */
    private boolean isVip = false;
    /**
     * True once the current showing has a verified reward; onAdClose resets it.
     */
    private boolean rewardVerified = false;
    /**
     * True once the bar of the current showing was clicked; onAdClose resets it.
     */
    private boolean videoBarClicked = false;

    private ArrayList<ItemBean> itemList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * The steps run in order for a reason. The mission adapter must exist before loadMissions,
     * because its no-token path notifies that adapter. The function list is filled before
     * initFunctionList, because the grid is sized from its length. initAd comes last and creates
     * adNative before the first ad load.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // onDestroyView drops the lists, so a view made again starts new ones.
        if (missionList == null) {
            missionList = new ArrayList<>();
        }
        if (functionList == null) {
            functionList = new ArrayList<>();
        }

        initMissionList();

        // 注册广播，更新用户信息
        localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance());
        // Registered on each view creation and unregistered in onDestroyView, so each view
        // registers it once.
        localBroadcastManager.registerReceiver(userInfoReceiver, new IntentFilter("UPDATE_USERINFO"));

        String[] drawings = getResources().getStringArray(R.array.drawing_list);
        for (String drawing : drawings) {
            drawingList.add(drawing);
        }
        pageNum.setText("" + currentPage);
        // The saved PAGE_NUMBER replaces the text only when it is above 1. A saved 3 shows "3"; a
        // saved 0, or no value (default 1), leaves "1".
        if (PrefsUtil.getInt(getActivity(), "PAGE_NUMBER", currentPage) > 1) {
            pageNum.setText("" + PrefsUtil.getInt(getActivity(), "PAGE_NUMBER", currentPage));
        }
        initToolbar();

        initDrawingAdapter();
        // 加载功能列表
        loadFunctions();
        initFunctionList();

        // 加载用户信息
        loadUserInfo();

        // 加载任务列表
        loadMissions(missionPage);

        initAd(); // 初始化广告
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    private void initToolbar() {

        // A blank title and no navigation icon give the page a bare toolbar.
        ToolbarHelper.getInstance().setTitle(toolbar, " ");
        toolbar.setNavigationIcon(null);
    }

    private void loadFunctions() {
        // The three arrays are read in step by index, so function_img and function_title need at
        // least as many entries as function_id. Index 0, for example, gives FunctionBean(id[0],
        // img[0], title[0]), and a missing image resource yields -1.
        int[] functionIDs = getResources().getIntArray(R.array.function_id);
        TypedArray functionImgs = getResources().obtainTypedArray(R.array.function_img);
        String[] functionTitles = getResources().getStringArray(R.array.function_title);
        for (int i = 0; i < functionIDs.length; i++) {
            FunctionBean functionBean = new FunctionBean(functionIDs[i], functionImgs.getResourceId(i, -1), functionTitles[i]);
            functionList.add(functionBean);
        }
        // The TypedArray goes back to the system once every resource id has been copied out.
        functionImgs.recycle();
        // On first creation the adapter does not exist yet, because initFunctionList runs after
        // this, so the notify is skipped.
        if (functionAdapter != null) {
            functionAdapter.notifyDataSetChanged();
        }
    }

    private void initFunctionList() {
        // The entry count is passed to initGrid, so loadFunctions has to fill the list first.
        RecyclerViewUtil.initGrid(getActivity(), functionRecycler, functionList.size());
        functionAdapter = new FunctionAdapter(functionList);
        functionRecycler.setAdapter(functionAdapter);

        functionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Selects by the id from function_id, not by position; ids other than 1 and 2 do
                // nothing.
                switch (functionList.get(position).getmID()) {
                    case 1:
                        // A notice dialog with two buttons. Its listener is set after show and
                        // receives the chosen option string.
                        ShowDialog alertDialog = ShowDialog.newInstance(getString(R.string.notice), getString(R.string.come_soon), getString(R.string.copy_qq), getString(R.string.copy_wechet));
                        alertDialog.show(getActivity().getSupportFragmentManager(), "ALERT_DIALOG_TAG");
                        alertDialog.setOnDialogClickListener(new OnDialogClickListener() {
                            @Override
                            public void onClick(String option) {
                                // "SURE" and "CANEL" are the option strings the dialog passes
                                // back, and each copies a different fixed string to the clipboard.
                                if (option.equals("SURE")) {
                                  ClipboardUtil.copy(getActivity(), "123456789");
                                } else if (option.equals("CANEL")) {
                                   ClipboardUtil.copy(getActivity(), "example_wechat");
                                }
                            }
                        });
                        break;
                    case 2:
                        // A VIP gets a toast and the handler returns before the VIP notice screen
                        // opens.
                        if (isVip) {
                            ToastUtil.show(getContext(), getResources().getString(R.string.is_already_vip));
                            return;
                        }
                        Intent intent = new Intent(getContext(), VipNoticeActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void initDrawingAdapter() {
        drawingAdapter = new DrawingAdapter(drawingList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (missionList != null) {
            missionList.clear();
            missionList = null;
        }
        if (functionList != null) {
            functionList.clear();
            functionList = null;
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(userInfoReceiver);
        }
    }

    private void initMissionList() {

        // 任务列表
        RecyclerViewUtil.initLinear(getContext(), recyclerView);
        missionAdapter = new MissionAdapter(missionList);
        recyclerView.setAdapter(missionAdapter);
        missionAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                // A click that arrives after the list was cleared or shrank is ignored, so
                // get(position) cannot go out of range.
                if (null == missionList || missionList.size() <= position) {
                    return;
                }
                // Missions are told apart by id string: "3" completes its task at once; "4" asks
                // whether to watch a video.
                if (missionList.get(position).getId().equals("3")) {
                    MyApplication.getInstance().completeTask(missionList.get(position).getId());
                } else if (missionList.get(position).getId().equals("4")) {

                    ShowDialog alertDialog = ShowDialog.newInstance(getString(R.string.look_video), getString(R.string.video_full), getString(R.string.ok), getString(R.string.cancel));
                    alertDialog.show(getActivity().getSupportFragmentManager(), "ALERT_DIALOG_TAG");
                    alertDialog.setOnDialogClickListener(new OnDialogClickListener() {
                        @Override
                        public void onClick(String option) {
                            if (option.equals("SURE")) {

                                // A ready ad is shown and its reference dropped, and
                                // waitingForReward arms the click tracking. With no ad ready, a
                                // new load starts and the user must tap again once it arrives.
                                if (rewardVideoAd != null) {
                                    rewardVideoAd.showRewardVideoAd(getActivity());
                                    rewardVideoAd = null;
                                    waitingForReward = true;
                                } else {
                                    loadRewardVideo(MyApplication.REWARD_VIDEO_CODE_ID, 1);
                                    ToastUtil.show(getContext(), getString(R.string.video_error));
                                }
                            }
                        }
                    });


                }
            }
        });

        // Load-more asks for the next page and refresh starts from page 1; loadMissions stops the
        // matching indicator.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshable) {
                missionPage++;
                loadMissions(missionPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshable) {
                missionPage = 1;
                loadMissions(missionPage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same rule as initView: the saved page number is shown only when it is above 1.
        if (PrefsUtil.getInt(getActivity(), "PAGE_NUMBER", currentPage) > 1) {
            pageNum.setText("" + PrefsUtil.getInt(getActivity(), "PAGE_NUMBER", currentPage));
        }
        loadUserInfo();
        // Back on the screen the missions load again from the first page, as a refresh does.
        missionPage = 1;
        loadMissions(missionPage);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (getContext() != null) {

            loadUserInfo(); // 加载用户信息
            missionPage = 1;
            loadMissions(missionPage); // 加载任务列表
        }
    }

    /**
     * Asks for any needed permission, creates adNative and starts the first reward video load.
     */
    private void initAd() {
        // 初始化广告
        TTAdManager adManager = AdManager.getInstance();
        AdManager.getInstance().requestPermissionIfNecessary(getContext());
        adNative = adManager.createAdNative(getContext());

        loadRewardVideo(MyApplication.REWARD_VIDEO_CODE_ID, 1); // 加载激励视频
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the login screen started from onViewClicked. Both loads rerun
        // only when the result extras carry type LOGIN_OK, and missions reload whatever page
        // missionPage holds.
        if (requestCode == 0) {
            if (data != null && data.getExtras().getString("type").equals("LOGIN_OK")) {
                loadUserInfo();
                loadMissions(missionPage); // 加载任务列表
            }
        }
    }



    /**
     * The settings icon opens SetActivity. The name and the photo open UserActivity when a token
     * is saved, and otherwise open login for result with code 0.
     */
    @OnClick({R.id.set,R.id.user_name, R.id.user_page_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set:
                startActivity(new Intent(getContext(), SetActivity.class));
                break;
            case R.id.user_name:
            case R.id.user_page_photo:
                if (!TextUtils.isEmpty(PrefsUtil.getString(getContext(), "USER_TOKEN", ""))) {
                    startActivity(new Intent(getActivity(), UserActivity.class));
                } else {
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 0);
                }

                break;
            default:
                break;
        }
    }

    // 用户信息广播
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE_USERINFO")) {
                loadUserInfo();
            }
        }
    };

    // 保存VIP状态
    private void saveVipStatus(boolean isVip) {
        this.isVip = isVip;
        PrefsUtil.putBoolean(getContext(), "IS_VIP", this.isVip);
    }


    // 加载穿山甲广告
    private void loadRewardVideo(String codeId, int orien) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
               .setRewardName("积分") //奖励的名称
               .setRewardAmount(2) //奖励的数量
               .setUserID(PrefsUtil.getString(getContext(), "USER_CODE", "User1234"))//用户id
               .setOrientation(orien)
                .build();
        // 请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("TOUTIAO", "onError: ");
            }

            @Override
            public void onRewardVideoCached() {
                Log.i("TOUTIAO", "onRewardVideoCached: ");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                Log.i("TOUTIAO", "onRewardVideoAdLoad: ");

                //视频加载完成
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i("TOUTIAO", "onAdShow: ");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                        Log.i("TOUTIAO", "onAdVideoBarClick: ");

                        // 此时点击广告了
                        if (waitingForReward) {
                            waitingForReward = false;
                            videoBarClicked = true;
                            if (rewardVerified) {
                                // 此时点击广告了 并且奖励已经验证
                                MyApplication.getInstance().completeTask(MyApplication.TASK_CLICK_AD);
                            }
                        }

                    }

                    @Override
                    public void onAdClose() {
                        Log.i("TOUTIAO", "onAdClose: ");
                        // Closing the ad resets both flags so the next showing starts fresh.
                        // waitingForReward stays as it is until a bar click.
                        rewardVerified = false;
                        videoBarClicked = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i("TOUTIAO", "onVideoComplete: ");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i("TOUTIAO", "onVideoError: ");
                    }

                    /**
                     * 奖励验证回调
                     * @param rewardVerify 奖励验证是否正确
                     * @param rewardAmount 奖励数量
                     * @param rewardName 奖励名称
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.i("TOUTIAO", "onRewardVerify: ");

                        // A verified reward completes the watch-video task. It also completes the
                        // click-ad task when the bar was clicked earlier in this showing.
                        if (rewardVerify) {
                            MyApplication.getInstance().completeTask(MyApplication.TASK_WATCH_VIDEO);
                            rewardVerified = true;

                            if (videoBarClicked) {
                                // 点击广告 并且奖励已经验证
                                MyApplication.getInstance().completeTask(MyApplication.TASK_CLICK_AD);
                            }

                        }

                        // Starts loading the next ad after every verify callback, whether or not
                        // the reward was verified.
                        loadRewardVideo(MyApplication.REWARD_VIDEO_CODE_ID, 1);

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i("TOUTIAO", "onSkippedVideo: rewardVideoAd has onSkippedVideo");
                    }

                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // The downloading flag only keeps onDownloadActive from logging on every
                        // progress update.
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloading) {
                            downloading = true;
                            Log.i("TOUTIAO", "onDownloadActive: 下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i("TOUTIAO", "onDownloadPaused: 下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.i("TOUTIAO", "onDownloadFailed: 下载失败，点击下载区域重新下载");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.i("TOUTIAO", "onDownloadFinished: 下载完成，点击下载区域重新下载");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.i("TOUTIAO", "onInstalled: 安装完成，点击下载区域打开");
                    }
                });
            }
        });

    }

    /**
     * Read and written only by the ad download listener.
     */
    private boolean downloading = false;

    // 任务排序
    Comparator<MissionListBean> missionComparator = new Comparator<MissionListBean>() {
        @Override
        public int compare(MissionListBean o1, MissionListBean o2) {
            return compareIds(o1, o2);
        }

        public int compareIds(MissionListBean s, MissionListBean t) {

            return Integer.parseInt(s.getId()) - Integer.parseInt(t.getId());
        }
    };


    /**
     * With no token the list is cleared and no request is sent. Otherwise it posts for one page of
     * at most 10 missions, sent with the token as the Authorization header.
     */
    private void loadMissions(int page) {
        String token = PrefsUtil.getString(MyApplication.getInstance(), "USER_TOKEN", "");
        if (TextUtils.isEmpty(token)) {
            if (missionList != null) {
                missionList.clear();
                missionAdapter.notifyDataSetChanged();
            }
            return;
        }

        ViseHttp.POST("")
                .baseUrl("http://203.0.113.10/public/")
                .addHeader("Authorization", token)
                .addParam("page", String.valueOf(page))
                .addParam("limit", "10")
                .addParam("service", "App.Users.GetEventTaskList")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The list is null once the view is gone: the answer has nowhere to go.
                        if (missionList == null) {
                            return;
                        }

                        BaseConnectBean baseConnectBean = null;
                        try {
                            // The reply is parsed first as the generic bean only to read its
                            // success flag and message; the full mission response is parsed after.
                            baseConnectBean = JsonUtil.fromJson(response, BaseConnectBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each branch ends the indicator that started the request: refresh for
                        // page 1, load-more for later pages.
                        if (baseConnectBean == null) {
                            ToastUtil.show(MyApplication.getInstance(), getString(R.string.add_integral_failed_more));

                            if (page == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else if (!baseConnectBean.isSuccess()) {
                            String msg = baseConnectBean.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                // A message containing 服务器 loses everything up to and including
                                // its first colon, so "A:B" shows "B". With no colon, indexOf
                                // gives -1 and the whole message stays.
                                if (baseConnectBean.getMsg().contains("服务器")) {
                                    msg = baseConnectBean.getMsg().substring(baseConnectBean.getMsg().indexOf(":") + 1);
                                }
                                ToastUtil.show(MyApplication.getInstance(), msg);
                            }

                            if (page == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        } else {

                            MissionListResponse missionInfo = null;
                            try {
                                missionInfo = JsonUtil.fromJson(response, MissionListResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (missionInfo == null) {

                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                // Page 1 empties the list before adding, and later pages append.
                                // The whole list is then re-sorted, so an appended page merges
                                // into id order.
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                    if (missionList != null) {
                                        missionList.clear();
                                    }
                                } else {
                                    refreshLayout.finishLoadMore();
                                }

                                missionList.addAll(missionInfo.getData());

                                Collections.sort(missionList, missionComparator);

                                missionAdapter.notifyDataSetChanged();
                            }
                        }


                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // The toast uses the application context, so it shows even after the view
                        // is gone; the indicators are touched only while the list exists.
                        ToastUtil.show(MyApplication.getInstance(), msg);
                        if (missionList == null) {
                            return;
                        }
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }


    /**
     * With no token the header shows the login prompt and 0 points, and no request is sent.
     */
    private void loadUserInfo() {

        String token = PrefsUtil.getString(MyApplication.getInstance(), "USER_TOKEN", "");

        if (TextUtils.isEmpty(token)) {
            userName.setText(getString(R.string.login_register));
            userIntegral.setText("0");

            return;
        }

        ViseHttp.POST("")
                .baseUrl("http://203.0.113.10/public/")
                .addHeader("Authorization", token)
                .addParam("service", "App.Users.GetUserCenter")
                .request(new ACallback<String>() {

                    // Returns when the fragment is detached, because getString and the preference
                    // writes need a context.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(String response) {
                        // Once the fragment has left its activity the answer has nowhere to go.
                        if (getContext() == null) {
                            return;
                        }

                        // The generic bean decides success; the full user-center reply is parsed
                        // only after that passes.
                        BaseConnectBean baseConnectBean = null;
                        try {
                            baseConnectBean = JsonUtil.fromJson(response, BaseConnectBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (baseConnectBean == null) {
                            ToastUtil.show(MyApplication.getInstance(), getString(R.string.add_integral_failed_more));
                        } else if (!baseConnectBean.isSuccess()) {
                            String msg = baseConnectBean.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                if (baseConnectBean.getMsg().contains("服务器")) {
                                    msg = baseConnectBean.getMsg().substring(baseConnectBean.getMsg().indexOf(":") + 1);
                                }
                                ToastUtil.show(MyApplication.getInstance(), msg);
                            }
                        } else {

                            try {
                                userCenter = JsonUtil.fromJson(response, UserCenterResponse.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (userCenter == null) {
                                return;
                            }

                            // A reply that parses but reports failure shows the connection error
                            // toast.
                            if (!userCenter.isSuccess()) {
                                ToastUtil.show(MyApplication.getInstance(), getString(R.string.connect_error));
                            } else {
                                // Name and points go to the views and are saved as USER_NAME and
                                // USER_COIN; each save is skipped when its view is null.
                                if (userName != null) {
                                    userName.setText(userCenter.getData().getUser_data().getUser_name());
                                    PrefsUtil.putString(getContext(), "USER_NAME", userCenter.getData().getUser_data().getUser_name());

                                }
                                if (userIntegral != null) {
                                    userIntegral.setText(userCenter.getData().getUser_data().getPay_points());
                                    PrefsUtil.putString(getContext(), "USER_COIN", userCenter.getData().getUser_data().getPay_points());
                                }

                                // Only a status of 1 counts as VIP; any other value saves false.
                                saveVipStatus(userCenter.getData().getUser_data().getUser_vip_status() == 1);

                                // The invite code is saved under two keys. USER_CODE becomes the
                                // ad request's user id.
                                PrefsUtil.putString(getContext(), "USER_CODE", userCenter.getData().getUser_data().getInviteCode());
                                PrefsUtil.putString(getActivity(), "InviteCode", userCenter.getData().getUser_data().getInviteCode());

                            }
                        }

                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // Network failures only show the message; the header keeps what it showed
                        // before.
                        ToastUtil.show(MyApplication.getInstance(), msg);
                    }
                });

    }


}
