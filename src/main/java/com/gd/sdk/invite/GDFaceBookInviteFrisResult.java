/*
 * Carries the result of a friend-invite call (code, count invited, two id lists, Facebook id,
 * message) and can travel between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and types: two ints, two string
 * lists, two strings. Adding a field means changing both places in step, or every later field is
 * read from the wrong position. CREATOR is the entry point the platform uses to rebuild instances.
 */
package com.gd.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GDFaceBookInviteFrisResult implements Parcelable {

    private int code;
    private int numOfInvited;
    private List<String> invitedFriendsIdList;
    private List<String> allInvitedFriendsIdList;
    private String facebookId;
    private String message;

    public GDFaceBookInviteFrisResult() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; reordering either side corrupts every
     * value after the change.
     */
    protected GDFaceBookInviteFrisResult(Parcel in) {
        code = in.readInt();
        numOfInvited = in.readInt();
        // A list written as null comes back as null, so callers must still check both lists.
        invitedFriendsIdList = in.createStringArrayList();
        allInvitedFriendsIdList = in.createStringArrayList();
        facebookId = in.readString();
        message = in.readString();
    }

    /**
     * Parcelable requires this static field, and the platform looks it up by that name.
     */
    public static final Creator<GDFaceBookInviteFrisResult> CREATOR = new Creator<GDFaceBookInviteFrisResult>() {
        @Override
        public GDFaceBookInviteFrisResult createFromParcel(Parcel in) {
            return new GDFaceBookInviteFrisResult(in);
        }

        @Override
        public GDFaceBookInviteFrisResult[] newArray(int size) {
            return new GDFaceBookInviteFrisResult[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getNumOfInvited() {
        return numOfInvited;
    }

    public void setNumOfInvited(int numOfInvited) {
        this.numOfInvited = numOfInvited;
    }

    public List<String> getInvitedFriendsIdList() {
        return invitedFriendsIdList;
    }

    public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
        this.invitedFriendsIdList = invitedFriendsIdList;
    }

    public List<String> getAllInvitedFriendsIdList() {
        return allInvitedFriendsIdList;
    }

    public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
        this.allInvitedFriendsIdList = allInvitedFriendsIdList;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(numOfInvited);
        // writeStringList also writes the list's length before the elements, which
        // createStringArrayList reads back.
        dest.writeStringList(invitedFriendsIdList);
        dest.writeStringList(allInvitedFriendsIdList);
        dest.writeString(facebookId);
        dest.writeString(message);
    }

    @Override
    public String toString() {
        // The string fields are wrapped in single quotes and the lists use their own toString,
        // which makes empty strings and nulls easy to tell apart in logs.
        return "GDFaceBookInviteFrisResult{" +
                "code=" + code +
                ", numOfInvited=" + numOfInvited +
                ", invitedFriendsIdList=" + invitedFriendsIdList +
                ", allInvitedFriendsIdList=" + allInvitedFriendsIdList +
                ", facebookId='" + facebookId + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
