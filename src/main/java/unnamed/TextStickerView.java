package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;

/**
 * A text sticker on the editor canvas: the TextInfo's text in its font (assets/font/fontName),
 * colour and alpha, shadow and background, sized to fit its box, in the movable frame of
 * {@link ComponentView}. A double tap asks the listener to edit it.
 */
public class TextStickerView extends ComponentView {

    public interface TextTouchListener extends TouchListener {
        void onTextEditRequested();
    }

    private final TextView text;
    private TextInfo info;
    private TextTouchListener listener;

    public TextStickerView(Context context) {
        super(context, new TextView(context));
        text = (TextView) getChildAt(0);
        text.setGravity(Gravity.CENTER);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(text, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    /** Shows the info; with keepFrame the view keeps its current position, size and rotation. */
    public void applyTextInfo(TextInfo info, boolean keepFrame) {
        if (keepFrame && this.info != null) {
            info.setPosX(this.info.getPosX());
            info.setPosY(this.info.getPosY());
            info.setWidth(this.info.getWidth());
            info.setHeight(this.info.getHeight());
            info.setRotation(this.info.getRotation());
        }
        this.info = info;
        text.setText(info.getText());
        text.setTypeface(info.getFontName().isEmpty() ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), "font/" + info.getFontName()));
        text.setTextColor(ColorUtils.setAlphaComponent(info.getTextColor(), info.getTextAlpha() * 255 / 100));
        text.setShadowLayer(info.getShadowProgress(), 0, 0, info.getShadowColor());
        text.setBackgroundColor(ColorUtils.setAlphaComponent(info.getBgColor(), info.getBgAlpha()));
        setFrame(info);
    }

    public TextInfo getTextInfo() {
        return info;
    }

    public void setOnTextTouchListener(TextTouchListener listener) {
        this.listener = listener;
        setListener(listener);
    }

    @Override
    void onDoubleTapped() {
        listener.onTextEditRequested();
    }
}
