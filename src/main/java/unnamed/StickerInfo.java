package unnamed;

import android.graphics.Bitmap;

/**
 * An image sticker: its bitmap, or else the drawable whose resource id is its resource name, its
 * opacity in percent, and the other values the editors give it.
 */
public class StickerInfo extends ComponentInfo {

    private String resourceName;
    private Bitmap bitmap;
    private String colorType;
    private String componentType;
    private int opacity;
    private int color;
    private String extraField;
    private int styleIndex;
    private String offset;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
