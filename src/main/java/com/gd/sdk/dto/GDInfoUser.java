package com.gd.sdk.dto;

/**
 * The signed-in user as GDInfoUserDB stores it. loginType 1 is a third-party account whose kind is
 * thirdType (0 Facebook, 1 Line), 5 is Google, anything else the game's own account.
 */
public class GDInfoUser {

    private String userid;
    private int loginType;
    private String sessionid;
    private String token;
    private String showname;
    private int thirdType;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public int getThirdType() {
        return thirdType;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }
}
