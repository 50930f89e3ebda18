package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's app invite content (sign-in and sharing service): the app link,
 * preview image and promotion text and code of an invite.
 */
public final class AppInviteContent {

    private final String applinkUrl;
    private final String previewImageUrl;
    private final String promotionText;
    private final String promotionCode;

    private AppInviteContent(Builder builder) {
        this.applinkUrl = builder.applinkUrl;
        this.previewImageUrl = builder.previewImageUrl;
        this.promotionText = builder.promotionText;
        this.promotionCode = builder.promotionCode;
    }

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public static final class Builder {
        private String applinkUrl;
        private String previewImageUrl;
        private String promotionText;
        private String promotionCode;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            this.previewImageUrl = previewImageUrl;
            return this;
        }

        /**
         * Stores both values unchecked, unlike the Facebook SDK, which throws
         * IllegalArgumentException for promotion text or code that is too long or not
         * alphanumeric, or for a code without text.
         */
        public Builder setPromotionDetails(String promotionText, String promotionCode) {
            this.promotionText = promotionText;
            this.promotionCode = promotionCode;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
