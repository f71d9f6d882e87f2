/*
 * A base fragment that hands its creation, activity-result and saved-state callbacks to a lazily
 * built LifecycleDelegate, printing and swallowing any exception so the fragment's own lifecycle
 * still runs. It also listens for that delegate's take results and cancellation, and only logs
 * them. Permission checks return their result at once, and a request whose result is WAIT is kept
 * until onRequestPermissionsResult hands it to PermissionUtils.handleResult. Subclasses get one
 * hook, onViewReady, which runs after the view is created and again each time the user-visible
 * hint turns on.
 */
package com.caltezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltezo.utils.Logger;
import com.caltezo.capture.delegate.FragmentDelegate;
import com.caltezo.capture.delegate.LifecycleDelegate;
import com.caltezo.capture.model.ContextProvider;
import com.caltezo.capture.model.PermissionRequest;
import com.caltezo.capture.model.TakeResult;
import com.caltezo.capture.permission.DelegateFactory;
import com.caltezo.capture.permission.PermissionListener;
import com.caltezo.capture.permission.PermissionUtils;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

import common.library.base.res.R;

public abstract class FrameWorkBaseFragment extends SimpleImmersionFragment implements LifecycleDelegate.TakeResultListener, PermissionListener {

    /**代理类*/
    private LifecycleDelegate lifecycleDelegate;
    /**权限请求*/
    private PermissionRequest pendingRequest;
    /**Fragment显示的标识*/
    private boolean userVisible;
    /**视图已创建的标识*/
    private boolean viewCreated;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The first call to getDelegate builds the delegate here, and it runs before
            // super.onCreate.
            getDelegate().onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("FrameWorkBaseFragment", this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        onViewReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            getDelegate().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            getDelegate().onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Lazily creates the delegate once and reuses it after that. This fragment is passed as both
     * FragmentDelegate arguments, and DelegateFactory wraps the result.
     */
    public LifecycleDelegate getDelegate() {//获取代理类
        if (lifecycleDelegate == null) {
            lifecycleDelegate = DelegateFactory.get(this).create(new FragmentDelegate(this, this));
        }
        return lifecycleDelegate;
    }

    @Override
    public void takeSuccess(TakeResult result) {
        Logger.log("FrameWorkBaseFragment:takeSuccess："+result.getFile().getPath());
    }

    @Override
    public void takeFail(TakeResult result, String msg) {
        Logger.log("FrameWorkBaseFragment:takeFail:"+msg);
    }

    @Override
    public void onCanceled() {
        // The cancel message comes from string resources, so this needs the fragment to be
        // attached to a context.
        Logger.log("FrameWorkBaseFragment:"+getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    public PermissionUtils.PermissionResult requestPermission(PermissionRequest request) {
        // Only a WAIT result is remembered. A later WAIT overwrites any earlier pending request,
        // so only the newest one reaches handleResult.
        PermissionUtils.PermissionResult result =
                PermissionUtils.checkPermissions(ContextProvider.from(this), request.getPermissions());
        if (PermissionUtils.PermissionResult.WAIT.equals(result)) {
            pendingRequest = request;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PermissionUtils.PermissionResult r =
                    PermissionUtils.parseResult(requestCode, permissions, grantResults);
            // pendingRequest is passed exactly as it is stored, which is null if no check has
            // returned WAIT yet.
            PermissionUtils.handleResult(getActivity(), r, pendingRequest, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the superclass rather than taken from the parameter.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
        }
    }

    private void onVisible() {
        onViewReady();
    }

    /**
     * Empty by default. It can run before the view exists and can run several times, once after
     * onViewCreated and again on every visible hint.
     */
    protected void onViewReady() {

    }
}
