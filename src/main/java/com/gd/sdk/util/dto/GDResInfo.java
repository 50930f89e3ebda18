/*
 * Holds plugin, game and platform text values, three integer orientation settings and two message
 * strings, each with a getter and a setter. toString prints all ten fields. Nothing is checked on
 * set, so the text fields stay null and the ints stay 0 until a setter runs.
 */
package com.gd.sdk.util.dto;

public class GDResInfo {
    private String pluginPackageName;
    private String pluginVersionCode;
    private String gameName;
    private String platform;
    private String gameCode;
    /**
     * The three orientation fields are bare ints that default to 0 when never set, and no range is
     * enforced here.
     */
    private int orientationActivity;
    private int orientationLogin;
    private int orientationPay;

    /**
     * Unlike the other fields, these two start with preset text, so their getters return it until
     * a setter replaces it.
     */
    private String gdSdkError = "sdk error code:";
    private String gdOk= "ok";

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

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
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

    public String getGdSdkError() {
        return gdSdkError;
    }

    /**
     * Replaces the preset prefix with the value exactly as given, including null.
     */
    public void setGdSdkError(String gdSdkError) {
        this.gdSdkError = gdSdkError;
    }

    public String getGdOk() {
        return gdOk;
    }

    public void setGdOk(String gdOk) {
        this.gdOk = gdOk;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so a null field appears as the word null in quotes,
        // e.g. gameName='null', and the ints print as decimal numbers.
        return "GDResInfo{" +
                "pluginPackageName='" + pluginPackageName + '\'' +
                ", pluginVersionCode='" + pluginVersionCode + '\'' +
                ", gameName='" + gameName + '\'' +
                ", platform='" + platform + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", orientationActivity=" + orientationActivity +
                ", orientationLogin=" + orientationLogin +
                ", orientationPay=" + orientationPay +
                ", gdSdkError='" + gdSdkError + '\'' +
                ", gdOk='" + gdOk + '\'' +
                '}';
    }
}
