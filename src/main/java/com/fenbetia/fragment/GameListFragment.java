/*
 * Shows a fixed list of games built from resource arrays in a vertical recycler view, with a
 * native express ad row appended after the games. initView stores the context and the ad loader,
 * creates the adapter, fills the list and then requests ads; onVisible requests ads again while
 * the fragment is attached. Tapping a game row opens IntroduceActivity with that row's position,
 * and onDestroy drops the list so that a late ad callback does nothing.
 */
package com.fenbetia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.caltezo.utils.LinearDividerDecoration;
import com.caltezo.utils.RecyclerViewUtil;
import com.caltezo.utils.ScreenUtil;
import com.caltezo.utils.ToastUtil;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.MyApplication;
import com.fenbetia.activity.IntroduceActivity;
import com.fenbetia.adapter.GameAdapter;
import com.fenbetia.bean.GameBean;
import com.fenbetia.utils.AdManager;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    BaseRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    BaseSwipeRefreshLayout refreshLayout;
    private GameAdapter gameAdapter;

    private TTAdNative adNative;
    private ArrayList<GameBean> gameList = new ArrayList<>();

    private int itemCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_list;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Kept in a field for the recycler setup, the click listener and the ad error toast.
        context = getActivity();
        adNative = AdManager.getInstance().createAdNative(getContext().getApplicationContext());
        AdManager.getInstance().requestPermissionIfNecessary(getContext());
        // The adapter must exist before loadGames() calls notifyDataSetChanged() on it.
        initRecyclerView();
        loadGames();
        loadAd();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Initialises again over the base settings with transparent bars, dark status bar font and
        // the primary colour as the bar colour.
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true, 0.2f).barColor(R.color.colorPrimary).init();
    }

    private void loadGames() {
            // The three arrays are parallel, so row i uses icon i, title i and name i; the length
            // of title sets the row count, so name must have at least as many entries or the loop
            // throws.
            TypedArray icon = getResources().obtainTypedArray(R.array.item_icon);
            String[] title = getResources().getStringArray(R.array.item_title);
            String[] name = getResources().getStringArray(R.array.item_name);
            itemCount = title.length;
            for(int i = 0; i < title.length; i++) {
                // A missing icon entry gives -1; each game row has item type 1 and no ad view.
                this.gameList.add(new GameBean(icon.getResourceId(i,-1), title[i], name[i], "", null, 1));
            }
            icon.recycle();
            gameAdapter.notifyDataSetChanged();
    }


    private void initRecyclerView() {
        RecyclerViewUtil.initLinear(context, recyclerView);
        recyclerView.addItemDecoration(new LinearDividerDecoration(context, LinearLayoutManager.VERTICAL));
        gameAdapter = new GameAdapter(gameList);
        recyclerView.setAdapter(gameAdapter);

        gameAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Ad rows are built with icon 0 and an ad view, so taps on them are ignored; games
                // come first in the list, so the position sent matches the resource array index.
                if (gameList.get(position).getAdView() == null && gameList.get(position).getmIco() != 0) {
                    Intent intent = new Intent(context, IntroduceActivity.class);
                    intent.putExtra("select_item", position);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (getContext() != null) {
            loadAd();
        }
    }


    private void loadAd() {
        // Asks for up to three ads, with a 640x320 image size and an express view as wide as the
        // screen and 180 high.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(MyApplication.nativeExpressCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(ScreenUtil.getScreenWidth(getActivity()), 180.0f)
                .setAdCount(3)
                .build();
        // getContext() must be non-null if the loader has to be created here; onVisible checks
        // this before calling.
        if (adNative == null) {
            adNative = AdManager.getInstance().createAdNative(getContext().getApplicationContext());
        }
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's error message is shown as a toast, using the context stored in
                // initView.
                ToastUtil.show(context, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // gameList is null once the fragment is destroyed.
                if (list == null || list.size() == 0 || gameList == null) {
                    return;
                }
                // Removes any ad row from an earlier load, found by item type 2, before the new
                // one is added.
                for (int i = 0;i < gameList.size();i++) {
                    if (gameList.get(i).getItemType() == 2) {
                        gameAdapter.removeItem(i);
                    }
                }
                // Only the first returned ad is used, even though up to three are requested; it
                // becomes an item-type-2 row with icon 0 at the end of the list.
                GameBean adBean = new GameBean(0, "","", "", list.get(0), 2);
                gameList.add(adBean);
                gameAdapter.setLoadMoreEnabled(false);
                gameAdapter.notifyDataSetChanged();

            }
        });
    }


    private Context context;
    @Override
    public void onDestroy() {
        // The null check in the ad callback depends on the list being cleared and nulled here,
        // before super.onDestroy().
        if (gameList != null) {
            gameList.clear();
            gameList = null;
        }
        super.onDestroy();
    }
}
