/*
 * Wraps the ad SDK for a Cocos2d-x activity, keeping one banner, one interstitial and one rewarded
 * video per instance. init must run first: it initialises the SDK once per process, creates the ad
 * loader and computes a scale against a 1136x640 design size, which later sizes banners and
 * interstitials. The Create methods build an AdSlot from the matching ID when it is non-empty, and
 * the load methods fetch ads asynchronously, store the result in a field and report events to
 * ADSHelper.runNativeTTAdsCallBack with this instance's view tag and a numeric event code. The
 * banner lives in a FrameLayout added to the ResizeLayout, and ShowBanner and HideBanner toggle
 * its visibility.
 */
package com.ADS;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;

public class TTAds
{
    /**
     * Static, so it is shared by all instances: TTAdSdk.init runs at most once per process even if
     * several TTAds are created, and later init calls only store IDs and make a new loader.
     */
    private static boolean sInit = false;
    private Cocos2dxActivity mCocos2dxActivity;
    private FrameLayout mFrameLayout;
    /**
     * Passed with every callback so the receiver can tell which instance raised an event.
     */
    private int mViewTag = 0;

    private String _bannerID;
    private String _interstitialID;
    private String _rewardVideoID;

    private AdSlot _pBannerAdSlot = null;
    private AdSlot _pInterstitialAdSlot = null;
    private AdSlot _pRewardVideoAdSlot = null;
    private TTAdNative _pTTAdNative = null;
    private TTNativeExpressAd _pTTBanner = null;
    private TTNativeExpressAd _pTTInterstitial = null;
    private TTRewardVideoAd _pTTRewardVideo = null;

    private View _bannerView = null; //banner view 引用
    /**
     * Banner size and top-left offset in pixels; -1 means unset, and SetRectBannerPostion only
     * positions the view once _left is non-negative.
     */
    private int _width = -1;
    private int _height = -1;
    private int _left = -1;
    private int _top = -1;
    /**
     * True until SetBannerContentSize is called; it chooses the scaled 640x100 bottom-centred
     * banner over the custom size and position.
     */
    private boolean _defualtBanner = true;

    /**
     * Smaller of the width and height ratios to the 1136x640 design size, so scaled ads fit in
     * both directions; it stays 1 until init runs.
     */
    private float scale = 1;
    private ResizeLayout mBannerParent;
    

    /**
     * Only stores references; the ad loader does not exist until init, so every load method needs
     * init first.
     */
    public TTAds(Cocos2dxActivity cocos2dxActivity, ResizeLayout resizeLayout, int viewTag) {
        this.mCocos2dxActivity = cocos2dxActivity;        
        mViewTag = viewTag;
        mBannerParent = resizeLayout;
    }
    
