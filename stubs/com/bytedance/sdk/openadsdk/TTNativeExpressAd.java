// Stand-in for the ad network SDK's express ad (banner or interstitial), which no registry serves:
// render makes a plain view of one solid colour at the slot's express size and, like a web view,
// reports it later from the main thread's queue; an interstitial is shown in a Dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd
{
    public interface ExpressAdInteractionListener
    {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener
    {
        void onAdDismiss();
    }

    private Context mContext;
    private AdSlot mSlot;
    private View mView = null;
    private ExpressAdInteractionListener mListener = null;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void render() {
        float density = mContext.getResources().getDisplayMetrics().density;
        mView = new View(mContext);
        mView.setBackgroundColor(Color.rgb(255, 152, 0));
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (mSlot.mExpressWidth * density), (int) (mSlot.mExpressHeight * density)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRenderSuccess(mView, mSlot.mExpressWidth, mSlot.mExpressHeight);
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(mView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            }
        });
        dialog.show();
        if (mListener != null) {
            // onAdClicked and onRenderFail are never called here, while the real SDK reports
            // clicks and failed renders.
            mListener.onAdShow(mView, 0);
        }
    }
}
