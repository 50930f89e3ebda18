/*
 * Holds a friend invite's title, message and list of GDFBFriend entries, and passes them between
 * components as a Parcelable. The friend list is written with writeTypedList and read back through
 * GDFBFriend.CREATOR, so each friend is packed by its own Parcelable code.
 */
package com.gd.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import com.gd.sdk.dto.GDFBFriend;

import java.util.List;

public class GDFacebookInviteFrisContent implements Parcelable {

    private String title;
    private String message;
    private List<GDFBFriend> invitedFriList;

    protected GDFacebookInviteFrisContent(Parcel in) {
        title = in.readString();
        message = in.readString();
        // GDFBFriend.CREATOR rebuilds each element; this read must stay last to match
        // writeTypedList in writeToParcel.
        invitedFriList = in.createTypedArrayList(GDFBFriend.CREATOR);
    }

    public GDFacebookInviteFrisContent() {
    }

    /**
     * The list is kept by reference, so edits made by the caller afterwards are visible here.
     */
    public GDFacebookInviteFrisContent(String title, String message, List<GDFBFriend> invitedFriList) {
        this.title = title;
        this.message = message;
        this.invitedFriList = invitedFriList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GDFBFriend> getInvitedFriList() {
        return invitedFriList;
    }

    public void setInvitedFriList(List<GDFBFriend> invitedFriList) {
        this.invitedFriList = invitedFriList;
    }

    public static final Creator<GDFacebookInviteFrisContent> CREATOR = new Creator<GDFacebookInviteFrisContent>() {
        @Override
        public GDFacebookInviteFrisContent createFromParcel(Parcel in) {
            return new GDFacebookInviteFrisContent(in);
        }

        @Override
        public GDFacebookInviteFrisContent[] newArray(int size) {
            return new GDFacebookInviteFrisContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        // Writes the list length and then each friend in turn; the order of the three writes must
        // match the Parcel constructor.
        dest.writeTypedList(invitedFriList);
    }
}
