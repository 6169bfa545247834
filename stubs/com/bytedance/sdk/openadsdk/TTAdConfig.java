// Stand-in for the ad network SDK's TTAdConfig, which no registry serves: holds the app ID that
// TTAdSdk.init starts with.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig
{
    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public static class Builder
    {
        private String mAppId;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public TTAdConfig build() {
            TTAdConfig config = new TTAdConfig();
            config.mAppId = mAppId;
            return config;
        }
    }
}