    public void init(String appID, String bannerID, String interstitialID, String rewardVideoID) {
        _bannerID = bannerID;
        _interstitialID = interstitialID;
        _rewardVideoID = rewardVideoID;
        
        if(sInit == false) {
            TTAdSdk.init(mCocos2dxActivity, new TTAdConfig.Builder().appId(appID).build());
            sInit = true;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
       // A new loader is created on each init call, even when the SDK was already initialised.
       _pTTAdNative = ttAdManager.createAdNative(mCocos2dxActivity);
        
        float scale1 = mCocos2dxActivity.getResources().getDisplayMetrics().widthPixels / 1136.0f;
        float  scale2= mCocos2dxActivity.getResources().getDisplayMetrics().heightPixels / 640.0f;
        // Example: on a 2400x1080 screen the ratios are about 2.11 and 1.6875, so scale is 1.6875
        // and the default banner becomes 1080x168 px.
        scale = scale1 < scale2 ? scale1 : scale2;
    }

    /**
     * Drops slots, ads and the loader, so the load methods need init again to get a loader. The
     * banner view is detached from its holder if still attached, but the holder itself stays in
     * the ResizeLayout.
     */
    public void Destory() {
        _pBannerAdSlot = null;
        _pInterstitialAdSlot = null;
        _pRewardVideoAdSlot = null;
        _pTTBanner = null;
        _pTTInterstitial = null;
        _pTTRewardVideo = null;
        _pTTAdNative = null;
        if (_bannerView != null) {
            if (_bannerView.getParent() != null) {
                mFrameLayout.removeView(_bannerView);
            }            
        }
        _bannerView = null;
    }

    /**
     * Each call creates a new hidden holder FrameLayout, adds it to the ResizeLayout, builds the
     * slot and starts loading at once. An empty banner ID leaves everything untouched. The size
     * comes from scale unless SetBannerContentSize ran before this call.
     */
    public void CreateBanner() {
        if(_bannerID.isEmpty() == false) {
            mFrameLayout = new FrameLayout(mCocos2dxActivity);
            mBannerParent.addView(mFrameLayout);
            mFrameLayout.setVisibility(View.GONE);
            if(_defualtBanner) {
                _width = (int) (640 * scale);
                _height = (int) (100 * scale);
                defualtBanner();
            }
            else {
                customBanner();
            }
        }
    }
    /**
     * Builds the slot from the current _width and _height, giving the express size in dp and the
     * image size in px, then starts the load.
     */
    private void defualtBanner() {
        _pBannerAdSlot = new AdSlot.Builder()
                .setCodeId(_bannerID)
                .setSupportDeepLink(false)
                .setExpressViewAcceptedSize(px2dip(_width), px2dip(_height))
                .setImageAcceptedSize(_width, _height)
                .setAdCount(1)
                .build();
        LoadBanner();
    }

    /**
     * Same slot settings as defualtBanner; the two modes differ only in how onRenderSuccess places
     * the view, based on _defualtBanner.
     */
    private void customBanner() {
        _pBannerAdSlot = new AdSlot.Builder()
                .setCodeId(_bannerID)
                .setSupportDeepLink(false)
                .setExpressViewAcceptedSize(px2dip(_width), px2dip(_height))
                .setImageAcceptedSize(_width, _height)
                .setAdCount(1)
                .build();
        LoadBanner();
    }

    /**
     * Each call sends a new request with the stored slot. On error it reports 5. On a non-empty
     * result it keeps the first ad, binds the render listener, starts rendering and reports 4
     * before rendering has finished. An empty list returns with no callback.
     */
    public void LoadBanner() {
        _pTTAdNative.loadBannerExpressAd(_pBannerAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("TTAds", "BannerAdsListener onAdFailedToLoad" + mViewTag);
                ADSHelper.runNativeTTAdsCallBack(mViewTag, 5);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                _pTTBanner = ads.get(0);
                bindAdListener(_pTTBanner);
                _pTTBanner.render();
                Log.d("TTAds", "BannerAdsListener onAdLoaded" + mViewTag);
                ADSHelper.runNativeTTAdsCallBack(mViewTag, 4);
            }
        });
    }

    /**
     * Only onRenderSuccess acts. A failed render changes nothing, so any banner view already in
     * the holder stays in place.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            // Clearing the holder first means each reload from HideBanner replaces the previous
            // banner instead of stacking a second one. A render that finishes after ReleaseBanner
            // or Destory is dropped.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (mFrameLayout == null || _pTTBanner == null) {
                    return;
                }
                _bannerView = view;
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(view);
                // The default layout pins the banner to the bottom centre at the scaled 640x100
                // size. Custom mode applies the stored size and offset, which only takes effect
                // once SetBannerPostion has set a non-negative left.
                if(_defualtBanner) {
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int) (640 * scale), (int) (100 * scale));
                    p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    _bannerView.setLayoutParams(p);
                }
                else {
                    SetRectBannerPostion();
                }
            }
        });
    }

    /**
     * Changes visibility only, so it needs the holder that CreateBanner makes; mFrameLayout is
     * null before CreateBanner and after ReleaseBanner.
     */
    public void ShowBanner() {
        mFrameLayout.setVisibility(View.VISIBLE);
    }

    public void HideBanner() {
        mFrameLayout.setVisibility(View.GONE);
        // Hiding also starts a fresh load, so when that render arrives it replaces the old view
        // and the next ShowBanner shows the new ad.
        LoadBanner();
    }

    /**
     * Detaches the holder and clears the view and slot. A render still in flight is then dropped
     * by the null check in onRenderSuccess. CreateBanner has to run again before a banner can be
     * loaded or shown.
     */
    public void ReleaseBanner() { 
        if(mFrameLayout != null) {
            mFrameLayout.removeAllViews();
            if(mFrameLayout.getParent() != null) {
                mBannerParent.removeView(mFrameLayout);
            }
        }
        mFrameLayout = null;
        _bannerView = null;
        _pBannerAdSlot = null;
    }

    /**
     * Stores the offset even before a view exists, so onRenderSuccess can apply it later in custom
     * mode.
     */
    public void SetBannerPostion(int left, int top) {
        _left = left;
        _top  = top;
        SetRectBannerPostion();
    }

    /**
     * Positions from the top-left using pixel margins. For example, left 20, top 50 and size
     * 600x90 place a 600x90 banner 20 px from the left edge and 50 px from the top. Nothing
     * happens while _left is negative or no view has rendered.
     */
    public void SetRectBannerPostion() {
        if (_left >= 0 && _bannerView != null)
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(_width, _height);
            params.leftMargin = _left;
            params.topMargin = _top;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            _bannerView.setLayoutParams(params);
        }
    }

    /**
     * Resets the banner to the bottom-centred layout at the scaled default size, provided a view
     * exists.
     */
    public void SetBannerOffsetPostion(int left, int bottom) {
        if (_bannerView != null) {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int) (640 * scale), (int) (100 * scale));
            p.bottomMargin = 0;
            p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            _bannerView.setLayoutParams(p);
        }
    }

    /**
     * Switches to custom mode and stores the pixel size. This takes effect only on the next
     * CreateBanner, because an existing slot keeps its old size.
     */
    public void SetBannerContentSize(int width, int height) {
        _defualtBanner = false;
        _width = width;
        _height = height;
    }

    /**
     * Sizes the slot at 900x600 design units times scale. For example, scale 1.6875 gives
     * 1518x1012 px. Loading happens separately in PreLoaderInterstitial.
     */
    public void CreateInterstitial() {
        if(_interstitialID.isEmpty() == false) {
            float width = 900 * scale;
            float height = 600 * scale;
            _pInterstitialAdSlot = new AdSlot.Builder()
                    .setCodeId(_interstitialID)
                    .setSupportDeepLink(false)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(px2dip(width), px2dip(height))
                    .setImageAcceptedSize((int)width, (int)height)
                    .build();
        }
    }
    /**
     * Reports 0 on a successful load, and 3 on error or an empty list. The ad is only stored here;
     * rendering and display wait for ShowInterstitial.
     */
    public void PreLoaderInterstitial() {
        _pTTAdNative.loadInteractionExpressAd(_pInterstitialAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    Log.d("TTAds", "InterstitialAdsListener onAdFailedToLoad" + mViewTag);
                    ADSHelper.runNativeTTAdsCallBack(mViewTag, 3);
                    return;
                }
                _pTTInterstitial = list.get(0);

                Log.d("TTAds", "InterstitialAdsListener onAdLoaded" + mViewTag);
                ADSHelper.runNativeTTAdsCallBack(mViewTag, 0);

                // Dismissal and render failure both report 2 and clear the stored ad, so
                // InterstitialIsReady turns false and another preload is needed; onAdShow reports
                // 1.
                _pTTInterstitial.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        Log.d("TTAds", "InterstitialAdsListener onAdClose" + mViewTag);
                        ADSHelper.runNativeTTAdsCallBack(mViewTag, 2);
                        _pTTInterstitial = null;
                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("TTAds", "InterstitialAdsListener onAdShow" + mViewTag);
                        ADSHelper.runNativeTTAdsCallBack(mViewTag, 1);
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        Log.d("TTAds", "InterstitialAdsListener onAdClose" + mViewTag);
                        ADSHelper.runNativeTTAdsCallBack(mViewTag, 2);
                        _pTTInterstitial = null;
                    }

                    // The interstitial is shown only once rendering finishes. ShowInterstitial
                    // merely starts render, so the show happens asynchronously here, unless
                    // Destory has dropped the ad meanwhile.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if(_pTTInterstitial != null)
                            _pTTInterstitial.showInteractionExpressAd(mCocos2dxActivity);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                Log.d("TTAds", "InterstitialAdsListener onAdFailedToLoad" + mViewTag);
                ADSHelper.runNativeTTAdsCallBack(mViewTag, 3);
            }
        });
    }

    /**
     * Starts rendering only, and the ad appears later from onRenderSuccess. Does nothing when no
     * ad is loaded.
     */
    public void ShowInterstitial() {
        if(_pTTInterstitial != null)
            _pTTInterstitial.render();
    }

    /**
     * True from a successful load until the ad is dismissed, fails to render, or Destory runs.
     * Calling ShowInterstitial does not clear it by itself.
     */
    public boolean InterstitialIsReady() {
        if(_pTTInterstitial != null)
            return true;
        return false;
    }

    /**
     * Unlike the other slots, this one does not use scale: it has a fixed 1920x1080 image size,
     * deep links enabled and orientation value 1, all passed straight to the SDK.
     */
    public void CreateRewardVideo() {
        if(_rewardVideoID.isEmpty() == false) {
            _pRewardVideoAdSlot = new AdSlot.Builder()
                    .setCodeId(_rewardVideoID)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1920, 1080)
                    .setUserID("")
                    .setOrientation(1)
                    .build();
        }
    }

    /**
     * A load error reports 8. A non-null ad reports 7 and is stored with its listener. During
     * playback, completion reports 6, while close, video error and skip each report 9. Reward
     * verification is only logged.
     */
    public void PreLoaderRewardedVideo()
    {
        Log.d("TTAds", "PreloadRewardVideoAd....." + mViewTag);
        _pTTAdNative.loadRewardVideoAd(_pRewardVideoAdSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("TTAds", "RewardVideoAd LoadError code:" + code + message + mViewTag);
                ADSHelper.runNativeTTAdsCallBack(mViewTag, 8);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                if (ttRewardVideoAd != null){
                    Log.d("TTAds", "RewardVideoAdLoad Success !!!!" + mViewTag);
                    ADSHelper.runNativeTTAdsCallBack(mViewTag, 7);
                    _pTTRewardVideo = ttRewardVideoAd;
                    _pTTRewardVideo.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("TTAds", "rewardVideoAd onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        @Override
                        public void onAdClose() {
                            Log.d("TTAds", "rewardVideoAd close");
                            ADSHelper.runNativeTTAdsCallBack(mViewTag, 9);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("TTAds", "RewardVideoAd complete !!!!" + mViewTag);
                            ADSHelper.runNativeTTAdsCallBack(mViewTag, 6);
                        }

                        @Override
                        public void onVideoError() {
                            Log.d("TTAds", "RewardVideoAd error !!!!" + mViewTag);
                            ADSHelper.runNativeTTAdsCallBack(mViewTag, 9);
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            Log.d("RewardVideoActivity", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                    " name:" + rewardName);
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("TTAds", "rewardVideoAd Skipped");
                            ADSHelper.runNativeTTAdsCallBack(mViewTag, 9);
                        }
                    });
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * The field is cleared right after showing, so each loaded ad plays at most once and a new
     * preload is needed for the next show.
     */
    public void ShowRewardedVideo() {
        if(_pTTRewardVideo != null)
        {
            _pTTRewardVideo.showRewardVideoAd(mCocos2dxActivity);
            _pTTRewardVideo = null;
        }
    }

    /**
     * True from a successful load until ShowRewardedVideo or Destory clears the field.
     */
    public boolean RewardVideoIsReady(String placementId) {
        if(_pTTRewardVideo != null)
            return true;
        return false;
    }

    /**
     * Divides a pixel length by the display density and rounds half up, giving dp. For example,
     * 1080 px at density 3.0 gives 360.
     */
    private int px2dip(float pxValue) {
        float density = mCocos2dxActivity.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * Maps 0 to centre, 1 to top centre, and 2 or any other value to bottom centre, each with
     * wrap-content size.
     */
    private FrameLayout.LayoutParams GetPos(int posEnum) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (posEnum) {
            case 0 :
                p.gravity = Gravity.CENTER;
                break;
            case 1 :
                p.gravity = Gravity.TOP  | Gravity.CENTER_HORIZONTAL;
                break;
            case 2 :
                p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            default:
                p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        return p;
    }
}
