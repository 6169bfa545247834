/*
 * Checks TTAds under Robolectric on a 1920x1080 px screen. setUp gives each test a new activity
 * with a ResizeLayout as its content, points the static ADSHelper listener at mEvents, and builds
 * mAds with three ad IDs. Tests call TTAds and drain the main looper with idle so that posted
 * render results arrive. They then compare the recorded codes in order and read the banner holder
 * as the layout's first child.
 */
package com.ADS;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xxhdpi")
public class TTAdsTest
{
    /**
     * Only events with this tag are recorded, so codes from other instances cannot reach the
     * asserts.
     */
    private static final int TAG = 7;
    private final List<Integer> mEvents = new ArrayList<Integer>();
    private Cocos2dxActivity mActivity;
    private ResizeLayout mLayout;
    private TTAds mAds;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        mLayout = new ResizeLayout(mActivity);
        mActivity.setContentView(mLayout);
        // Replacing the static listener in every setUp sends events to this test's list, not to a
        // previous test's list.
        ADSHelper.setTTAdsListener(new ADSHelper.TTAdsListener() {
            @Override
            public void onTTAdsEvent(int viewTag, int code) {
                if (viewTag == TAG) {
                    mEvents.add(code);
                }
            }
        });
        mAds = create("945001001", "945001002", "945001003");
    }

    /**
     * The app ID is fixed and non-empty, so only an empty ad ID makes a load fail.
     */
    private TTAds create(String bannerID, String interstitialID, String rewardVideoID) {
        TTAds ads = new TTAds(mActivity, mLayout, TAG);
        ads.init("5001121", bannerID, interstitialID, rewardVideoID);
        return ads;
    }

    private FrameLayout holder() {
        return (FrameLayout) mLayout.getChildAt(0);
    }

    private FrameLayout.LayoutParams bannerParams() {
        return (FrameLayout.LayoutParams) holder().getChildAt(0).getLayoutParams();
    }

    private void assertEvents(Integer... codes) {
        assertEquals(Arrays.asList(codes), mEvents);
    }

    // A 1920x1080 px screen gives scale 1.6875, so the 640x100 default banner is 1080x168 px.
    private void assertDefaultBannerAtBottomCentre() {
        FrameLayout.LayoutParams p = bannerParams();
        assertEquals(1080, p.width);
        // 100 × 1.6875 = 168.75 ends as 168, not the 169 that rounding would give.
        assertEquals(168, p.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, p.gravity);
    }

    // Runs what the main thread has queued, such as an ad's render finishing.
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void closeLatestDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        idle();
    }

    @Test
    public void initStartsTheSdkAndScalesTheDefaultBannerToTheScreen() {
        mAds.CreateBanner();
        idle();
        assertEvents(4);
        assertDefaultBannerAtBottomCentre();
    }

    @Test
    public void bannerShowsHidesReloadingInPlaceAndReleases() {
        mAds.CreateBanner();
        assertEquals(View.GONE, holder().getVisibility());
        mAds.ShowBanner();
        assertEquals(View.VISIBLE, holder().getVisibility());
        idle();
        View first = holder().getChildAt(0);
        mAds.HideBanner();
        assertEquals(View.GONE, holder().getVisibility());
        idle();
        assertEquals(1, holder().getChildCount());
        // The reload that hiding starts renders a new view that replaces the old one, so the count
        // stays 1 with a different child.
        assertNotSame(first, holder().getChildAt(0));
        mAds.LoadBanner();
        idle();
        // There is one 4 per finished render: the first load drained at the first idle, the reload
        // after hiding, and LoadBanner.
        assertEvents(4, 4, 4);
        assertEquals(1, holder().getChildCount());
        // The reload that hiding starts may finish rendering after the banner is released.
        mAds.HideBanner();
        mAds.ReleaseBanner();
        // Draining after the release runs the late render and shows that it does not add a holder
        // back.
        idle();
        assertEquals(0, mLayout.getChildCount());
    }

    @Test
    public void customBannerTakesItsSizeAtThePositionUntilOffsetReanchorsIt() {
        mAds.SetBannerContentSize(600, 90);
        mAds.CreateBanner();
        idle();
        mAds.SetBannerPostion(40, 20);
        // A set size and position are taken as pixels: 600x90 is not scaled, and 40 and 20 become
        // the left and top margins.
        FrameLayout.LayoutParams p = bannerParams();
        assertEquals(600, p.width);
        assertEquals(90, p.height);
        assertEquals(40, p.leftMargin);
        assertEquals(20, p.topMargin);
        assertEquals(Gravity.LEFT | Gravity.TOP, p.gravity);
        mAds.SetBannerOffsetPostion(40, 20);
        // The offset call goes back to the default scaled size at bottom centre and drops the
        // custom 600x90.
        assertDefaultBannerAtBottomCentre();
    }

    @Test
    public void interstitialIsReadyUntilClosed() {
        mAds.CreateInterstitial();
        mAds.PreLoaderInterstitial();
        // Preloading reports 0. Showing adds 1 once the posted render runs, and readiness lasts
        // until dismissing adds 2.
        assertEvents(0);
        assertTrue(mAds.InterstitialIsReady());
        mAds.ShowInterstitial();
        idle();
        assertEvents(0, 1);
        assertTrue(mAds.InterstitialIsReady());
        closeLatestDialog();
        assertEvents(0, 1, 2);
        assertFalse(mAds.InterstitialIsReady());
    }

    @Test
    public void rewardVideoIsReadyUntilShownAndRewardsThenCloses() {
        mAds.CreateRewardVideo();
        mAds.PreLoaderRewardedVideo();
        assertEvents(7);
        assertTrue(mAds.RewardVideoIsReady(""));
        // TTRewardVideoAd.showRewardVideoAd calls its listener at once, so 6 comes without idle
        // and readiness is already gone.
        mAds.ShowRewardedVideo();
        assertEvents(7, 6);
        assertFalse(mAds.RewardVideoIsReady(""));
        closeLatestDialog();
        assertEvents(7, 6, 9);
    }

    @Test
    public void destoryDropsTheLoadedAdsAndTheBannerView() {
        mAds.CreateBanner();
        idle();
        mAds.CreateInterstitial();
        mAds.PreLoaderInterstitial();
        mAds.CreateRewardVideo();
        mAds.PreLoaderRewardedVideo();
        // A banner reload and an interstitial's render are still running when Destory comes.
        mAds.HideBanner();
        mAds.ShowInterstitial();
        mAds.Destory();
        // After the drain the holder is still the layout's first child but holds no banner, so the
        // pending reload added none.
        idle();
        assertFalse(mAds.InterstitialIsReady());
        assertFalse(mAds.RewardVideoIsReady(""));
        assertEquals(0, holder().getChildCount());
    }

    @Test
    public void emptyIdsAddNoBannerHolderAndFailThePreloads() {
        // This instance uses the same TAG, so its events reach mEvents as well.
        TTAds ads = create("", "", "");
        ads.CreateBanner();
        assertEquals(0, mLayout.getChildCount());
        ads.CreateInterstitial();
        ads.PreLoaderInterstitial();
        ads.CreateRewardVideo();
        ads.PreLoaderRewardedVideo();
        // Only the two preloads report, 3 then 8; CreateBanner and the two creates report nothing.
        assertEvents(3, 8);
    }
}
