/*
 * Shows a three-column grid of goods fetched page by page from a remote list service, and inserts
 * one native express ad into each newly loaded page. initView binds the views, builds the grid and
 * an adapter over the shared imageList, then requests page 1. Pull-to-refresh resets to page 1,
 * and load-more advances the page counter. Each successful response updates imageList, marks real
 * goods as style 1 and refreshes the adapter, then has loadExpressAds add a style-2 ad at a random
 * slot at or after listOffset. onDestroyView nulls imageList, and the load callbacks check for
 * that before touching the list.
 */
package com.fenbetia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.caltezo.utils.GridSpaceDecoration;
import com.caltezo.utils.JsonUtil;
import com.caltezo.utils.RecyclerViewUtil;
import com.caltezo.utils.ScreenUtil;
import com.caltezo.utils.ToastUtil;
import com.caltezo.dialog.CustomLoadingView;
import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.caltezo.refresh.api.RefreshLayout;
import com.caltezo.refresh.listener.OnRefreshLoadMoreListener;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.MyApplication;
import com.fenbetia.activity.BuyPageActivity;
import com.fenbetia.adapter.OnlineImageAdapter;
import com.fenbetia.bean.BaseConnectBean;
import com.fenbetia.bean.OnlineImageBean;
import com.fenbetia.response.OnlineImageResponse;
import com.fenbetia.utils.AdManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

public class OnlinePageFragment extends BaseFragment {


    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it so the bound view
     * fields are released.
     */
    Unbinder viewUnbinder;
    private Context context;
    /**
     * Backing list shared with the adapter, holding goods and ad items in display order;
     * onDestroyView sets it to null.
     */
    private ArrayList<OnlineImageBean> imageList = new ArrayList<>();
    @BindView(R.id.recycler_view)
    BaseRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    BaseSwipeRefreshLayout refreshLayout;
    private OnlineImageAdapter adapter;

    /**
     * Page number sent as the "page" parameter; 1 means a fresh load that replaces the list.
     */
    private int page = 1;
    /**
     * Index in imageList where the most recently loaded page begins; the ad for that page is
     * placed at or after it.
     */
    private int listOffset = 0;

