/*
 * Robolectric tests that drive EditorActivity through its buttons, lists, dialogs and touches.
 * Results are checked through several channels: the description of the rendered bitmap, the text
 * the shadow canvas drew last, toasts, dialogs and started intents. Each test first calls start(),
 * directly or through submitInDialog. start() makes AsyncTask work run on a joined worker thread
 * and opens the editor with the text Smoke. resetStatics then clears the static state shared with
 * later tests.
 */
package belvotia.smokeeffect.activities;

import static belvotia.smokeeffect.TestViews.clickInDialog;
import static belvotia.smokeeffect.TestViews.findText;
import static belvotia.smokeeffect.TestViews.idle;
import static belvotia.smokeeffect.TestViews.network;
import static belvotia.smokeeffect.TestViews.latestDialog;
import static belvotia.smokeeffect.TestViews.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import belvotia.smokeeffect.R;

import java.io.File;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.facebook.ads.InterstitialAd;

import unnamed.AppPreferences;
import unnamed.ImageStickerView;
import unnamed.SmokeEffectRenderer;
import unnamed.TextStickerView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorActivityTest.TextCanvas.class)
public class EditorActivityTest {

    /**
     * The default canvas draws no text and keeps no record of it: this one records the last text drawn,
     * and the thread that last moved a canvas to a child view, as a view drawing its children does.
     */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Static because Robolectric makes a shadow per Canvas, and the tests need whichever
         * canvas drew last.
         */
        static String text;
        static float size;
        static int color;
        static Typeface typeface;
        static Thread drewViewsOn;

        @Implementation
        protected void translate(float x, float y) {
            super.translate(x, y);
            // Recorded on every translate, so after a save this holds the thread of the latest
            // view-drawing pass. assertSavedAndShared expects it to be the main thread.
            drewViewsOn = Thread.currentThread();
        }

