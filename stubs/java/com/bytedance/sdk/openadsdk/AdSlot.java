// Stand-in for the closed ad SDK, which no registry serves: it serves no real ad. The request for an ad slot.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
