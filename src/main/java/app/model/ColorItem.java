/*
 * Holds the app's display settings (name, logo, background, colors, flags and message fields), and
 * fromEntity fills them from an AppConfigEntity. Field initializers supply the defaults.
 * fromEntity keeps the default for the background type and for the seven colors from background to
 * button when the entity returns null, and copies every other field as it is. isPlainBackground
 * then uses the type and image fields to choose between a color background and an image
 * background.
 */
package app.model;

import com.quatanix.domain.entities.AppConfigEntity;

public final class ColorItem {
    public String appName = "VPN";
    public String appLogo;
    public String appBackgroundImage;
    public String appBackgroundType = "COLOR";
    public String appBackgroundColor = "#696969";
    public String appCardColor = "#C0C0C0";
    public String appCardConfigColor = "#C0C0C0";
    public String appDialogBackgroundColor = "#292d32cf";
    public String appBorderColor = "#424549";
    public String appTextColor = "#FFFFFF";
    public String appButtonColor = "#424549";
    public String appIconColor = "#E0EEEE";
    public boolean appAutoStart = false;
    public boolean appShowConnectionMode = true;
    public String appMessage;
    public String appMessageType;
    public String appUpdateUrl;
    public String appSupportButton;
    public String appWebView;

    /**
     * The entity must not be null, since its getters are called directly.
     */
    public static ColorItem fromEntity(AppConfigEntity entity) {
        ColorItem model = new ColorItem();
        model.appName = entity.getAppName();
        model.appLogo = entity.getAppLogo();
        model.appBackgroundImage = entity.getAppBackgroundImage();
        String temp = entity.getAppBackgroundType();
        if(temp!=null) model.appBackgroundType = temp;
        temp = entity.getAppBackgroundColor();
        if(temp!=null) model.appBackgroundColor = temp;
        temp = entity.getAppCardColor();
        if(temp!=null) model.appCardColor = temp;
        temp = entity.getAppCardConfigColor();
        if(temp!=null) model.appCardConfigColor = temp;
        temp = entity.getAppDialogBackgroundColor();
        if(temp!=null) model.appDialogBackgroundColor = temp;
        temp = entity.getAppBorderColor();
        if(temp!=null) model.appBorderColor = temp;
        temp = entity.getAppTextColor();
        if(temp!=null) model.appTextColor = temp;
        temp = entity.getAppButtonColor();
        if(temp!=null) model.appButtonColor = temp;
        // Unlike the colors above, the icon color is copied without a null check, so a null from
        // the entity replaces the default.
        model.appIconColor = entity.getAppIconColor();
        model.appAutoStart = entity.isAppAutoStart();
        model.appShowConnectionMode = entity.isAppShowConnectionMode();
        model.appMessage = entity.getAppMessage();
        model.appMessageType = entity.getAppMessageType();
        model.appUpdateUrl = entity.getAppUpdateUrl();
        model.appSupportButton = entity.getAppSupportButton();
        model.appWebView = entity.getAppWebView();
        return model;
    }

    /**
     * True when the type is COLOR, whatever the image, or when no image is set. For example, type
     * IMAGE with an empty image string still gives true. fromEntity never leaves appBackgroundType
     * null, because a null from the entity keeps the default.
     */
    public final boolean isPlainBackground() {
        return appBackgroundType.equals("COLOR") ||
              (appBackgroundImage == null || appBackgroundImage.isEmpty());
    }
}
