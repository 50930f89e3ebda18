/*
 * Holds the content of an app invite (link URL, preview image URL, promotion message and code) and
 * carries it across components as a Parcelable. All four fields are Strings, and they are written
 * and read back in the same fixed order.
 */
package com.gd.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

public class GDFacebookAppInviteContent implements Parcelable {

    private String appLinkUrl;
    private String previewImageUrl;
    private String promotionDetailsMsg;
    private String promotionDetailsCode;

    public GDFacebookAppInviteContent() {
    }

    /**
     * None of the values are checked, so null or empty strings are stored as given.
     */
    public GDFacebookAppInviteContent(String appLinkUrl, String previewImageUrl, String promotionDetailsMsg, String promotionDetailsCode) {
        this.appLinkUrl = appLinkUrl;
        this.previewImageUrl = previewImageUrl;
        this.promotionDetailsMsg = promotionDetailsMsg;
        this.promotionDetailsCode = promotionDetailsCode;
    }

    /**
     * Must read the four strings in the same order writeToParcel writes them; swapping two of them
     * would silently exchange their values.
     */
    protected GDFacebookAppInviteContent(Parcel in) {
        appLinkUrl = in.readString();
        previewImageUrl = in.readString();
        promotionDetailsMsg = in.readString();
        promotionDetailsCode = in.readString();
    }

    /**
     * The platform uses this field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<GDFacebookAppInviteContent> CREATOR = new Creator<GDFacebookAppInviteContent>() {
        @Override
        public GDFacebookAppInviteContent createFromParcel(Parcel in) {
            return new GDFacebookAppInviteContent(in);
        }

        @Override
        public GDFacebookAppInviteContent[] newArray(int size) {
            return new GDFacebookAppInviteContent[size];
        }
    };

    public String getAppLinkUrl() {
        return appLinkUrl;
    }

    public void setAppLinkUrl(String appLinkUrl) {
        this.appLinkUrl = appLinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public String getPromotionDetailsMsg() {
        return promotionDetailsMsg;
    }

    public void setPromotionDetailsMsg(String promotionDetailsMsg) {
        this.promotionDetailsMsg = promotionDetailsMsg;
    }

    public String getPromotionDetailsCode() {
        return promotionDetailsCode;
    }

    public void setPromotionDetailsCode(String promotionDetailsCode) {
        this.promotionDetailsCode = promotionDetailsCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format the Parcel constructor depends on.
        dest.writeString(appLinkUrl);
        dest.writeString(previewImageUrl);
        dest.writeString(promotionDetailsMsg);
        dest.writeString(promotionDetailsCode);
    }
}
