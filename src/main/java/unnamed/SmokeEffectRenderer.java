/*
 * Builds a text-effect image by stacking bundled drawable layers around a caller's text, then
 * trims the stack to the shape of a frame drawable. The one static method uses fontID to pick a
 * layer set and decodes that set plus the frame named by layoutID. It then draws onto a new bitmap
 * the size of the frame, in this order: the frame, the lower layers, the centred text, the upper
 * layers. Last, it redraws the frame in DST_IN mode so only pixels under the frame's opaque areas
 * survive. The public static fields are plain shared state, kept apart from this drawing path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;

import belvotia.smokeeffect.R;

public class SmokeEffectRenderer {

    /**
     * Public, mutable statics: every class in the process reads and writes this same pair, and
     * both start at zero until something assigns them.
     */
    public static int cachedWidth = 0;
    public static int cachedHeight = 0;

    /**
     * A boxed Boolean, so it starts as null rather than false. Unboxing it, for example in an if
     * condition, before any assignment throws NullPointerException, so readers must null-check it
     * or make sure it has been set first.
     */
    public static Boolean adsRemovedFlag;

    /**
     * Identifier strings kept in public, non-final statics. Any code can reassign them at run
     * time, and every later reader then sees the new value.
     */
    public static String removeAdsProductId = "belvotia.smokeeffect.remove_ads";
    public static String removeWatermarkProductId = "belvotia.smokeeffect.remove_watermark";

    /**
     * Another public, non-final static String. This class only stores it, and the drawing method
     * below never reads it.
     */
    public static String billingPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";


    // Draws the text between the effect's overlay layers, then masks the result with the frame bitmap
    public static Bitmap createSmokeBitmap(final Context context, int layoutID, String text, int fontID, int textSize, Typeface textTypeface, int textColor) {
        // Starts as null, but every branch of the switch, including default, assigns a newly
        // created bitmap here. So when the method returns normally the result is never null.
        Bitmap effectBitmap = null;
            // Despite its name, fontID chooses a set of overlay drawables, not a typeface. Case n
            // decodes drawables whose names begin with _(n+1): fontID 4 uses _5_1 and _5_2, and
            // fontID 31 uses _32_1, _32_2 and _32_4. Any value not listed, such as 0, 33 or -1,
            // takes the default branch and the _1_ set.
            switch (fontID) {
                // Written first, but default still matches only values with no case label. The
                // break after its block is what stops control from falling through into case 1's
                // drawing code.
                default: {
                    // BitmapFactory.decodeResource returns null when a resource cannot be decoded,
                    // and the drawBitmap calls that follow expect a real bitmap. Overlays are
                    // drawn at the origin without scaling, so their pixel size should match the
                    // frame's.
                    Bitmap f1_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._1_1);
                    Bitmap f1_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._1_2);
                    // The frame comes from the caller's layoutID, and its decoded width and height
                    // fix the output size. For example, a 1080x720 frame gives a 1080x720 result,
                    // so a larger overlay is cropped and a smaller one leaves the rest of the
                    // canvas uncovered.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    // ARGB_8888 keeps a full alpha channel. The final DST_IN draw needs that
                    // channel to turn pixels outside the frame's shape transparent.
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    // The canvas writes straight into effectBitmap, so every draw below builds up
                    // the returned image in call order, with later layers covering earlier ones.
                    Canvas canvas_f1 = new Canvas(effectBitmap);
                    // This paint is only for the final masking draw. Setting DST_IN now has no
                    // effect on the drawBitmap calls with a null paint that come before it.
                    Paint paint_f1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // Drawn with a null paint, so normal source-over applies. The frame's own
                    // pixels become the bottom layer and show only where the later layers leave
                    // gaps.
                    canvas_f1.drawBitmap(foreground_Bitmap, 0, 0, null);
                    // The lower overlay goes under the text, so the glyphs drawn next sit on top
                    // of it.
                    canvas_f1.drawBitmap(f1_1, 0, 0, null);
                    // The text paint starts as a white fill. White stays unless the caller passes
                    // a non-zero colour.
                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    // Paint text size is in pixels. It is applied before ascent and descent are
                    // read below, because both metrics scale with it.
                    mpaint.setTextSize(textSize);
                    // A null typeface leaves the Paint's default typeface in place instead of
                    // clearing it.
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    // Zero is the same int as Color.TRANSPARENT, so it means "keep white". For
                    // example, 0xFFFF0000 paints red, while 0x00FF0000 is non-zero and still
                    // applied, which gives invisible text.
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    // With CENTER alignment the x passed to drawText is the middle of the text
                    // run, not its left edge.
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The x is half the canvas width by integer division. For y, ascent is
                    // negative and descent positive: with height 1000, ascent -40 and descent 10,
                    // y = 500 - (-30/2) = 515. The glyphs then span 475 to 525, with their middle
                    // on row 500.
                    canvas_f1.drawText(text, canvas_f1.getWidth() / 2,
                            (int) (canvas_f1.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);
                    // The upper overlay is drawn after the text, so where it has opaque pixels it
                    // covers parts of the letters.
                    canvas_f1.drawBitmap(f1_2, 0, 0, null);
                    // DST_IN keeps each existing pixel scaled by the frame's alpha at that spot
                    // and ignores the frame's colour. A pixel under frame alpha 255 stays as is,
                    // under 128 keeps about half its alpha, and under 0 becomes fully transparent.
                    canvas_f1.drawBitmap(foreground_Bitmap, 0, 0, paint_f1);
                    // Clears the transfer mode from the mask paint now that the masking draw is
                    // done.
                    paint_f1.setXfermode(null);
                }
                // Ends the default branch. Because default is written first, removing this break
                // would also run case 1's full drawing sequence and replace effectBitmap with a
                // second bitmap.
                break;
                // fontID 1 uses the _2_ set: _2_1 below the text, then _2_2 and _2_3 above it in
                // that order, so _2_3 ends up on top wherever the two overlap.
                case 1: {
                    Bitmap f2_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._2_1);
                    Bitmap f2_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._2_2);
                    Bitmap f2_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._2_3);
                    // As in every branch, the frame is decoded separately here. Its size alone
                    // decides the canvas, so the overlays decoded above should match it.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f2 = new Canvas(effectBitmap);
                    Paint paint_f2 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame goes down first with default blending, before any overlay, so it
                    // is the base of the picture.
                    canvas_f2.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f2.drawBitmap(f2_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // Same centring as the default branch: half width for x, and for y half height
                    // minus the average of descent and ascent, which puts the glyphs' vertical
                    // middle on the canvas midline.
                    canvas_f2.drawText(text, canvas_f2.getWidth() / 2,
                            (int) (canvas_f2.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    canvas_f2.drawBitmap(f2_2, 0, 0, null);
                    // _2_3 comes after _2_2, so it covers both the text and _2_2 where its pixels
                    // are opaque.
                    canvas_f2.drawBitmap(f2_3, 0, 0, null);
                    // The masking draw cuts everything drawn so far to the frame's alpha. Pixels
                    // outside the frame's opaque area become transparent in the returned bitmap.
                    canvas_f2.drawBitmap(foreground_Bitmap, 0, 0, paint_f2);
                }
                break;
                // fontID 2 uses the _3_ set: _3_1 under the text, then _3_2 and _3_3 over it, in
                // that order.
                case 2: {
                    Bitmap f3_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._3_1);
                    Bitmap f3_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._3_2);
                    Bitmap f3_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._3_3);
                    // The frame named by layoutID decides the canvas size. The three _3_ overlays
                    // are drawn unscaled at the origin over it.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f3 = new Canvas(effectBitmap);
                    Paint paint_f3 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // A normal draw of the frame first. Its colours show only where the overlays
                    // and text leave gaps.
                    canvas_f3.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f3.drawBitmap(f3_1, 0, 0, null);
                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The vertical offset subtracts half of (descent + ascent). Since ascent is
                    // negative, a larger text size pushes the baseline further down so the text
                    // stays centred on the midline.
                    canvas_f3.drawText(text, canvas_f3.getWidth() / 2,
                            (int) (canvas_f3.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    canvas_f3.drawBitmap(f3_2, 0, 0, null);
                    // _3_3 is the top layer, drawn after _3_2, and covers it where both have
                    // opaque pixels.
                    canvas_f3.drawBitmap(f3_3, 0, 0, null);
                    // DST_IN with the frame as source: each pixel's alpha is multiplied by the
                    // frame's alpha, and the frame's colour is not added.
                    canvas_f3.drawBitmap(foreground_Bitmap, 0, 0, paint_f3);
                }
                break;
                // fontID 3 uses the _4_ set: _4_1 below the text, and _4_2 then _4_3 above it.
                case 3: {
                    Bitmap f4_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._4_1);
                    Bitmap f4_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._4_2);
                    Bitmap f4_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._4_3);
                    // If layoutID does not decode, there is no frame to size the canvas from, and
                    // the call to read its width cannot succeed.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f4 = new Canvas(effectBitmap);
                    Paint paint_f4 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f4.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The base layer is the frame itself, drawn with a null paint, so normal
                    // source-over blending applies.
                    canvas_f4.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f4.drawBitmap(f4_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // As elsewhere, a zero textColor leaves the white set just before. Any
                    // non-zero ARGB value replaces it, including one whose alpha is zero.
                    canvas_f4.drawText(text, canvas_f4.getWidth() / 2,
                            (int) (canvas_f4.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    canvas_f4.drawBitmap(f4_2, 0, 0, null);
                    // _4_3 is drawn after _4_2, so the later overlay wins where the two overlap.
                    canvas_f4.drawBitmap(f4_3, 0, 0, null);
                    // The last draw trims the composite to the frame's shape through its alpha
                    // channel. Pixels where the frame is transparent end up transparent.
                    canvas_f4.drawBitmap(foreground_Bitmap, 0, 0, paint_f4);
                }
                break;
                // fontID 4 uses the _5_ set: one overlay, _5_1, under the text and one, _5_2, over
                // it.
                case 4: {
                    Bitmap f5_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._5_1);
                    Bitmap f5_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._5_2);
                    // The frame is decoded after the overlays, but only its dimensions and pixels
                    // matter. The order of the decodes does not change the picture.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f5 = new Canvas(effectBitmap);
                    Paint paint_f5 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f5.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn first, so it sits under _5_1 and under the text.
                    canvas_f5.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f5.drawBitmap(f5_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The horizontal centre uses integer division: for a width of 1081, x is 540,
                    // and with CENTER alignment the text is centred on that column.
                    canvas_f5.drawText(text, canvas_f5.getWidth() / 2,
                            (int) (canvas_f5.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // The single upper overlay, drawn after the text, so it can cover letters.
                    canvas_f5.drawBitmap(f5_2, 0, 0, null);
                    // This masking draw uses the paint set to DST_IN when the branch started.
                    canvas_f5.drawBitmap(foreground_Bitmap, 0, 0, paint_f5);
                    // Clears the DST_IN mode from the mask paint after its one use.
                    paint_f5.setXfermode(null);
                }
                break;
                // fontID 5 uses the _6_ set: _6_1 under the text, then _6_2 and _6_3 over it.
                case 5: {
                    Bitmap f6_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._6_1);
                    Bitmap f6_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._6_2);
                    Bitmap f6_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._6_3);
                    // Output size comes from this frame bitmap. The other layers are placed at the
                    // origin without scaling.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f6 = new Canvas(effectBitmap);
                    Paint paint_f6 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f6.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // The first draw of the frame uses a null paint, so the frame is simply
                    // painted as the base.
                    canvas_f6.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f6.drawBitmap(f6_1, 0, 0, null);
                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // Text is drawn in one call with no wrapping. A long string wider than the
                    // canvas runs past both edges, because it is centred on the middle column.
                    canvas_f6.drawText(text, canvas_f6.getWidth() / 2,
                            (int) (canvas_f6.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    canvas_f6.drawBitmap(f6_2, 0, 0, null);
                    // _6_3 is the final overlay and sits above both _6_2 and the text.
                    canvas_f6.drawBitmap(f6_3, 0, 0, null);
                    // The DST_IN redraw keeps only pixels where the frame has alpha, scaled by
                    // that alpha.
                    canvas_f6.drawBitmap(foreground_Bitmap, 0, 0, paint_f6);
                }
                break;
                // fontID 6 uses the _7_ set: _7_1 under the text, and _7_2 then _7_3 over it.
                case 6: {
                    Bitmap f7_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._7_1);
                    Bitmap f7_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._7_2);
                    Bitmap f7_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._7_3);
                    // The frame named by layoutID sets the width and height of the new bitmap
                    // created next.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f7 = new Canvas(effectBitmap);
                    Paint paint_f7 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f7.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // The frame is painted as the base layer before _7_1 is drawn over it.
                    canvas_f7.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f7.drawBitmap(f7_1, 0, 0, null);
                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // For height 800, ascent -30 and descent 8, y = 400 - (-22/2) = 411. The
                    // glyphs span 381 to 419, centred on row 400.
                    canvas_f7.drawText(text, canvas_f7.getWidth() / 2,
                            (int) (canvas_f7.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    canvas_f7.drawBitmap(f7_2, 0, 0, null);
                    // _7_3 is drawn last among the overlays, so it covers _7_2 and the text.
                    canvas_f7.drawBitmap(f7_3, 0, 0, null);
                    // A second draw of the same frame, this time as a DST_IN mask: the frame's
                    // alpha decides how much of each composite pixel survives.
                    canvas_f7.drawBitmap(foreground_Bitmap, 0, 0, paint_f7);
                }
                break;
                // fontID 7 uses the _8_ set: _8_1 below the text and _8_2 above it.
                case 7: {
                    Bitmap f8_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._8_1);
                    Bitmap f8_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._8_2);
                    // This frame's dimensions define the output bitmap, so the two _8_ overlays
                    // should share them.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f8 = new Canvas(effectBitmap);
                    Paint paint_f8 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f8.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The base layer is the frame, drawn with default blending.
                    canvas_f8.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f8.drawBitmap(f8_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // Colour, size and typeface are all set before this call. Changing the size
                    // after drawText would not affect text already drawn.
                    canvas_f8.drawText(text, canvas_f8.getWidth() / 2,
                            (int) (canvas_f8.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // The upper overlay is drawn over the finished text.
                    canvas_f8.drawBitmap(f8_2, 0, 0, null);
                    // DST_IN masking with the frame: transparent frame pixels clear the composite,
                    // and opaque ones keep it unchanged.
                    canvas_f8.drawBitmap(foreground_Bitmap, 0, 0, paint_f8);
                    // Removes the transfer mode from the mask paint after the masking draw.
                    paint_f8.setXfermode(null);
                }
                break;
                // fontID 8 uses the _9_ set: _9_1 under the text and _9_2 over it.
                case 8: {
                    Bitmap f9_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._9_1);
                    Bitmap f9_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._9_2);
                    // The frame is decoded from layoutID and sets the canvas size.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f9 = new Canvas(effectBitmap);
                    Paint paint_f9 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f9.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn normally first, forming the base that the overlays and
                    // text cover.
                    canvas_f9.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f9.drawBitmap(f9_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The baseline is computed so the space between ascent and descent is centred
                    // vertically. Without the metric term, the baseline itself would sit on the
                    // midline and the text would look raised.
                    canvas_f9.drawText(text, canvas_f9.getWidth() / 2,
                            (int) (canvas_f9.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _9_2 is drawn over the text and can hide parts of it.
                    canvas_f9.drawBitmap(f9_2, 0, 0, null);
                    // The frame is drawn again through the DST_IN paint, which keeps only what
                    // lies inside the frame's non-transparent area.
                    canvas_f9.drawBitmap(foreground_Bitmap, 0, 0, paint_f9);
                    paint_f9.setXfermode(null);
                }
                break;
                // fontID 9 uses the _10_ set: _10_1 under the text and _10_2 over it.
                case 9: {
                    Bitmap f10_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._10_1);
                    Bitmap f10_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._10_2);
                    // The decoded frame's width and height are used as-is for the new ARGB_8888
                    // bitmap.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f10 = new Canvas(effectBitmap);
                    Paint paint_f10 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f10.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame comes first with a null paint, which is standard source-over.
                    canvas_f10.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f10.drawBitmap(f10_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The int cast truncates the float baseline toward zero. For example, 515.7
                    // becomes 515, shifting the text by less than one pixel.
                    canvas_f10.drawText(text, canvas_f10.getWidth() / 2,
                            (int) (canvas_f10.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // The upper overlay is drawn after the text.
                    canvas_f10.drawBitmap(f10_2, 0, 0, null);
                    // The last draw multiplies every pixel's alpha by the frame's alpha at the
                    // same position.
                    canvas_f10.drawBitmap(foreground_Bitmap, 0, 0, paint_f10);
                    paint_f10.setXfermode(null);
                }
                break;
                // fontID 10 uses the _11_ set: _11_1 below the text and _11_2 above it.
                case 10: {
                    Bitmap f11_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._11_1);
                    Bitmap f11_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._11_2);
                    // The frame from layoutID decides the output size. The _11_ overlays are drawn
                    // unscaled at the origin.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f11 = new Canvas(effectBitmap);
                    Paint paint_f11 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f11.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is the bottom of the visible stack.
                    canvas_f11.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f11.drawBitmap(f11_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // With a null typeface and zero colour, this draws white text in the Paint's
                    // default typeface at the given pixel size.
                    canvas_f11.drawText(text, canvas_f11.getWidth() / 2,
                            (int) (canvas_f11.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // Drawn after the text, so this overlay's opaque pixels cover the letters.
                    canvas_f11.drawBitmap(f11_2, 0, 0, null);
                    // The DST_IN pass clips the whole composite to the frame's alpha shape.
                    canvas_f11.drawBitmap(foreground_Bitmap, 0, 0, paint_f11);
                    paint_f11.setXfermode(null);
                }
                break;
                // fontID 11 has the largest set: _12_1 and _12_2 under the text, then _12_3,
                // _12_4, _12_6 and _12_7 over it. No _12_5 is decoded.
                case 11: {
                    Bitmap f12_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._12_1);
                    Bitmap f12_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._12_2);
                    Bitmap f12_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._12_3);
                    Bitmap f12_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._12_4);
                    Bitmap f12_6 = BitmapFactory.decodeResource(context.getResources(), R.drawable._12_6);
                    Bitmap f12_7 = BitmapFactory.decodeResource(context.getResources(), R.drawable._12_7);
                    // Six overlays are decoded here, and the frame still alone decides the canvas
                    // size.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f12 = new Canvas(effectBitmap);
                    Paint paint_f12 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f12.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn first as the base layer.
                    canvas_f12.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f12.drawBitmap(f12_1, 0, 0, null);
                    // _12_2 is the second lower layer, drawn over _12_1 and still beneath the
                    // text.
                    canvas_f12.drawBitmap(f12_2, 0, 0, null);


                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The same centring formula as the other branches, so the text's vertical
                    // middle lands on the canvas midline.
                    canvas_f12.drawText(text, canvas_f12.getWidth() / 2,
                            (int) (canvas_f12.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // From here the four upper overlays are drawn in order _12_3, _12_4, _12_6,
                    // _12_7. Each one covers the ones before it and the text.
                    canvas_f12.drawBitmap(f12_3, 0, 0, null);
                    canvas_f12.drawBitmap(f12_4, 0, 0, null);
                    canvas_f12.drawBitmap(f12_6, 0, 0, null);
                    canvas_f12.drawBitmap(f12_7, 0, 0, null);
                    // After all six overlays, the frame's alpha masks the composite through
                    // DST_IN.
                    canvas_f12.drawBitmap(foreground_Bitmap, 0, 0, paint_f12);
                    paint_f12.setXfermode(null);
                }
                break;
                // fontID 12 uses the _13_ set: _13_1 under the text and _13_2 over it.
                case 12: {
                    Bitmap f13_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._13_1);
                    Bitmap f13_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._13_2);
                    // The canvas matches the frame's decoded dimensions exactly.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f13 = new Canvas(effectBitmap);
                    Paint paint_f13 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f13.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn with default blending as the base layer.
                    canvas_f13.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f13.drawBitmap(f13_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // x is half the canvas width and y is the metric-adjusted midline, both taken
                    // from this branch's own canvas.
                    canvas_f13.drawText(text, canvas_f13.getWidth() / 2,
                            (int) (canvas_f13.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _13_2 is drawn over the text.
                    canvas_f13.drawBitmap(f13_2, 0, 0, null);
                    // DST_IN keeps the destination where the frame is opaque and clears it where
                    // the frame is transparent.
                    canvas_f13.drawBitmap(foreground_Bitmap, 0, 0, paint_f13);
                    paint_f13.setXfermode(null);
                }
                break;
                // fontID 13 uses the _14_ set: _14_1 beneath the text and _14_2 on top.
                case 13: {
                    Bitmap f14_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._14_1);
                    Bitmap f14_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._14_2);
                    // The frame decoded from layoutID fixes the output width and height.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f14 = new Canvas(effectBitmap);
                    Paint paint_f14 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f14.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // Frame first, using normal source-over blending.
                    canvas_f14.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f14.drawBitmap(f14_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // With CENTER alignment the measured text width is split evenly either side of
                    // the centre column.
                    canvas_f14.drawText(text, canvas_f14.getWidth() / 2,
                            (int) (canvas_f14.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // The upper overlay sits on top of the text.
                    canvas_f14.drawBitmap(f14_2, 0, 0, null);
                    // The masking draw through the DST_IN paint cuts the image to the frame's
                    // shape.
                    canvas_f14.drawBitmap(foreground_Bitmap, 0, 0, paint_f14);
                    paint_f14.setXfermode(null);
                }
                break;
                // fontID 14 uses the _15_ set: _15_1, _15_2 and _15_3 below the text, and _15_5
                // above it. No _15_4 is decoded.
                case 14: {
                    Bitmap f15_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._15_1);
                    Bitmap f15_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._15_2);
                    Bitmap f15_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._15_3);
                    Bitmap f15_5 = BitmapFactory.decodeResource(context.getResources(), R.drawable._15_5);
                    // As before, the frame's size alone decides the canvas size.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f15 = new Canvas(effectBitmap);
                    Paint paint_f15 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f15.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is the base, with three lower overlays drawn over it in order.
                    canvas_f15.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f15.drawBitmap(f15_1, 0, 0, null);
                    canvas_f15.drawBitmap(f15_2, 0, 0, null);
                    // _15_3 is the last of the three lower layers and lies directly under the
                    // text.
                    canvas_f15.drawBitmap(f15_3, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The text lands above _15_1 through _15_3 and below _15_5.
                    canvas_f15.drawText(text, canvas_f15.getWidth() / 2,
                            (int) (canvas_f15.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _15_5 is the single upper overlay.
                    canvas_f15.drawBitmap(f15_5, 0, 0, null);
                    // The frame's alpha masks the composite through DST_IN.
                    canvas_f15.drawBitmap(foreground_Bitmap, 0, 0, paint_f15);
                    paint_f15.setXfermode(null);
                }
                break;
                // fontID 15 uses the _16_ set: _16_1 under the text and _16_2 over it.
                case 15: {
                    Bitmap f16_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._16_1);
                    Bitmap f16_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._16_2);
                    // The frame named by layoutID sets the output dimensions.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f16 = new Canvas(effectBitmap);
                    Paint paint_f16 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f16.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn normally as the bottom layer.
                    canvas_f16.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f16.drawBitmap(f16_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // Vertical centring: for height 600, ascent -24 and descent 6, y = 300 + 9 =
                    // 309, so the glyphs span 285 to 315.
                    canvas_f16.drawText(text, canvas_f16.getWidth() / 2,
                            (int) (canvas_f16.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // The upper overlay is drawn after the text.
                    canvas_f16.drawBitmap(f16_2, 0, 0, null);
                    // DST_IN masking with the frame: the result keeps destination colour and
                    // scales its alpha by the frame's alpha.
                    canvas_f16.drawBitmap(foreground_Bitmap, 0, 0, paint_f16);
                    paint_f16.setXfermode(null);
                }
                break;
                // fontID 16 uses the _17_ set: _17_1 below the text and _17_2 above it.
                case 16: {
                    Bitmap f17_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._17_1);
                    Bitmap f17_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._17_2);
                    // Only the frame's dimensions size the canvas. The overlays are drawn unscaled
                    // at the origin.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f17 = new Canvas(effectBitmap);
                    Paint paint_f17 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f17.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame goes down first with a null paint.
                    canvas_f17.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f17.drawBitmap(f17_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The text is drawn after the lower overlay and before the upper one.
                    canvas_f17.drawText(text, canvas_f17.getWidth() / 2,
                            (int) (canvas_f17.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _17_2 covers the text where it is opaque.
                    canvas_f17.drawBitmap(f17_2, 0, 0, null);
                    // The final DST_IN pass limits the visible image to the frame's shape.
                    canvas_f17.drawBitmap(foreground_Bitmap, 0, 0, paint_f17);
                    paint_f17.setXfermode(null);
                }
                break;
                // fontID 17 uses _18_1 under the text, and _18_3 then _18_4 over it. No _18_2 is
                // decoded.
                case 17: {
                    Bitmap f18_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._18_1);
                    Bitmap f18_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._18_3);
                    Bitmap f18_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._18_4);
                    // The frame from layoutID sets the size of the bitmap created next.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f18 = new Canvas(effectBitmap);
                    Paint paint_f18 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f18.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is the base layer, drawn with normal blending.
                    canvas_f18.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f18.drawBitmap(f18_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The same metric-based vertical centring applies here.
                    canvas_f18.drawText(text, canvas_f18.getWidth() / 2,
                            (int) (canvas_f18.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    canvas_f18.drawBitmap(f18_3, 0, 0, null);
                    // _18_4 is drawn after _18_3 and sits on top of it.
                    canvas_f18.drawBitmap(f18_4, 0, 0, null);
                    // The frame is redrawn as a DST_IN mask over the whole composite.
                    canvas_f18.drawBitmap(foreground_Bitmap, 0, 0, paint_f18);
                    paint_f18.setXfermode(null);
                }
                break;
                // fontID 18 uses _19_1 and _19_2 under the text, and _19_4 over it. No _19_3 is
                // decoded.
                case 18: {
                    Bitmap f19_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._19_1);
                    Bitmap f19_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._19_2);
                    Bitmap f19_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._19_4);
                    // The frame's width and height become the output's.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f19 = new Canvas(effectBitmap);
                    Paint paint_f19 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f19.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn first, then both lower overlays in order.
                    canvas_f19.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f19.drawBitmap(f19_1, 0, 0, null);
                    // _19_2 lies above _19_1 and directly under the text.
                    canvas_f19.drawBitmap(f19_2, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The text sits between the two lower overlays and _19_4.
                    canvas_f19.drawText(text, canvas_f19.getWidth() / 2,
                            (int) (canvas_f19.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _19_4 is the only upper overlay.
                    canvas_f19.drawBitmap(f19_4, 0, 0, null);
                    // DST_IN masking trims the composite to the frame's alpha.
                    canvas_f19.drawBitmap(foreground_Bitmap, 0, 0, paint_f19);
                    paint_f19.setXfermode(null);
                }
                break;
                // fontID 19 uses _20_1 and _20_2 below the text, and _20_4 above it. No _20_3 is
                // decoded.
                case 19: {
                    Bitmap f20_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._20_1);
                    Bitmap f20_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._20_2);
                    Bitmap f20_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._20_4);
                    // The frame named by layoutID sets the canvas dimensions.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f20 = new Canvas(effectBitmap);
                    Paint paint_f20 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f20.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is the base, followed by two lower overlays.
                    canvas_f20.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f20.drawBitmap(f20_1, 0, 0, null);
                    // _20_2 is the upper of the two layers beneath the text.
                    canvas_f20.drawBitmap(f20_2, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // x and y come from this canvas, so the text is centred within the frame's
                    // dimensions.
                    canvas_f20.drawText(text, canvas_f20.getWidth() / 2,
                            (int) (canvas_f20.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _20_4 is drawn over the text.
                    canvas_f20.drawBitmap(f20_4, 0, 0, null);
                    // The frame's alpha masks everything drawn before it.
                    canvas_f20.drawBitmap(foreground_Bitmap, 0, 0, paint_f20);
                    paint_f20.setXfermode(null);
                }
                break;
                // fontID 20 uses _21_1 and _21_2 under the text, and _21_4 over it. No _21_3 is
                // decoded.
                case 20: {
                    Bitmap f21_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._21_1);
                    Bitmap f21_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._21_2);
                    Bitmap f21_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._21_4);
                    // The decoded frame fixes the output size.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f21 = new Canvas(effectBitmap);
                    Paint paint_f21 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f21.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn first with a null paint, then the two lower overlays.
                    canvas_f21.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f21.drawBitmap(f21_1, 0, 0, null);
                    // _21_2 is the last layer beneath the text.
                    canvas_f21.drawBitmap(f21_2, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // A text size of 0 is passed straight to the Paint, with no check here.
                    canvas_f21.drawText(text, canvas_f21.getWidth() / 2,
                            (int) (canvas_f21.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _21_4 is drawn after the text.
                    canvas_f21.drawBitmap(f21_4, 0, 0, null);
                    // The DST_IN redraw clips the composite to where the frame has alpha.
                    canvas_f21.drawBitmap(foreground_Bitmap, 0, 0, paint_f21);
                    paint_f21.setXfermode(null);
                }
                break;
                // fontID 21 uses _22_1 under the text, and _22_3 then _22_4 over it. No _22_2 is
                // decoded.
                case 21: {
                    Bitmap f22_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._22_1);
                    Bitmap f22_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._22_3);
                    Bitmap f22_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._22_4);
                    // The frame from layoutID sets the canvas size.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f22 = new Canvas(effectBitmap);
                    Paint paint_f22 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f22.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is the base layer, drawn with default blending.
                    canvas_f22.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f22.drawBitmap(f22_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The same centring as every branch: half width, and the metric-adjusted half
                    // height.
                    canvas_f22.drawText(text, canvas_f22.getWidth() / 2,
                            (int) (canvas_f22.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    canvas_f22.drawBitmap(f22_3, 0, 0, null);
                    // _22_4 is drawn after _22_3 and covers it where both are opaque.
                    canvas_f22.drawBitmap(f22_4, 0, 0, null);
                    // DST_IN multiplies the composite's alpha by the frame's alpha.
                    canvas_f22.drawBitmap(foreground_Bitmap, 0, 0, paint_f22);
                    paint_f22.setXfermode(null);
                }
                break;
                // fontID 22 uses _23_1 under the text and _23_3 over it. No _23_2 is decoded.
                case 22: {
                    Bitmap f23_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._23_1);
                    Bitmap f23_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._23_3);
                    // The canvas takes the frame's dimensions.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f23 = new Canvas(effectBitmap);
                    Paint paint_f23 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f23.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn first as the base layer.
                    canvas_f23.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f23.drawBitmap(f23_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The text is drawn between _23_1 and _23_3.
                    canvas_f23.drawText(text, canvas_f23.getWidth() / 2,
                            (int) (canvas_f23.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // The single upper overlay.
                    canvas_f23.drawBitmap(f23_3, 0, 0, null);
                    // The final masking draw against the frame's alpha.
                    canvas_f23.drawBitmap(foreground_Bitmap, 0, 0, paint_f23);
                    paint_f23.setXfermode(null);
                }
                break;
                // fontID 23 uses _24_1 and _24_2 under the text, and _24_4 over it. No _24_3 is
                // decoded.
                case 23: {
                    Bitmap f24_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._24_1);
                    Bitmap f24_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._24_2);
                    Bitmap f24_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._24_4);
                    // The frame from layoutID fixes the width and height.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f24 = new Canvas(effectBitmap);
                    Paint paint_f24 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f24.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame first, then the two lower overlays in order.
                    canvas_f24.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f24.drawBitmap(f24_1, 0, 0, null);
                    // _24_2 is the top of the layers beneath the text.
                    canvas_f24.drawBitmap(f24_2, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // Centred on the canvas midpoint, using the text paint's ascent and descent.
                    canvas_f24.drawText(text, canvas_f24.getWidth() / 2,
                            (int) (canvas_f24.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _24_4 is drawn over the text.
                    canvas_f24.drawBitmap(f24_4, 0, 0, null);
                    // DST_IN masking with the frame.
                    canvas_f24.drawBitmap(foreground_Bitmap, 0, 0, paint_f24);
                    paint_f24.setXfermode(null);
                }
                break;
                // fontID 24 uses _25_1 under the text and _25_3 over it.
                case 24: {
                    Bitmap f25_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._25_1);
                    Bitmap f25_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._25_3);
                    // The frame decides the output dimensions.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f25 = new Canvas(effectBitmap);
                    Paint paint_f25 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f25.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn normally as the base.
                    canvas_f25.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f25.drawBitmap(f25_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The text goes on top of _25_1.
                    canvas_f25.drawText(text, canvas_f25.getWidth() / 2,
                            (int) (canvas_f25.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // The upper overlay, drawn after the text.
                    canvas_f25.drawBitmap(f25_3, 0, 0, null);
                    // The composite is clipped to the frame's alpha through DST_IN.
                    canvas_f25.drawBitmap(foreground_Bitmap, 0, 0, paint_f25);
                    paint_f25.setXfermode(null);
                }
                break;
                // fontID 25 uses _26_1 under the text and _26_3 over it.
                case 25: {
                    Bitmap f26_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._26_1);
                    Bitmap f26_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._26_3);
                    // The frame named by layoutID sets the canvas size.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f26 = new Canvas(effectBitmap);
                    Paint paint_f26 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f26.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is the base layer.
                    canvas_f26.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f26.drawBitmap(f26_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The same centred placement as the other branches.
                    canvas_f26.drawText(text, canvas_f26.getWidth() / 2,
                            (int) (canvas_f26.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _26_3 sits over the text.
                    canvas_f26.drawBitmap(f26_3, 0, 0, null);
                    // The DST_IN pass keeps only the area inside the frame's alpha.
                    canvas_f26.drawBitmap(foreground_Bitmap, 0, 0, paint_f26);
                    paint_f26.setXfermode(null);
                }
                break;
                // fontID 26 uses _27_1 under the text and _27_3 over it.
                case 26: {
                    Bitmap f27_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._27_1);
                    Bitmap f27_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._27_3);
                    // The decoded frame gives the output width and height.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f27 = new Canvas(effectBitmap);
                    Paint paint_f27 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f27.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn first with normal blending.
                    canvas_f27.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f27.drawBitmap(f27_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The text is drawn on top of _27_1.
                    canvas_f27.drawText(text, canvas_f27.getWidth() / 2,
                            (int) (canvas_f27.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _27_3 is drawn after the text.
                    canvas_f27.drawBitmap(f27_3, 0, 0, null);
                    // Masking by the frame's alpha through DST_IN.
                    canvas_f27.drawBitmap(foreground_Bitmap, 0, 0, paint_f27);
                    paint_f27.setXfermode(null);
                }
                break;
                // fontID 27 uses _28_1 under the text and _28_3 over it.
                case 27: {
                    Bitmap f28_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._28_1);
                    Bitmap f28_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._28_3);
                    // The frame from layoutID sets the canvas dimensions.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f28 = new Canvas(effectBitmap);
                    Paint paint_f28 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f28.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame forms the base layer.
                    canvas_f28.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f28.drawBitmap(f28_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // Centred horizontally on the middle column and vertically on the
                    // metric-adjusted midline.
                    canvas_f28.drawText(text, canvas_f28.getWidth() / 2,
                            (int) (canvas_f28.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // The upper overlay covers the text where it is opaque.
                    canvas_f28.drawBitmap(f28_3, 0, 0, null);
                    // The DST_IN redraw trims the image to the frame's shape.
                    canvas_f28.drawBitmap(foreground_Bitmap, 0, 0, paint_f28);
                    paint_f28.setXfermode(null);
                }
                break;
                // fontID 28 uses _29_1 under the text, and _29_3 then _29_4 over it.
                case 28: {
                    Bitmap f29_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._29_1);
                    Bitmap f29_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._29_3);
                    Bitmap f29_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._29_4);
                    // The frame's dimensions decide the output size.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f29 = new Canvas(effectBitmap);
                    Paint paint_f29 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f29.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame first, then the lower overlay.
                    canvas_f29.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f29.drawBitmap(f29_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The text is placed between _29_1 and the two upper overlays.
                    canvas_f29.drawText(text, canvas_f29.getWidth() / 2,
                            (int) (canvas_f29.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    canvas_f29.drawBitmap(f29_3, 0, 0, null);
                    // _29_4 is drawn last among the overlays and sits on top.
                    canvas_f29.drawBitmap(f29_4, 0, 0, null);
                    // The frame's alpha masks the composite.
                    canvas_f29.drawBitmap(foreground_Bitmap, 0, 0, paint_f29);
                    paint_f29.setXfermode(null);
                }
                break;
                // fontID 29 uses _30_1 under the text and _30_3 over it.
                case 29: {
                    Bitmap f30_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._30_1);
                    Bitmap f30_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._30_3);
                    // The frame named by layoutID sizes the canvas.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f30 = new Canvas(effectBitmap);
                    Paint paint_f30 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f30.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn as the base layer.
                    canvas_f30.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f30.drawBitmap(f30_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The same centring as in the other branches.
                    canvas_f30.drawText(text, canvas_f30.getWidth() / 2,
                            (int) (canvas_f30.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // The upper overlay, drawn after the text.
                    canvas_f30.drawBitmap(f30_3, 0, 0, null);
                    // DST_IN masking with the frame.
                    canvas_f30.drawBitmap(foreground_Bitmap, 0, 0, paint_f30);
                    paint_f30.setXfermode(null);
                }
                break;
                // fontID 30 uses _31_1 under the text and _31_3 over it.
                case 30: {
                    Bitmap f31_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._31_1);
                    Bitmap f31_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._31_3);
                    // The decoded frame sets the output width and height.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f31 = new Canvas(effectBitmap);
                    Paint paint_f31 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f31.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is the base layer.
                    canvas_f31.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f31.drawBitmap(f31_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The text is drawn over _31_1.
                    canvas_f31.drawText(text, canvas_f31.getWidth() / 2,
                            (int) (canvas_f31.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _31_3 is drawn over the text.
                    canvas_f31.drawBitmap(f31_3, 0, 0, null);
                    // The composite is clipped to the frame's alpha.
                    canvas_f31.drawBitmap(foreground_Bitmap, 0, 0, paint_f31);
                    paint_f31.setXfermode(null);
                }
                break;
                // fontID 31 uses _32_1 and _32_2 under the text, and _32_4 over it. No _32_3 is
                // decoded.
                case 31: {
                    Bitmap f32_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._32_1);
                    Bitmap f32_2 = BitmapFactory.decodeResource(context.getResources(), R.drawable._32_2);
                    Bitmap f32_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._32_4);
                    // The frame from layoutID decides the canvas size.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f32 = new Canvas(effectBitmap);
                    Paint paint_f32 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f32.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame first, then both lower overlays.
                    canvas_f32.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f32.drawBitmap(f32_1, 0, 0, null);
                    // _32_2 lies directly under the text.
                    canvas_f32.drawBitmap(f32_2, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // Centred with the same metric formula.
                    canvas_f32.drawText(text, canvas_f32.getWidth() / 2,
                            (int) (canvas_f32.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    // _32_4 is the single upper overlay.
                    canvas_f32.drawBitmap(f32_4, 0, 0, null);
                    // DST_IN masking with the frame's alpha.
                    canvas_f32.drawBitmap(foreground_Bitmap, 0, 0, paint_f32);
                    paint_f32.setXfermode(null);
                }
                break;
                // fontID 32 is the highest listed value and uses _33_1 under the text, then _33_3
                // and _33_4 over it. Values above 32 go to default.
                case 32: {
                    Bitmap f33_1 = BitmapFactory.decodeResource(context.getResources(), R.drawable._33_1);
                    Bitmap f33_3 = BitmapFactory.decodeResource(context.getResources(), R.drawable._33_3);
                    Bitmap f33_4 = BitmapFactory.decodeResource(context.getResources(), R.drawable._33_4);
                    // The frame named by layoutID sets the output dimensions.
                    Bitmap foreground_Bitmap = BitmapFactory.decodeResource(context.getResources(), layoutID);
                    effectBitmap = Bitmap.createBitmap(foreground_Bitmap.getWidth(), foreground_Bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas_f33 = new Canvas(effectBitmap);
                    Paint paint_f33 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint_f33.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    // The frame is drawn as the base layer.
                    canvas_f33.drawBitmap(foreground_Bitmap, 0, 0, null);
                    canvas_f33.drawBitmap(f33_1, 0, 0, null);

                    Paint mpaint = new Paint();
                    mpaint.setColor(Color.WHITE);
                    mpaint.setStyle(Paint.Style.FILL);
                    mpaint.setTextSize(textSize);
                    if (textTypeface != null){
                        mpaint.setTypeface(textTypeface);
                    }
                    if (textColor != 0) {
                        mpaint.setColor(textColor);
                    }
                    mpaint.setTextAlign(Paint.Align.CENTER);
                    // The text is drawn between _33_1 and the two upper overlays.
                    canvas_f33.drawText(text, canvas_f33.getWidth() / 2,
                            (int) (canvas_f33.getHeight() / 2 - ((mpaint.descent() + mpaint.ascent()) / 2)), mpaint);

                    canvas_f33.drawBitmap(f33_3, 0, 0, null);
                    // _33_4 is drawn after _33_3 and sits on top.
                    canvas_f33.drawBitmap(f33_4, 0, 0, null);
                    // The final DST_IN pass clips the composite to the frame's alpha.
                    canvas_f33.drawBitmap(foreground_Bitmap, 0, 0, paint_f33);
                    paint_f33.setXfermode(null);
                }
                break;
            }

        // Returns the bitmap drawn by whichever branch ran. It is newly created on every call, so
        // the caller owns it and nothing here keeps a reference.
        return effectBitmap;
    }

}
