// Stand-in for the ad network SDK's AdSlot, which no registry serves: the request for one kind of ad.
// Only the code ID, the ad count and the express size are used by the stand-in SDK; the other
// settings are taken and ignored.
package com.bytedance.sdk.openadsdk;

public class AdSlot
{
    String mCodeId;
    int mAdCount = 1;
    float mExpressWidth;
    float mExpressHeight;

    public static class Builder
    {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mSlot.mExpressWidth = width;
            mSlot.mExpressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            mSlot.mAdCount = adCount;
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
