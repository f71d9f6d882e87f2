/*
 * Base for the app's fragments: it inflates the layout a subclass names, binds its views with
 * ButterKnife, pads the bound toolbar for the immersive status bar, and then hands the view to the
 * subclass's initView. Lazy loading links view creation and setUserVisibleHint through the
 * userVisible and isPrepared flags, with lazyLoad as the shared step that sets up the immersion
 * bar once the page is visible. A permission result is routed to a stored callback, and the view
 * binding is released in onDestroy.
 */
package com.fenbetia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltezo.activity.FrameWorkBaseFragment;
import com.gjl.homegame.R;
import com.gyf.immersionbar.ImmersionBar;
import com.fenbetia.utils.PermissionCallback;

public abstract class BaseFragment extends FrameWorkBaseFragment {
    protected Activity activity;
    private Unbinder unbinder;
    protected boolean isPrepared;
    protected boolean initialized; // 是否调用过 onCreateView(View, Bundle)
    protected boolean userVisible; // = getUserVisibleHint()
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding, so toolbar is set; the layout must contain R.id.toolbar or the bind
        // call above throws.
        ImmersionBar.setTitleBar(activity, toolbar);
        // With lazy loading on, which is the default, the immersion bar is set up here only
        // through lazyLoad, and so only if the page is already visible; otherwise it is set up at
        // once.
        if (isLazyLoadEnabled()) {
            initialized = true;
            isPrepared = true;
            lazyLoad();
        }else if(shouldInitImmersion()){
            initImmersionBar();
        }
        initView(view, savedInstanceState);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 这里可能会在 onCreateView 之前调用, 此时 initialized 为 false
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisibleToUser();
        } else {
            userVisible = false;
            onInvisible();
        }
    }



    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    /** 是否进行懒加载 */
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    /**是否要初始化沉浸式*/
    protected  boolean shouldInitImmersion(){
        return true;
    }

    protected void onVisible() {
    }

    /** 变为可见时调用 */
    protected void onVisibleToUser() {
        lazyLoad();
    }

    /** 如果当前并没有 onCreate 不用懒加载  */
    private void lazyLoad() {
        // isPrepared is cleared the first time the view exists while the page is visible, so that
        // pass uses up the flag.
        if (userVisible && isPrepared) {
            isPrepared = false;
        }
        //可见时进行沉侵属性的设置
        if(userVisible && shouldInitImmersion()){
            initImmersionBar();
        }
    }

    /**
     * 在 Fragment 由可见变为不可见时调用
     */
    protected void onInvisible() {
    }


    @Override
   public void initImmersionBar() {
        // Subclasses call this and then init again with their own bar settings on top.
        ImmersionBar.with(this).keyboardEnable(true).init();
    }






    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }




    private PermissionCallback permissionListener;
    private int permissionRequestCode;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored, and a matching result does nothing if no
        // listener is set.
        if (requestCode == permissionRequestCode){
            if (allGranted(grantResults)){
                if (permissionListener != null) {
                    permissionListener.onGranted();
                }
            }else {
                if (permissionListener != null) {
                    permissionListener.onDenied();
                }
            }
        }
    }
    private boolean allGranted(int[] grantResults) {
        boolean isAllGranted = true;
        // An empty grantResults array leaves isAllGranted true, so it counts as granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
                break;
            }
        }
        return isAllGranted;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // unbinder is null if onCreateView never ran.
        if(unbinder!=null){
            unbinder.unbind();
        }
        super.onDestroy();
    }

}
