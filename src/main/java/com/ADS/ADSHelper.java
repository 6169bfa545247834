/*
 * Keeps one static listener and forwards each viewTag and code pair to it; a later
 * setTTAdsListener call replaces the earlier listener, and while none is set, events are dropped.
 */
package com.ADS;

/**
 * Hands each ad event from TTAds to the game: the game sets one listener, and every
 * runNativeTTAdsCallBack(viewTag, code) reaches it (codes in the comments of TTAds).
 */
public class ADSHelper
{
    public interface TTAdsListener
    {
        void onTTAdsEvent(int viewTag, int code);
    }

    private static TTAdsListener sListener = null;

    public static void setTTAdsListener(TTAdsListener listener) {
        sListener = listener;
    }

    public static void runNativeTTAdsCallBack(int viewTag, int code) {
        if (sListener != null) {
            sListener.onTTAdsEvent(viewTag, code);
        }
    }
}
