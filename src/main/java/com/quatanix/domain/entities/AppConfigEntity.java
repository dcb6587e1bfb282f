/*
 * Holds app appearance and behaviour settings read from JSON whose keys are the upper-case names
 * in the annotations, and returns them through getters. Color fields are stored exactly as
 * received, and each color getter passes the stored text through parseColor, so callers get either
 * a reordered or unchanged valid color or black, never null. Other strings and the two booleans
 * come back as stored. fromJson and toJson both work on the raw fields, so a round trip keeps the
 * original color text rather than the reordered form.
 */
package com.quatanix.domain.entities;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class AppConfigEntity {
    /**
     * Like the other boolean field, a key missing from the JSON leaves this false after fromJson.
     */
    @SerializedName("APP_AUTO_START")
    private boolean appAutoStart;

    /**
     * Expected as #RGB, #RRGGBB or #RRGGBBAA, as with every color field here; the getter, not the
     * setter, checks and reorders it.
     */
    @SerializedName("APP_BACKGROUND_COLOR")
    private String appBackgroundColor;

    @SerializedName("APP_BACKGROUND_IMAGE")
    private String appBackgroundImage;

    @SerializedName("APP_BACKGROUND_TYPE")
    private String appBackgroundType;

    @SerializedName("APP_BORDER_COLOR")
    private String appBorderColor;

    @SerializedName("APP_BUTTON_COLOR")
    private String appButtonColor;

    @SerializedName("APP_CARD_COLOR")
    private String appCardColor;

    @SerializedName("APP_CARD_CONFIG_COLOR")
    private String appCardConfigColor;

    @SerializedName("APP_DIALOG_BACKGROUND_COLOR")
    private String appDialogBackgroundColor;

    @SerializedName("APP_ICON_COLOR")
    private String appIconColor;

    @SerializedName("APP_LOGO")
    private String appLogo;

    @SerializedName("APP_MESSAGE")
    private String appMessage;

    @SerializedName("APP_MESSAGE_TYPE")
    private String appMessageType;

    @SerializedName("APP_NAME")
    private String appName;

    @SerializedName("APP_SHOW_CONNECTION_MODE")
    private boolean appShowConnectionMode;

    @SerializedName("APP_SUPPORT_BUTTON")
    private String appSupportButton;

    @SerializedName("APP_TEXT_COLOR")
    private String appTextColor;

    @SerializedName("APP_UPDATE_URL")
    private String appUpdateUrl;

    @SerializedName("APP_WEB_VIEW")
    private String appWebView;

    /**
     * Builds an instance from JSON text with Gson, keyed by the annotated names.
     */
    public static AppConfigEntity fromJson(String json) {
        // Keys absent from the JSON leave strings null and booleans false; a null argument gives
        // null rather than an instance.
        return new Gson().fromJson(json, AppConfigEntity.class);
    }

    /**
     * Move the alpha part of a #RRGGBBAA color to the front (#AARRGGBB)
     *
     * @param color String Color
     * @return String of the color, or black if the color is invalid
     */
    private String parseColor(String color) {
        // Null, a missing '#', a wrong digit count or a non-hex digit all fall back to black, so a
        // bad config value never reaches the caller as it was stored.
        if (!validateColor(color)) {
            return "#000000";
        }

        // Only the 9-character form is reordered, e.g. "#11223344" becomes "#44112233"; six- and
        // three-digit colors such as "#abc" pass through unchanged.
        if (color.length() == 9) {
            return "#" + color.substring(7, 9) + color.substring(1, 7);
        }

        return color;
    }

    private boolean validateColor(String color) {
        // The null check comes first so matches is never called on null; the anchors force the
        // whole string to match, so "#1234567" with seven digits fails.
        return color != null && color.matches("^#([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
    }

    public String getAppBackgroundColor() {
        // Every color getter follows this pattern of parsing on read, so a setter can store any
        // text without error.
        return parseColor(appBackgroundColor);
    }

    public String getAppBackgroundImage() {
        // Non-color getters return the stored value directly, which is null if the key was absent.
        return appBackgroundImage;
    }

    public String getAppBackgroundType() {
        return appBackgroundType;
    }

    public String getAppBorderColor() {
        return parseColor(appBorderColor);
    }

    public String getAppButtonColor() {
        return parseColor(appButtonColor);
    }

    public String getAppCardColor() {
        return parseColor(appCardColor);
    }

    public String getAppCardConfigColor() {
        return parseColor(appCardConfigColor);
    }

    public String getAppDialogBackgroundColor() {
        return parseColor(appDialogBackgroundColor);
    }

    public String getAppIconColor() {
        return parseColor(appIconColor);
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppMessage() {
        return appMessage;
    }

    public String getAppMessageType() {
        return appMessageType;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSupportButton() {
        return appSupportButton;
    }

    public String getAppTextColor() {
        return parseColor(appTextColor);
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public String getAppWebView() {
        return appWebView;
    }

    public boolean isAppAutoStart() {
        return appAutoStart;
    }

    public boolean isAppShowConnectionMode() {
        return appShowConnectionMode;
    }

    public void setAppAutoStart(boolean appAutoStart) {
        this.appAutoStart = appAutoStart;
    }

    /**
     * Stores the raw text; validation waits until the matching getter is called.
     */
    public void setAppBackgroundColor(String appBackgroundColor) {
        this.appBackgroundColor = appBackgroundColor;
    }

    public void setAppBackgroundImage(String appBackgroundImage) {
        this.appBackgroundImage = appBackgroundImage;
    }

    public void setAppBackgroundType(String appBackgroundType) {
        this.appBackgroundType = appBackgroundType;
    }

    public void setAppBorderColor(String appBorderColor) {
        this.appBorderColor = appBorderColor;
    }

    public void setAppButtonColor(String appButtonColor) {
        this.appButtonColor = appButtonColor;
    }

    public void setAppCardColor(String appCardColor) {
        this.appCardColor = appCardColor;
    }

    public void setAppCardConfigColor(String appCardConfigColor) {
        this.appCardConfigColor = appCardConfigColor;
    }

    public void setAppDialogBackgroundColor(String appDialogBackgroundColor) {
        this.appDialogBackgroundColor = appDialogBackgroundColor;
    }

    public void setAppIconColor(String appIconColor) {
        this.appIconColor = appIconColor;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setAppMessage(String appMessage) {
        this.appMessage = appMessage;
    }

    public void setAppMessageType(String appMessageType) {
        this.appMessageType = appMessageType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppShowConnectionMode(boolean appShowConnectionMode) {
        this.appShowConnectionMode = appShowConnectionMode;
    }

    public void setAppSupportButton(String appSupportButton) {
        this.appSupportButton = appSupportButton;
    }

    public void setAppTextColor(String appTextColor) {
        this.appTextColor = appTextColor;
    }

    public void setAppUpdateUrl(String appUpdateUrl) {
        this.appUpdateUrl = appUpdateUrl;
    }

    public void setAppWebView(String appWebView) {
        this.appWebView = appWebView;
    }

    public String toJson() {
        // Gson writes the fields, not the getters, so colors appear in their stored form under the
        // annotated keys; null fields are skipped by Gson's default settings.
        return new Gson().toJson(this);
    }
}
