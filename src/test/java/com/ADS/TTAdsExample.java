/*
 * Drives one TTAds instance through banner, interstitial and rewarded video in the order the calls
 * need, then a second instance with empty IDs, then Destory. After each call, print writes the
 * events that call raised and a state read back from the layout or the ready checks.
 */
package com.ADS;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part, run under Robolectric as the host: makes the activity and its ResizeLayout,
 * takes the events from ADSHelper and drives each job of TTAds, printing one line a step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xxhdpi")
public class TTAdsExample
{
    /**
     * Holds the events since the last print; print empties it, so each line shows only what its
     * own step caused.
     */
    private final StringBuilder mEvents = new StringBuilder();
    private ResizeLayout mLayout;

    @Test
    public void run() {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        mLayout = new ResizeLayout(activity);
        activity.setContentView(mLayout);
        // ADSHelper holds one static listener, so this replaces any earlier one and hears both
        // instances, which are told apart by viewTag 1 or 2.
        ADSHelper.setTTAdsListener(new ADSHelper.TTAdsListener() {
            @Override
            public void onTTAdsEvent(int viewTag, int code) {
                mEvents.append(" ").append(viewTag).append(":").append(code);
            }
        });

        TTAds ads = new TTAds(activity, mLayout, 1);
        ads.init("5001121", "945001001", "945001002", "945001003");
        print("init", "");
        ads.CreateBanner();
        // TTNativeExpressAd.render posts its success to the main looper, so the banner appears
        // only after this drain.
        idle();
        print("CreateBanner", banner());
        ads.ShowBanner();
        print("ShowBanner", banner());
        ads.SetBannerPostion(40, 20);
        print("SetBannerPostion(40, 20)", banner());
        ads.SetBannerOffsetPostion(40, 20);
        print("SetBannerOffsetPostion(40, 20)", banner());
        ads.HideBanner();
        idle();
        print("HideBanner", banner());
        ads.ReleaseBanner();
        // The child count is read here because banner() needs a holder at child 0.
        print("ReleaseBanner", "holders " + mLayout.getChildCount());

        ads.CreateInterstitial();
        ads.PreLoaderInterstitial();
        print("PreLoaderInterstitial", "ready " + ads.InterstitialIsReady());
        ads.ShowInterstitial();
        idle();
        print("ShowInterstitial", "ready " + ads.InterstitialIsReady());
        // Dismissing the dialog fires the ad's dismiss listener; the ready check that follows
        // shows whether the interstitial is used up.
        close();
        print("close interstitial", "ready " + ads.InterstitialIsReady());

        ads.CreateRewardVideo();
        ads.PreLoaderRewardedVideo();
        print("PreLoaderRewardedVideo", "ready " + ads.RewardVideoIsReady(""));
        ads.ShowRewardedVideo();
        print("ShowRewardedVideo", "ready " + ads.RewardVideoIsReady(""));
        close();
        print("close video", "ready " + ads.RewardVideoIsReady(""));

        // Tag 2 keeps these failures apart from the first instance's events; the child count
        // printed below shows whether empty IDs added a holder.
        TTAds empty = new TTAds(activity, mLayout, 2);
        empty.init("5001121", "", "", "");
        empty.CreateBanner();
        empty.CreateInterstitial();
        empty.PreLoaderInterstitial();
        empty.CreateRewardVideo();
        empty.PreLoaderRewardedVideo();
        print("empty IDs: create and preload", "holders " + mLayout.getChildCount());

        ads.Destory();
        print("Destory", "ready " + ads.InterstitialIsReady() + " " + ads.RewardVideoIsReady(""));
    }

    private void close() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        idle();
    }

    // The game's main loop runs what is queued, such as an ad's render finishing.
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the banner holder is the layout's first child, so call it only while that holder
     * exists.
     */
    private String banner() {
        FrameLayout holder = (FrameLayout) mLayout.getChildAt(0);
        String text = "holder " + (holder.getVisibility() == View.VISIBLE ? "visible" : "gone")
                + ", children " + holder.getChildCount();
        if (holder.getChildCount() > 0) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) holder.getChildAt(0).getLayoutParams();
            // Gravity is printed in hex, so bottom centre reads 0x51 (0x50 | 0x01) and top left
            // reads 0x33.
            text += ", banner " + p.width + "x" + p.height + " gravity 0x" + Integer.toHexString(p.gravity)
                    + " margins left " + p.leftMargin + " top " + p.topMargin + " bottom " + p.bottomMargin;
        }
        return text;
    }

    private void print(String step, String result) {
        // trim drops the leading space of the first appended event, so " 1:4" prints as [1:4].
        System.out.println(step + ": events [" + mEvents.toString().trim() + "] " + result);
        mEvents.setLength(0);
    }
}
