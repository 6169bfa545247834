// Stand-in for the ad network SDK's TTAdNative, which no registry serves: each load answers at once
// on the calling thread, with no network. It fails when the SDK has no app ID or the slot has no
// code ID, and else hands the listener the slot's count of ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative
{
    public interface NativeExpressAdListener
    {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener
    {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    private String loadError(AdSlot slot) {
        if (!TTAdSdk.isStarted()) {
            return "the SDK has no app ID";
        }
        if (slot == null || slot.mCodeId == null || slot.mCodeId.isEmpty()) {
            return "no code ID";
        }
        return null;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    private void loadExpressAds(AdSlot slot, NativeExpressAdListener listener) {
        String error = loadError(slot);
        if (error != null) {
            // Every failure here passes code -1, while the real SDK passes a distinct code for
            // each cause.
            listener.onError(-1, error);
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<TTNativeExpressAd>();
        for (int i = 0; i < slot.mAdCount; i++) {
            ads.add(new TTNativeExpressAd(mContext, slot));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String error = loadError(slot);
        if (error != null) {
            listener.onError(-1, error);
            return;
        }
        // onRewardVideoCached is never called here, while the real SDK calls it once the video has
        // been downloaded.
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
    }
}
