package unnamed;

/**
 * Where an editor component (a text or an image sticker) sits on the canvas: its position in
 * pixels, its size in pixels and its rotation in degrees about its centre.
 */
public class ComponentInfo {

    private float posX;
    private float posY;
    private int width;
    private int height;
    private float rotation;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