    private TTAdNative adNative;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private boolean hasMore = true;
    @BindView(R.id.loading_view)
    CustomLoadingView loadingView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_online_page;
    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The stored activity context is used for grid setup and for ad-error toasts.
        context = getActivity();
        viewUnbinder = ButterKnife.bind(this, view);
        // The loading view stays visible until a page succeeds; only the success path in loadPage
        // hides it.
        loadingView.setVisibility(View.VISIBLE);
        initImageList();
        // The first page request goes out before adNative is assigned; loadExpressAds creates the
        // ad client itself if it is still null when called.
        loadPage(page);
        adNative = AdManager.getInstance().createAdNative(getContext().getApplicationContext());
        AdManager.getInstance().requestPermissionIfNecessary(getContext());
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    private void initImageList() {
        // onDestroyView drops the list, so a view made again starts a new one.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // Three columns; the same count is passed to GridSpaceDecoration below so the spacing
        // matches the grid.
        RecyclerViewUtil.initGrid(context, recyclerView, 3);

        recyclerView.addItemDecoration(new GridSpaceDecoration(getResources().getDimensionPixelSize(R.dimen.dp_3), getResources().getDimensionPixelSize(R.dimen.dp_3), 3));
        refreshLayout.setDefaultConfig();

        // The adapter holds the same list instance, so in-place changes to imageList appear after
        // notifyDataSetChanged.
        adapter = new OnlineImageAdapter(imageList);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseAdapter, View view, int position) {


                // Only style 1, which loadPage sets on goods, opens the purchase page; ad cells
                // (style 2) and any other style do nothing on click.
                switch (imageList.get(position).getItemStyle()) {
                    case 1:
                       Intent intent = new Intent(getContext(),BuyPageActivity.class);
                       // The extras tell BuyPageActivity which page mode to show and carry the
                       // tapped item's image, integral, id and name.
                       intent.putExtra(BuyPageActivity.selectPageTag,BuyPageActivity.buyPageTag);
                       intent.putExtra(BuyPageActivity.pageUrlKey,imageList.get(position).getGoods_images());
                       intent.putExtra(BuyPageActivity.integralKey,imageList.get(position).getIntegral());
                       intent.putExtra(BuyPageActivity.pageIdKey,imageList.get(position).getId());
                       intent.putExtra(BuyPageActivity.pageNameKey,imageList.get(position).getGoods_name());
                       startActivity(intent);
                        break;
                    default:
                        break;
                }

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The next page is requested with the incremented counter.
                page++;
                loadPage(page);
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh restarts from page 1 with a zero offset; the list itself is cleared only
                // when page 1 succeeds, so old items stay on screen until then.
                page = 1;
                listOffset = 0;
                loadPage(page);
            }
        });
    }


    @Override
    public void onVisible() {
        super.onVisible();
        if(getContext()==null) return;

    }

    /**
     * 加载广告
     */
    private void loadExpressAds(int offset) {
        // Asks for three express ads sized from the screen; on a 1080x1920 screen the accepted
        // size is 1080/8 = 135 by 1920/7*3 = 274*3 = 822, using integer division. Only the first
        // returned ad is used.
        AdSlot adSlot = new AdSlot.Builder()
                //广告id
                .setCodeId(MyApplication.feedAdCodeId)
                //是否支持deeplink
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                //信息流广告的大小
                .setExpressViewAcceptedSize(ScreenUtil.getScreenWidth(getActivity()) / 8, ScreenUtil.getScreenHeight(getActivity()) / 7 * 3)
                .setAdCount(3)//广告数量
                .build();
        // Fallback for when the ad client has not been created yet, built from the application
        // instance.
        if (adNative == null) {
            adNative = AdManager.getInstance().createAdNative(MyApplication.getInstance());
        }
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            //广告加载失败
            @Override
            public void onError(int code, String message) {
                // A load failure only shows the SDK message; the list is left unchanged.
                ToastUtil.show(context, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The list is null once the view is gone: the ad has nowhere to go.
                if (imageList == null) {
                    return;
                }
                // With no ad, the adapter is still notified so the grid shows the page just added.
                if (ads == null || ads.isEmpty()) {
                    Log.i("TOUTIAO", "on FeedAdLoaded: ad is null!");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Picks a slot from offset up to size-1, inside the page just loaded. With size 20
                // and offset 10 it computes (int)(random*10)+10, so 10..19. If size equals offset,
                // the ad is appended at the end.
                int position = (int) (Math.random() * (imageList.size() - offset)) + offset;
                OnlineImageBean bean = new OnlineImageBean();
                bean.setAdView(ads.get(0));
                // Style 2 marks an ad cell; loadPage sets style 1 only on items without an ad
                // view, so this style is kept.
                bean.setItemStyle(2);
                imageList.add(position, bean);
                adapter.setLoadMoreEnabled(false);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        });

    }


    /**
     * Posts a page request with a fixed limit of 10. The parameter shadows the field, so each
     * callback uses the page that was actually requested even if the counter has changed since.
     */
    private void loadPage(final int page) {
        ViseHttp.POST("")
                .baseUrl("http://203.0.113.10/public/")
                .addParam("page", String.valueOf(page))
                .addParam("limit", "10")
                .addParam("service", "App.Goods.GoodsTaskList")
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The list is null once the view is gone: the page has nowhere to go.
                        if (imageList == null) {
                            return;
                        }
                        // The body is parsed twice: first as BaseConnectBean for the success flag
                        // and message, then as OnlineImageResponse for the items.
                        BaseConnectBean bean = null;
                        try {
                            bean = JsonUtil.fromJson(s, BaseConnectBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            // A body that cannot be parsed shows a generic failure toast.
                            ToastUtil.show(MyApplication.getInstance(), getString(R.string.add_integral_failed_more));
                        } else {

                            if (!bean.isSuccess()) {
                                String errorMsg = bean.getMsg();
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    // When the message contains this marker, only the text after
                                    // the first colon is shown; with no colon, indexOf returns -1
                                    // and the whole message is kept.
                                    if (bean.getMsg().contains("服务器")) {
                                        errorMsg = bean.getMsg().substring(bean.getMsg().indexOf(":")+1);
                                    }
                                    ToastUtil.show(MyApplication.getInstance(), errorMsg);
                                }
                                // The indicator that started the request is finished: refresh for
                                // page 1, load-more for later pages.
                                if (page == 1) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            } else {
                                OnlineImageResponse onlineImageResponse = null;
                                try {
                                    onlineImageResponse = JsonUtil.fromJson(s, OnlineImageResponse.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (onlineImageResponse == null) {
                                    if (page == 1) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        refreshLayout.finishLoadMore();
                                    }


                                } else {
                                    if (page == 1) {
                                        refreshLayout.finishRefresh();
                                        // Page 1 replaces the list, so its ad may go anywhere from
                                        // index 0.
                                        listOffset = 0;
                                        if (imageList != null) {
                                            imageList.clear();
                                        }
                                    } else {
                                        // Taken before addAll, so listOffset is the index of the
                                        // new page's first item; after 10 goods plus one ad it is
                                        // 11.
                                        listOffset = imageList.size();
                                        refreshLayout.finishLoadMore();
                                    }
                                    imageList.addAll(onlineImageResponse.getData());
                                    // Every non-ad item is set to style 1, earlier ones included;
                                    // ads keep style 2 because they carry an ad view.
                                    for (OnlineImageBean item:imageList){
                                        if(item.getAdView()==null){
                                            item.setItemStyle(1);
                                        }
                                    }

                                    loadingView.setVisibility(View.GONE);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                    // The ad is inserted after the page is shown, so the grid
                                    // updates twice, once for the page and once for the ad.
                                    loadExpressAds(listOffset);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ToastUtil.show(MyApplication.getInstance(), errMsg);
                        if (imageList == null) {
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


    @Override
    public void onDestroyView() {
        // The null list is the signal the async callbacks check; it is set again only when
        // initView runs initImageList.
        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }
        super.onDestroyView();
        // Releases the ButterKnife field bindings after the base class has torn down the view.
        viewUnbinder.unbind();
    }

    @OnClick(R.id.toolbar)
    public void onViewClicked() {
        // Tapping the toolbar jumps the grid back to the first item.
        recyclerView.scrollToPosition(0);
    }
}
