package com.caltezo.capture.delegate;

import android.content.Intent;
import android.os.Bundle;

import com.caltezo.capture.model.TakeResult;

/** What a host fragment forwards to its capture delegate, and how the delegate answers. */
public interface LifecycleDelegate {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Opens the system's image picker; needs the storage permission (see DelegateFactory). */
    void pickFromGallery();

    /** Receives the outcome of a pick. */
    interface TakeResultListener {
        void takeSuccess(TakeResult result);

        void takeFail(TakeResult result, String msg);

        void onCanceled();
    }
}
