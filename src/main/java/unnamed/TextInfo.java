/*
 * Plain data holder for a text sticker. TextStickerView.applyTextInfo reads these values to style
 * its TextView. Position, size and rotation come from ComponentInfo, and they are copied over from
 * the previous info when the frame is kept.
 */
package unnamed;

/**
 * A text sticker: the text, its font (a file in assets/font/, empty for the default), colour with
 * alpha in percent, shadow colour and amount, and background colour with alpha (0..255).
 */
public class TextInfo extends ComponentInfo {

    private String text;
    /**
     * TextStickerView calls isEmpty() on this, so it must be non-null before the info is applied.
     * A non-empty name is loaded from the assets path font/ plus the name.
     */
    private String fontName;
    private int textColor;
    /**
     * This is a percentage from 0 to 100. TextStickerView scales it by 255/100 with integer
     * division, so 50 becomes 127.
     */
    private int textAlpha;
    private int shadowColor;
    /**
     * Used as the shadow blur radius, with zero x and y offset.
     */
    private int shadowProgress;
    private int bgColor;
    private String bgDrawable;
    /**
     * Unlike textAlpha, this is applied directly as the alpha byte, so its range is 0..255 rather
     * than a percentage.
     */
    private int bgAlpha;
    private String fieldTwo;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public void setShadowProgress(int shadowProgress) {
        this.shadowProgress = shadowProgress;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public void setFieldTwo(String fieldTwo) {
        this.fieldTwo = fieldTwo;
    }
}