        @Implementation
        protected void drawText(String drawn, float x, float y, Paint paint) {
            // Each call overwrites the previous record, so asserts see only the last drawText of a
            // render, with size, colour and typeface taken from its Paint.
            text = drawn;
            size = paint.getTextSize();
            color = paint.getColor();
            typeface = paint.getTypeface();
        }
    }

    /**
     * Prefix of a shadow bitmap's description line for a drawable resource. Tests append the
     * drawable name and a newline to it.
     */
    private static final String RES = "Bitmap for resource:belvotia.smokeeffect:drawable/";
    private EditorActivity activity;

    private void start() {
        // SaveImageTask's background work runs at once on a thread of its own; its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                Thread worker = new Thread(command);
                worker.start();
                try {
                    // join also makes the worker's writes, such as the saved file, visible to the
                    // test thread.
                    worker.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("et_enter_text", "Smoke");
        // visible() attaches the window so the views lay out and draw, which the canvas records
        // depend on.
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
        idle();
    }

    @After
    public void resetStatics() {
        // These statics survive between tests in the same JVM. Resetting them keeps one test's
        // screen width, ads flag, drawn text and ad-failure switch out of the next test.
        SmokeEffectRenderer.cachedWidth = 0;
        SmokeEffectRenderer.adsRemovedFlag = null;
        TextCanvas.text = null;
        TextCanvas.typeface = null;
        InterstitialAd.failLoadsForTest(false);
    }

    private String rendered() {
        ImageView main = activity.findViewById(R.id.iv_main_image);
        // The shadow description records how the bitmap was made, so the tests compare which
        // resources were drawn, not pixels.
        return shadowOf(((BitmapDrawable) main.getDrawable()).getBitmap()).getDescription();
    }

    private static void clickItem(RecyclerView list, int position, int viewId) {
        // RecyclerView creates holders only during layout, so it is measured and laid out by hand.
        // A position outside the 1080x1920 box would get no holder, and this line would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // downTime is always 0, and time sets the event time, so callers control the gaps between
        // taps.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private View lastOnCanvas() {
        ViewGroup canvas = activity.findViewById(R.id.fl_main);
        // Relies on each new component being appended as the last child of fl_main.
        return canvas.getChildAt(canvas.getChildCount() - 1);
    }

    @Test
    public void opensWithTheTextOnTheFirstDesignAtTheSquareSize() {
        start();
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, SmokeEffectRenderer.cachedWidth);
        ViewGroup.LayoutParams square = activity.findViewById(R.id.fl_main_temp).getLayoutParams();
        assertEquals(width, square.width);
        assertEquals(width, square.height);
        // The trailing newline after each name keeps bg from also matching bg13 or bg15.
        assertTrue(rendered().contains(RES + "bg\n" + RES + "_1_1\n"));
        assertEquals("Smoke", TextCanvas.text);
        assertEquals(100, TextCanvas.size, 0);
    }

    @Test
    public void freeDesignRendersWithItsBackgroundAndALockedOneUnlocksByAnAd() {
        start();
        RecyclerView designs = activity.findViewById(R.id.rv_design);
        // Adapter positions are zero-based while drawable names count from 1, so position 12 gives
        // bg13 and _13_1.
        clickItem(designs, 12, R.id.fl_design_container);
        assertTrue(rendered().contains(RES + "bg13\n" + RES + "_13_1\n"));
        clickItem(designs, 14, R.id.fl_design_container);
        // Declining must not switch designs. The font-size change then forces a re-render that
        // still shows design 13.
        clickInDialog("No");
        activity.findViewById(R.id.tv_font_size).performClick();
        ((SeekBar) activity.findViewById(R.id.sb_font_size)).setProgress(50);
        assertTrue(rendered().contains(RES + "bg13\n" + RES + "_13_1\n"));

        // With no active network, Watch ad only toasts, and locked design 15 stays off the canvas.
        network(false);
        clickItem(designs, 14, R.id.fl_design_container);
        clickInDialog("Watch ad");
        assertEquals("Please check your internet connection", latestToast());
        assertFalse(rendered().contains(RES + "bg15"));

        network(true);
        clickItem(designs, 14, R.id.fl_design_container);
        clickInDialog("Watch ad");
        // The first click with the network on plays the ad, which unlocks position 14. This second
        // click applies design 15.
        clickItem(designs, 14, R.id.fl_design_container);
        assertTrue(rendered().contains(RES + "bg15\n" + RES + "_15_1\n"));
    }

    @Test
    public void anAdThatFailsToLoadEndsTheWaitWithoutLoadingAgain() {
        start();
        // From here every interstitial load fails.
        InterstitialAd.failLoadsForTest(true);
        RecyclerView designs = activity.findViewById(R.id.rv_design);
        clickItem(designs, 14, R.id.fl_design_container);
        // A plain performClick without idle() leaves the failure callback queued, so the wait
        // dialog can still be caught showing.
        findText(latestDialog().getWindow().getDecorView(), "Watch ad").performClick();
        Dialog wait = latestDialog();
        assertTrue(wait.isShowing());
        // a reload on every failure would keep the wait up; idle() would never end
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Bounded at 20 tasks, so a reload loop fails the assert instead of hanging the run.
        for (int i = 0; i < 20 && wait.isShowing(); i++)
            main.runOneTask();
        assertFalse(wait.isShowing());
        idle();
        assertEquals("No Ad Available At This Time, Please Try After Some time...!", latestToast());
        clickItem(designs, 14, R.id.fl_design_container);
        // A failed ad leaves the design locked, so its dialog offers Watch ad again.
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Watch ad"));
    }

    @Test
    public void fontSizeTypefaceAndColourEachReRender() {
        start();
        activity.findViewById(R.id.tv_font_size).performClick();
        ((SeekBar) activity.findViewById(R.id.sb_font_size)).setProgress(50);
        // Progress 50 draws the text at 150, up from the default 100.
        assertEquals(150, TextCanvas.size, 0);

        activity.findViewById(R.id.tv_font_typeface).performClick();
        RecyclerView fonts = activity.findViewById(R.id.rv_font_typeface);
        assertEquals(3, fonts.getAdapter().getItemCount());
        // Position 1 of the three fonts is DejaVuSansMono.ttf, loaded from the assets font folder.
        clickItem(fonts, 1, R.id.cv_container);
        assertEquals("font/DejaVuSansMono.ttf", shadowOf(TextCanvas.typeface).getFontDescription().getFamilyName());

        activity.findViewById(R.id.tv_font_color).performClick();
        AlertDialog picker = (AlertDialog) latestDialog();
        View wheel = ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // The right edge at the wheel's vertical centre is the point the test expects to pick
        // Color.RED.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth(), wheel.getHeight() / 2f, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, TextCanvas.color);
        // The colour change re-renders without losing the earlier font-size choice.
        assertEquals(150, TextCanvas.size, 0);
    }

    /** Opens the tool's dialog and taps its button empty (the toast says so), then with the text. */
    private Dialog submitInDialog(int tool, int input, int button, String emptyToast, String text) {
        start();
        activity.findViewById(tool).performClick();
        Dialog dialog = latestDialog();
        dialog.findViewById(button).performClick();
        // An empty submit only toasts. The dialog stays open for the second tap with text.
        assertEquals(emptyToast, latestToast());
        ((EditText) dialog.findViewById(input)).setText(text);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void changeTextRefusesEmptyAndReRendersAText() {
        // The trailing space in Fire is trimmed before drawing, and a valid submit closes the
        // dialog.
        Dialog dialog = submitInDialog(R.id.tv_change_font, R.id.et_enter_text, R.id.gb_ok, "Please Enter Text First", "Fire ");
        assertEquals("Fire", TextCanvas.text);
        assertFalse(dialog.isShowing());
    }

    /** Runs TextActivity on the request as a person would: types the text, taps Done, and the editor gets the result. */
    private TextActivity editText(Intent request, String text) {
        TextActivity editor = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        ((EditText) editor.findViewById(R.id.et_text)).setText(text);
        editor.findViewById(R.id.btn_done).performClick();
        // Robolectric does not carry results between activities, so the text editor's result code
        // and intent are delivered to the editor by hand.
        shadowOf(activity).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    @Test
    public void textActivityResultAddsATextStickerThatADoubleTapOpensForEditingAfterATag() {
        start();
        activity.findViewById(R.id.tv_add_text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(908, request.requestCode);
        TextActivity textEditor = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        textEditor.findViewById(R.id.btn_done).performClick();
        assertEquals("Please Enter Text First", latestToast());
        // An empty Done only toasts, and the text editor stays open.
        assertFalse(textEditor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editText(request.intent, "Hello")).getResultCode());

        TextStickerView sticker = (TextStickerView) lastOnCanvas();
        assertEquals("Hello", ((TextView) sticker.getChildAt(0)).getText().toString());
        activity.findViewById(R.id.tv_add_tag).performClick();
        ((EditText) latestDialog().findViewById(R.id.et_add_tag)).setText("Tag");
        latestDialog().findViewById(R.id.gb_add_tag).performClick();
        // The drag from (50,50) to (80,70) moves the sticker 30 px right and 20 px down, so its X
        // becomes 100dp + 30.
        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50, 0);
        touch(sticker, MotionEvent.ACTION_MOVE, 80, 70, 10);
        touch(sticker, MotionEvent.ACTION_UP, 80, 70, 20);
        touch(sticker, MotionEvent.ACTION_DOWN, 80, 70, 100);
        touch(sticker, MotionEvent.ACTION_UP, 80, 70, 150);
        // This down comes 150 ms after the previous tap's down. The tag added just before must not
        // stop the double tap from reaching the sticker and requesting an edit.
        touch(sticker, MotionEvent.ACTION_DOWN, 80, 70, 250);
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Hello", edit.getStringExtra("text"));
        // The X extra carries the frame left by the drag.
        assertEquals(EditorActivity.dpToPx(activity, 100) + 30, edit.getFloatExtra("X", 0), 0);

        editText(edit, "Bye");
        ViewGroup canvas = activity.findViewById(R.id.fl_main);
        // Editing replaces the sticker's text instead of adding a second sticker.
        assertNull(findText(canvas, "Hello"));
        assertNotNull(findText(canvas, "Bye"));
    }

    @Test
    public void stickerResultAddsAnImageStickerShowingThatDrawable() {
        start();
        activity.findViewById(R.id.tv_sticker).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10000, request.requestCode);
        assertEquals(StickerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker's result is fed in directly, with sticker_id holding a drawable resource id.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("sticker_id", R.drawable.animal_3));

        ImageStickerView sticker = (ImageStickerView) lastOnCanvas();
        ImageView image = (ImageView) sticker.getChildAt(0);
        assertEquals(R.drawable.animal_3, shadowOf(image.getDrawable()).getCreatedFromResId());

        // Placed at 100dp, 140dp square: the handles scale and turn it about its centre, and delete it.
        int[] canvasAt = new int[2];
        ((View) sticker.getParent()).getLocationOnScreen(canvasAt);
        // The centre lies at 170dp on each axis: a 140dp square placed at 100dp gives 100 + 70.
        float cx = canvasAt[0] + EditorActivity.dpToPx(activity, 170);
        float cy = canvasAt[1] + EditorActivity.dpToPx(activity, 170);
        View rotate = sticker.getChildAt(3);
        View scale = sticker.getChildAt(4);
        touch(scale, MotionEvent.ACTION_DOWN, cx + 100, cy, 0);
        touch(scale, MotionEvent.ACTION_MOVE, cx + 200, cy, 10);
        // Moving the handle from 100 px to 200 px from the centre doubles the distance, so the
        // 140dp side becomes 280dp.
        assertEquals(EditorActivity.dpToPx(activity, 280), sticker.getLayoutParams().width);
        // Scaling keeps the centre fixed, so the new left edge is the centre minus half of 280dp.
        assertEquals(cx - canvasAt[0] - EditorActivity.dpToPx(activity, 140), sticker.getX(), 0);
        touch(rotate, MotionEvent.ACTION_DOWN, cx + 100, cy, 20);
        touch(rotate, MotionEvent.ACTION_MOVE, cx, cy + 100, 30);
        // The handle moves from straight right of the centre to straight below it. Screen y grows
        // downward, so that is a 90 degree clockwise turn.
        assertEquals(90, sticker.getRotation(), 0.01);
        sticker.getChildAt(2).performClick();
        // Child 2 is the delete control, so the sticker leaves the canvas.
        assertFalse(lastOnCanvas() instanceof ImageStickerView);
    }

    @Test
    public void tagNeedsTextDragsOnlyInsideTheCanvasAndIsRemovedByItsIcon() {
        submitInDialog(R.id.tv_add_tag, R.id.et_add_tag, R.id.gb_add_tag, "Please Enter Some Text First", " Summer ");
        View tag = lastOnCanvas();
        TextView label = tag.findViewById(R.id.tv_tag_view);
        // The spaces around Summer are trimmed on the label.
        assertEquals("Summer", label.getText().toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tag.getLayoutParams();
        touch(label, MotionEvent.ACTION_DOWN, 10, 100, 0);
        touch(label, MotionEvent.ACTION_MOVE, 10, 150, 10);
        // A 50 px downward drag shows up directly in the tag's top margin.
        assertEquals(50, params.topMargin);
        touch(label, MotionEvent.ACTION_MOVE, 10, 100 + SmokeEffectRenderer.cachedWidth, 20);
        touch(label, MotionEvent.ACTION_MOVE, 10, 90, 30);
        // A move past the canvas bottom, which lies cachedWidth below, is refused. So is the move
        // back above the top. Both leave the margin at 50.
        assertEquals(50, params.topMargin);

        tag.findViewById(R.id.iv_remove_tag).performClick();
        // The remove icon detaches the whole rl_tag_view, not just its label.
        assertNull(activity.findViewById(R.id.rl_tag_view));
    }

    private void assertSavedAndShared() {
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("saved_path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SmokeEffectPhotos"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(SmokeEffectRenderer.cachedWidth, png.getWidth());
        // The saved PNG is a square with the cached screen width as its side.
        assertEquals(SmokeEffectRenderer.cachedWidth, png.getHeight());
        // the views were drawn on the UI thread, not on the task's worker
        assertEquals(Looper.getMainLooper().getThread(), TextCanvas.drewViewsOn);
        // Saving sets the renderer's static ads flag, which resetStatics clears afterwards.
        assertTrue(SmokeEffectRenderer.adsRemovedFlag);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneOffersTheWatermarkChoicesAndSavesWithTheWatermark() {
        start();
        activity.findViewById(R.id.iv_done).performClick();
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Remove Watermark!"));
        clickInDialog("Remove Watermark Permanently");
        // Under Robolectric this choice ends in the toast without saving, so Done has to be tapped
        // again.
        assertEquals("Play Market is unavailable on your device", latestToast());
        activity.findViewById(R.id.iv_done).performClick();
        clickInDialog("Save With Watermark");
        assertSavedAndShared();
        // Saving with the watermark leaves the watermark view visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_watermark).getVisibility());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStaysInTheEditor() throws Exception {
        // A plain file where the photo folder belongs makes the save fail.
        new File(Environment.getExternalStorageDirectory(), "SmokeEffectPhotos").createNewFile();
        // With the watermark already removed, Done saves at once without the choice dialog.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setWatermarkRemoved(true);
        start();
        activity.findViewById(R.id.iv_done).performClick();
        idle();
        assertEquals("Image Could Not Be Saved, Please Try Again", latestToast());
        // A failed save starts no share screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withTheWatermarkRemovedDoneSavesAtOnce() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setWatermarkRemoved(true);
        start();
        activity.findViewById(R.id.iv_done).performClick();
        idle();
        assertSavedAndShared();
        // The watermark is made INVISIBLE, not GONE, so its layout space is kept.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_watermark).getVisibility());
    }

    @Test
    public void backWarnsAndGoBackClosesTheEditor() {
        start();
        activity.findViewById(R.id.iv_back).performClick();
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Warning !!!"));
        clickInDialog("Go Back");
        assertTrue(activity.isFinishing());
    }
}
