package ru.zaldafen.puntopago.telcell.models.products;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

/**
 * A logo to show: where to download it, the file it is cached in, and how to lay it out.
 */
public class LogoImageData extends BaseData {

    @SerializedName("logoImage")
    private String logoImage;

    @SerializedName("localizedIcon")
    protected boolean iconLocalized;

    private int sizeX;
    private int sizeY;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int alignment;
    private int imageResId;
    private int circleBackgroundColor;
    private float backgroundAlpha;
    private int mainColor;

    protected LogoImageData(String logoImage) {
        this.logoImage = logoImage;
    }

    public LogoImageData(String logoImage, int sizeX, int sizeY, int marginLeft, int marginTop, int marginRight,
                         int marginBottom, int alignment, int imageResId, int circleBackgroundColor,
                         float backgroundAlpha, int mainColor) {
        this(logoImage);
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
        this.alignment = alignment;
        this.imageResId = imageResId;
        this.circleBackgroundColor = circleBackgroundColor;
        this.backgroundAlpha = backgroundAlpha;
        this.mainColor = mainColor;
    }

    public String getLogoImage() {
        return logoImage;
    }

    /**
     * The address the logo is downloaded from, relative to the server or absolute.
     */
    public String getFullPath() {
        return logoImage;
    }

    /**
     * The cached file's name in the app's files directory: the address's last path segment.
     */
    public String getLastPath() {
        if (logoImage == null) {
            return "";
        }
        return logoImage.substring(logoImage.lastIndexOf('/') + 1);
    }

    public boolean isIconLocalized() {
        return iconLocalized;
    }
}
