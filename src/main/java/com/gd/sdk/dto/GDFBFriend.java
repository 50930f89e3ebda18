/*
 * Holds one friend's id, name and picture URL, and writes them to and reads them from a Parcel in
 * a fixed order.
 */
package com.gd.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Facebook friend: id, name and picture URL. Sent to the game as JSON (result 13) and carried
 * in GDFacebookInviteFrisContent through a Parcel.
 */
public class GDFBFriend implements Parcelable {

    private String id;
    private String name;
    private String pictureUrl;

    public GDFBFriend() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    protected GDFBFriend(Parcel in) {
        id = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
    }

    /**
     * Android rebuilds GDFBFriend objects from a Parcel through this static CREATOR, which calls
     * the Parcel constructor and can also create typed arrays.
     */
    public static final Creator<GDFBFriend> CREATOR = new Creator<GDFBFriend>() {
        @Override
        public GDFBFriend createFromParcel(Parcel in) {
            return new GDFBFriend(in);
        }

        @Override
        public GDFBFriend[] newArray(int size) {
            return new GDFBFriend[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public int describeContents() {
        // 0 means the object carries no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, pictureUrl must match the Parcel constructor; a new field has to be
        // added at the same position on both sides.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pictureUrl);
    }

    @Override
    public String toString() {
        return "GDFBFriend{id='" + id + "', name='" + name + "', pictureUrl='" + pictureUrl + "'}";
    }
}
