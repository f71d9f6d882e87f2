/*
 * Shows the user's page. Cached profile values are read from preferences into fields and the name
 * label, and the toolbar gets a title and no navigation icon. A tappable list is then built from
 * three index-matched resource arrays, and taps are routed by each entry's id. initView calls
 * loadUserInfo before initInfoList, so isVip, inviteCode and userCoin are already filled when any
 * click handler reads them. A tap can open a coin or invite dialog, copy the invite code, show a
 * toast or start another screen.
 */
package com.fenbetia.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caltezo.activity.BaseActivity;
import com.caltezo.dialog.CustomLoadingView;
import com.caltezo.dialog.ShowDialog;
import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.caltezo.utils.ClipboardUtil;
import com.caltezo.utils.PrefsUtil;
import com.caltezo.utils.RecyclerViewUtil;
import com.caltezo.utils.ToastUtil;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.adapter.InfoAdapter;
import com.fenbetia.bean.InfoBean;
import com.fenbetia.utils.ToolbarHelper;

import java.util.ArrayList;

public class UserActivity extends BaseActivity {

    @BindView(R.id.loading_view)
    CustomLoadingView loadingView;
    @BindView(R.id.user_page_photo)
    ImageView userPagePhoto;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.vip_img)
    ImageView vipImg;
    @BindView(R.id.recycler_view)
    BaseRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    BaseSwipeRefreshLayout refreshLayout;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.center_title)
    TextView centerTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private InfoAdapter infoAdapter;

    /**
     * Backing list for the adapter. The click handler looks up the tapped position here, so
     * entries are added once, in initInfoList, before the adapter is built from this list.
     */
    private ArrayList<InfoBean> infoList = new ArrayList<InfoBean>();

    /**
     * Default values for the preference lookups in loadUserInfo. userCoin starts as null and is
     * passed as the fallback for USER_COIN.
     */
    private String nickname="";
    private boolean isVip = false;
    private String inviteCode = "";
    private String userCoin;

    @Override
    public int getLayoutId()
    {

        return R.layout.activity_user;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState)
    {

        // Must run first: the click handlers set up in initInfoList read the fields this fills.
        loadUserInfo();
        initToolbar();
        initInfoList();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(toolbar, true)
                .transparentStatusBar()
                .addViewSupportTransformColor(toolbar, R.color.colorPrimary)
                .navigationBarDarkIcon(true)
                .statusBarAlpha(0.0f)
                .init();
    }

    private void loadUserInfo()
    {
        // Each lookup passes the field's current value as the default argument. The result is
        // stored back into the same field, except for the name, which only goes to the label.
        isVip = PrefsUtil.getBoolean(this, "IS_VIP", isVip);

        userName.setText(PrefsUtil.getString(this, "USER_NAME", nickname));

        inviteCode =  PrefsUtil.getString(this, "USER_CODE", inviteCode);
        userCoin =  PrefsUtil.getString(this, "USER_COIN", userCoin);
    }

    private void initToolbar()
    {
        ToolbarHelper.getInstance().setTitle(toolbar, getString(R.string.user_center));
        ToolbarHelper.getInstance().setTitleColor(this, toolbar, 1,getColor(R.color.white));
        setSupportActionBar(toolbar);
        // Clears the navigation icon, so this page shows no back arrow in its toolbar.
        toolbar.setNavigationIcon(null);
    }

    private void initInfoList()
    {
        // info_id, info_img and info_name are read as parallel arrays: entry i is built from
        // element i of each. The loop is bounded by info_id's length, so the other two arrays need
        // at least that many items, or the name lookup throws ArrayIndexOutOfBoundsException. For
        // example, with three ids, i runs 0, 1, 2 and pairs info_id[1] with info_img[1] and
        // info_name[1].
        int[] infoIds =
                getResources().getIntArray(R.array.info_id);

        TypedArray infoImgs = getResources()
                .obtainTypedArray(R.array.info_img);

        String[] infoNames =
                getResources().getStringArray(R.array.info_name);

        for(int i=0; i < infoIds.length; i++)
        {
            InfoBean info= new InfoBean(infoIds[i],
                    infoImgs.getResourceId(i,-1),infoNames[i]);
            infoList.add(info);
        }
        // Recycled only after every getResourceId call, since a TypedArray must not be read once
        // recycled.
        infoImgs.recycle();

        // The layout manager is set up before the adapter is attached.
        RecyclerViewUtil.initLinear(this, recyclerView);
        infoAdapter = new InfoAdapter(infoList);
        recyclerView.setAdapter(infoAdapter);
        infoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position)
            {
                // Dispatch is on the entry's id, not on its row position, so reordering the
                // resource arrays keeps each action tied to its id. Ids other than 1 to 4 do
                // nothing.
                switch (infoList.get(position).getId())
                {
                    case 1:
                        // The coin count read at startup is substituted into the total_coin format
                        // string.
                        ShowDialog coinDialog = ShowDialog.newInstance(getString(R.string.notice),
                                String.format(getString(R.string.total_coin),userCoin),
                                getString(R.string.ok),
                                getString(R.string.cancel));

                        coinDialog.show(getSupportFragmentManager(), "ALERT_DIALOG_TAG");
                        // The listener body is empty, so neither button of this dialog triggers
                        // any action here.
                        coinDialog.setOnDialogClickListener(new com.caltezo.dialog.OnDialogClickListener()
                        {

                            @Override
                            public void onClick(String index)
                            {


                            }
                        });
                        break;
                    case 2:
                        ShowDialog inviteDialog = ShowDialog.newInstance(getString(R.string.notice),
                                getString(R.string.copty_invited),
                                getString(R.string.copy_code),
                                getString(R.string.cancel));

                        inviteDialog.show(getSupportFragmentManager(), "ALERT_DIALOG_TAG");
                        inviteDialog.setOnDialogClickListener(new com.caltezo.dialog.OnDialogClickListener()
                        {

                            @Override
                            public void onClick(String index)
                            {
                                // Only the "SURE" button result copies the code. inviteCode is the
                                // value read from preferences when the page was built.
                                if(index.equals("SURE"))
                                {
                                    ClipboardUtil.copy(UserActivity.this,inviteCode);
                                }

                            }
                        });
                        break;

                    case 3:
                        // isVip is the value loaded in loadUserInfo. loadUserInfo is called only
                        // from initView.
                        if(isVip)
                        {
                            ToastUtil.show(UserActivity.this,getResources().getString(R.string.is_already_vip));
                        }
                        else
                        {
                            Intent intent = new Intent(UserActivity.this, VipNoticeActivity.class);
                            startActivity(intent);
                        }

                        break;

                    case 4:
                        // Uses a name scoped to this case, separate from the intent in case 3.
                        Intent intent = new Intent(UserActivity.this, SetActivity.class);
                        startActivity(intent);
                        break;

                }


            }
        });

    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
