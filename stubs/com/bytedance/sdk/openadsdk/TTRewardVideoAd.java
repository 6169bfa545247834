// Stand-in for the ad network SDK's rewarded video, which no registry serves: showing it opens a
// Dialog with a solid placeholder and plays it as a video watched to the end; closing the Dialog
// closes the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

public class TTRewardVideoAd
{
    public interface RewardAdInteractionListener
    {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener mListener = null;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        View video = new View(activity);
        video.setBackgroundColor(Color.rgb(33, 150, 243));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(video);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }
        });
        dialog.show();
        if (mListener != null) {
            mListener.onAdShow();
            // Completion and reward arrive at once on show in this stub, whereas the real SDK
            // sends them only after playback; bar clicks, skips and video errors are never
            // reported.
            mListener.onVideoComplete();
            // The slot names no reward, so none is given beside the verification.
            mListener.onRewardVerify(true, 0, "");
        }
    }
}
