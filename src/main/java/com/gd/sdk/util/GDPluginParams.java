/*
 * Holds plugin settings as a plain mutable bean: eight fields with getters and setters, no
 * validation, and a toString for logs. Unset strings are null and unset ints are 0.
 */
package com.gd.sdk.util;

public class GDPluginParams {

    private String pluginPackageName;
    private String pluginVersionCode;
    private String gameCode;
    /**
     * The three orientation values are plain ints that are stored and returned unchanged; nothing
     * here checks their range.
     */
    private int orientationActivity;
    private int orientationLogin;
    private int orientationPay;
    private String platform;
    private String gameName;
    public String getPluginPackageName() {
        return pluginPackageName;
    }

    public void setPluginPackageName(String pluginPackageName) {
        this.pluginPackageName = pluginPackageName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public int getOrientationActivity() {
        return orientationActivity;
    }

    public void setOrientationActivity(int orientationActivity) {
        this.orientationActivity = orientationActivity;
    }

    public int getOrientationLogin() {
        return orientationLogin;
    }

    public void setOrientationLogin(int orientationLogin) {
        this.orientationLogin = orientationLogin;
    }

    public int getOrientationPay() {
        return orientationPay;
    }

    public void setOrientationPay(int orientationPay) {
        this.orientationPay = orientationPay;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    @Override
    public String toString() {
        // Lists gameCode first, not in field order. Strings are quoted, so a null prints as
        // 'null', and the three ints are unquoted, as in GDPluginParams{gameCode='g1',
        // pluginPackageName='null', ..., orientationPay=0}.
        return "GDPluginParams{" +
                "gameCode='" + gameCode + '\'' +
                ", pluginPackageName='" + pluginPackageName + '\'' +
                ", pluginVersionCode='" + pluginVersionCode + '\'' +
                ", gameName='" + gameName + '\'' +
                ", platform='" + platform+ '\'' +
                ", orientationActivity=" + orientationActivity+
                ", orientationLogin=" + orientationLogin+
                ", orientationPay=" + orientationPay+
                '}';
    }
}
