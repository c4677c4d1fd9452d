package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image sticker on the editor canvas: the StickerInfo's bitmap, or else the drawable whose id
 * is its resource name, at its opacity, in the movable frame of {@link ComponentView}.
 */
public class ImageStickerView extends ComponentView {

    public interface StickerTouchListener extends TouchListener {
    }

    private final ImageView image;

    public ImageStickerView(Context context) {
        super(context, new ImageView(context));
        image = (ImageView) getChildAt(0);
    }

    /** Scaling keeps the sticker within this size. */
    public void setDisplaySize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void setComponentInfo(StickerInfo info) {
        if (info.getBitmap() != null)
            image.setImageBitmap(info.getBitmap());
        else
            image.setImageResource(Integer.parseInt(info.getResourceName()));
        image.setAlpha(info.getOpacity() / 100f);
        setFrame(info);
    }

    public void setOnStickerTouchListener(StickerTouchListener listener) {
        setListener(listener);
    }
}
