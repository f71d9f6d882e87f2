// Stand-in for the ad SDK's express ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): a placeholder box marked AD.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A placeholder express ad: its view is a grey box reading "AD"; render() reports success and a
 * click on the view reports onAdClicked.
 */
public class TTNativeExpressAd {
    /** Interaction type of the placeholder: opens a page (4 would be a download ad). */
    private static final int INTERACTION_BROWSER = 2;

    private final AdSlot slot;
    private TextView view;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, INTERACTION_BROWSER);
                }
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    /** Reports onRenderSuccess with the slot's accepted size, on the main looper. */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && view != null) {
                    listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
                }
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder has no dislike button, so the callback is never called. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** The placeholder has no dislike button, so the dialog is never shown. */
    public void setDislikeDialog(Dialog dialog) {
    }

    public int getInteractionType() {
        return INTERACTION_BROWSER;
    }

    /** The placeholder downloads nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** The placeholder offers no dislike reasons. */
    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }

    /** A single placeholder has nothing to slide. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void destroy() {
        listener = null;
        view = null;
    }
}
