/*
 * Shows the user's local images in a three-column grid, read from a JSON list saved in
 * preferences, and lets the user add images from the gallery. The list is reloaded from
 * preferences in initView, onResume and onVisible; each reload replaces the list's contents and
 * stores the count under PAGE_NUMBER. Gallery results arrive in takeSuccess, which hands each
 * image to MyApplication and refreshes the adapter, and tapping an image opens BuyPageActivity
 * with that image's path and name. onDestroyView drops the list and releases the second view
 * binding.
 */
package com.fenbetia.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.caltezo.recyclerview.BaseRecyclerAdapter;
import com.caltezo.recyclerview.BaseRecyclerView;
import com.caltezo.refresh.BaseSwipeRefreshLayout;
import com.caltezo.capture.model.TakeImage;
import com.caltezo.capture.model.TakeResult;
import com.caltezo.utils.GridSpaceDecoration;
import com.caltezo.utils.JsonUtil;
import com.caltezo.utils.PrefsUtil;
import com.caltezo.utils.RecyclerViewUtil;
import com.caltezo.utils.ToastUtil;
import com.gjl.homegame.R;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.MyApplication;
import com.fenbetia.activity.BuyPageActivity;
import com.fenbetia.adapter.ImageAdapter;
import com.fenbetia.bean.LocalImageBean;
import com.fenbetia.utils.AdManager;

import java.util.ArrayList;

public class LocalPageFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    BaseRecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    BaseSwipeRefreshLayout refreshLayout;
    @BindView(R.id.apply_button)
    Button applyButton;
    @BindView(R.id.add_image)
    ImageView addImage;
    Unbinder viewUnbinder;
    private ImageAdapter imageAdapter;
    private ArrayList<LocalImageBean> imageList = new ArrayList<>();
    private TTAdNative adNative;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_page;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // context must be set before initImageList(), which passes it to the grid setup.
        context = getActivity();
        adNative = AdManager.getInstance().createAdNative(context.getApplicationContext());
        AdManager.getInstance().requestPermissionIfNecessary(context);

        // initImageList() creates imageAdapter, so it must run before loadImageList() notifies the
        // adapter.
        initImageList();
        loadImageList();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Initialises again over the base setup with a white bar, dark status bar font and
        // fitsSystemWindows, so the content sits below the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true).barColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (getContext() != null) {
            loadImageList();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up images saved to preferences while another screen was
        // in front.
        loadImageList();
    }

    private void initImageList() {
        // onDestroyView drops the list, so a view made again starts a new one.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // Sets up three columns with dp_3 spacing both ways; the decoration is given the same
        // column count of 3.
        RecyclerViewUtil.initGrid(context, recyclerView, 3);
        recyclerView.addItemDecoration(new GridSpaceDecoration(getResources().getDimensionPixelSize(R.dimen.dp_3), getResources().getDimensionPixelSize(R.dimen.dp_3), 3));
        imageAdapter = new ImageAdapter(imageList);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
               // Sends the tapped image's stored path and name, along with setPageTag under
               // selectPageTag.
               Intent intent = new Intent(getContext(), BuyPageActivity.class);
               intent.putExtra(BuyPageActivity.selectPageTag, BuyPageActivity.setPageTag);
               intent.putExtra(BuyPageActivity.pageUrlKey, imageList.get(position).getPath());
               intent.putExtra(BuyPageActivity.pageNameKey, imageList.get(position).getName());
               startActivity(intent);
            }
        });
    }

    private void loadImageList() {
        // A missing or empty entry leaves the list, the adapter and PAGE_NUMBER unchanged.
        String listJson = PrefsUtil.getString(context, "LOCAL_IMAGE_LIST", "");
        if (!TextUtils.isEmpty(listJson)) {
            Log.i("LocalPageFragment", "initList:  " + listJson);
            ArrayList<LocalImageBean> list = JsonUtil.fromJson(listJson, new TypeToken<ArrayList<LocalImageBean>>() {}.getType());
            // The loaded list replaces the current rows instead of adding to them; for example, a
            // stored list of 4 images gives 4 rows and PAGE_NUMBER 4, however many rows were shown
            // before.
            if (imageList != null && imageList.size() > 0) {
                imageList.clear();
            }
            imageList.addAll(list);
            imageAdapter.notifyDataSetChanged();
            PrefsUtil.putInt(this.getContext(), "PAGE_NUMBER", imageList.size());
        }
    }


    @OnClick({R.id.add_image})
    public void onViewClicked() {
        try {

            // Picking is done by the base class's delegate; if no app can handle it, the
            // ActivityNotFoundException below shows a toast instead.
            getDelegate().pickFromGallery();
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessageRes(MyApplication.getInstance(), R.string.start_gallery_failed);
        }
    }


    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds a second time after the base binding. viewUnbinder is released in onDestroyView().
        viewUnbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void takeSuccess(TakeResult takeResult) {
        for(TakeImage takeImage:takeResult.getImages()) {
            // Keeps the file name without directory or extension. For example, "/sdcard/a/cat.png"
            // gives "cat", and "/sdcard/a/cat" too.
            String path = takeImage.getPath();
            // lastIndexOf gives -1 when there is no '/', so nameStart becomes 0 and a bare
            // "cat.png" also gives "cat".
            int nameStart = TextUtils.lastIndexOf(path, '/') + 1;
            int dot = TextUtils.lastIndexOf(path, '.');
            // A dot before nameStart lies in a directory name and is ignored, so "/a.b/cat" gives
            // "cat".
            String imageName = TextUtils.substring(path, nameStart, dot >= nameStart ? dot : path.length());
            LocalImageBean localImageBean = new LocalImageBean(imageName, path, null);
            // Images are saved through MyApplication and are not added to imageList here;
            // refreshData then updates the adapter.
            MyApplication.getInstance().addLocalImage(localImageBean);
        }
        imageAdapter.refreshData();
    }

    @Override
    public void takeFail(TakeResult takeResult, String msg) {
        // Shows one fixed message; msg is not used.
        ToastUtil.show(MyApplication.getInstance(), "失败");
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onDestroyView() {
        // The list is dropped before super.onDestroyView(). viewUnbinder is released after it.
        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }

        super.onDestroyView();
        viewUnbinder.unbind();
    }

}
