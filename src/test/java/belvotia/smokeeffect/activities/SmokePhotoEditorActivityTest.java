/*
 * Runs SmokePhotoEditorActivity end to end under Robolectric. GPUImage's filtered-bitmap call is
 * shadowed so the shown photo can be read back as an ordinary bitmap. start() puts a 100x100 red
 * PNG in the static AppUtils.croppedUri, sets the screen width to the 200-pixel SQUARE, reports
 * GLES 2 and waits until GPUImage has loaded the photo. Tests then drive the effect list, the
 * rewarded unlock, gallery-and-crop replacement, text, sticker and tag layers, saving and the back
 * dialog. They check filters, stickerLayout children, started intents and toasts. Helpers run the
 * real TextActivity and UCropActivity and feed their results back, and the @After hook clears the
 * statics those steps set.
 */
package belvotia.smokeeffect.activities;

import static belvotia.smokeeffect.TestViews.clickInDialog;
import static belvotia.smokeeffect.TestViews.idle;
import static belvotia.smokeeffect.TestViews.latestDialog;
import static belvotia.smokeeffect.TestViews.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.TestViews;
import belvotia.smokeeffect.utils.AdsHandler;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppUtils;
import unnamed.ImageStickerView;
import unnamed.SmokeEffectRenderer;
import unnamed.TextStickerView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmokePhotoEditorActivityTest.ShadowGPUImage.class)
public class SmokePhotoEditorActivityTest {

    /**
     * Screen width given to the editor. The tests expect the photo view and the sticker square to
     * be laid out at this size, and the tag drag limits are computed from it.
     */
    private static final int SQUARE = 200;

    /**
     * The GPU is a device these machines lack, so GPUImage's one GL call, the filtered copy of its image,
     * is shadowed: like the real call it gives a new ARGB_8888 bitmap, here with the current image's pixels
     * unfiltered. Everything else of GPUImage runs for real.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Copying through getPixels keeps every pixel's colour and the image size, so tests can
         * identify the photo on screen by one pixel. A null image gives null, which start() treats
         * as not yet loaded.
         */
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap current, boolean recycle) {
            if (current == null) {
                return null;
            }
            int w = current.getWidth();
            int h = current.getHeight();
            int[] pixels = new int[w * h];
            current.getPixels(pixels, 0, w, 0, 0, w, h);
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
    }

    @After
    public void resetStatics() {
        // Clears the statics that start(), the sticker picker and saving set, so no test inherits
        // another's screen width, cropped Uri, picker flag or ad flag.
        AppUtils.screenWidth = 0;
        AppUtils.croppedUri = null;
        AppUtils.stickerPickerOpened = false;
        SmokeEffectRenderer.adsRemovedFlag = null;
    }

    /**
     * Writes a single-colour PNG of the given size into the cache dir and returns its file Uri.
     * The single colour lets a test tell which picture is shown from one pixel.
     */
    private static Uri picture(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Idles the main looper until the condition holds (GPUImage decodes its picture on a background task). */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds of wall time. The 10 ms sleep between idles gives the
        // background decode time to progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            SystemClock.sleep(10);
        }
    }

    /**
     * Stays null until GPUImage holds an image, which is how start() knows loading has finished.
     */
    private static Bitmap shown(GPUImageView view) {
        return view.getGPUImage().getBitmapWithFilterApplied();
    }

    /** Starts the editor on a red picture with GLES 2 reported, as GPUImageView needs. */
    private static SmokePhotoEditorActivity start() throws Exception {
        AppUtils.screenWidth = SQUARE;
        AppUtils.croppedUri = picture("picked.png", 100, 100, Color.RED);
        // The controller is built but not yet set up, so the GLES version can be reported before
        // the activity's views are created.
        ActivityController<SmokePhotoEditorActivity> controller = Robolectric.buildActivity(SmokePhotoEditorActivity.class);
        ActivityManager am = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf(am).setDeviceConfigurationInfo(gles2);
        final SmokePhotoEditorActivity activity = controller.setup().visible().get();
        waitFor(() -> shown(activity.gpuImageView) != null);
        return activity;
    }

    private static int watermarkColor(SmokePhotoEditorActivity activity) {
        // Advances the main looper clock by 1.6 s so any tint posted with a delay up to that long
        // has been applied before the background colour is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return ((ColorDrawable) activity.waterMarkText.getBackground()).getColor();
    }

    @Test
    public void opensThePictureAtTheSquareSizeAndTintsTheWatermark() throws Exception {
        SmokePhotoEditorActivity activity = start();
        assertEquals(SQUARE, activity.gpuImageView.getLayoutParams().width);
        assertEquals(SQUARE, activity.mainStickerLayout.getLayoutParams().height);
        assertEquals(Color.RED, shown(activity.gpuImageView).getPixel(0, 0));
        int tint = watermarkColor(activity);
        // An alpha of 204 with a mostly red, low-blue tint shows the watermark follows the red
        // photo. The gallery test checks the opposite with a blue picture.
        assertEquals(204, Color.alpha(tint));
        assertTrue(Color.red(tint) > 180 && Color.blue(tint) < 60);
    }

    private static RecyclerView showEffects(SmokePhotoEditorActivity activity) {
        // Opens the list, then measures and lays it out by hand at 1080x200. Without a layout the
        // RecyclerView binds no view holders, and findViewHolderForAdapterPosition would have
        // nothing to return.
        activity.effectButton.performClick();
        RecyclerView list = activity.effectRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 200);
        return list;
    }

    private static View effect(RecyclerView list, int position) {
        // Works only for positions bound by the last layout, which is why callers lay the list out
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void effectsListThumbnailsAndAFreeOneAppliesItsLookup() throws Exception {
        SmokePhotoEditorActivity activity = start();
        RecyclerView list = showEffects(activity);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Four effects. Position 1 shows a lock and position 2 does not. Picking the free one
        // installs a filter group whose first filter is a lookup with a 512-pixel-wide table, and
        // position 0 goes back to a plain GPUImageFilter.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, effect(list, 1).findViewById(R.id.iv_lock).getVisibility());
        assertEquals(View.GONE, effect(list, 2).findViewById(R.id.iv_lock).getVisibility());

        effect(list, 2).performClick();
        GPUImageFilterGroup group = (GPUImageFilterGroup) activity.gpuImageView.getFilter();
        assertEquals(512, ((GPUImageLookupFilter) group.getFilters().get(0)).getBitmap().getWidth());

        effect(list, 0).performClick();
        assertSame(GPUImageFilter.class, activity.gpuImageView.getFilter().getClass());
    }

    @Test
    public void aLockedEffectUnlocksAllThroughTheRewardedAdOnlyWithNetwork() throws Exception {
        SmokePhotoEditorActivity activity = start();
        RecyclerView list = showEffects(activity);
        // Offline, "Watch Ad" only shows a toast, and the locked set effectIds stays non-empty.
        // Online, the "Unlock All Filters" dialog's "Watch Ad" empties the set, so position 1
        // loses its lock once the list is laid out again.
        TestViews.network(false);
        effect(list, 1).performClick();
        clickInDialog("Watch Ad");
        assertEquals("Please check your internet connection", latestToast());
        assertFalse(activity.effectIds.isEmpty());

        TestViews.network(true);
        effect(list, 1).performClick();
        assertNotNull(TestViews.findText(latestDialog().getWindow().getDecorView(), "Unlock All Filters"));
        clickInDialog("Watch Ad");
        assertTrue(activity.effectIds.isEmpty());
        // A fresh layout rebinds the holders so they reflect the emptied lock set.
        list.layout(0, 0, 1080, 200);
        assertEquals(View.GONE, effect(list, 1).findViewById(R.id.iv_lock).getVisibility());
    }

    @Test
    public void aGalleryPictureIsCroppedSquareAndReplacesThePhoto() throws Exception {
        SmokePhotoEditorActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        activity.galleryButton.performClick();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // The gallery button starts a chooser that wraps a GET_CONTENT intent, so the action is
        // read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A result with no data only shows a toast. The same chooser request is then answered
        // again with a 60x40 blue picture, which leads to a crop request.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertEquals("Cannot retrieve selected image", latestToast());

        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture("new.png", 60, 40, Color.BLUE)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Waits for the blue picture to replace the red one. The stored imageUri then decodes as
        // 40x40, a square the size of the picture's shorter side.
        waitFor(() -> shown(activity.gpuImageView).getPixel(0, 0) == Color.BLUE);
        assertEquals(40, AppUtils.getBitmapFromUri(activity, activity.imageUri).getWidth());
        assertEquals(40, AppUtils.getBitmapFromUri(activity, activity.imageUri).getHeight());
        int tint = watermarkColor(activity);
        assertTrue(Color.blue(tint) > 180 && Color.red(tint) < 60);
    }

    /** Runs TextActivity on the editor's request as a person would: types the text and taps Done. */
    private static void editText(SmokePhotoEditorActivity activity, String text) {
        // Takes the next started request, which must carry code 908. Each call therefore consumes
        // one text request in turn.
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(908, open.requestCode);
        TextActivity editor = Robolectric.buildActivity(TextActivity.class, open.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_text)).setText(text);
        editor.findViewById(R.id.btn_done).performClick();
        // TextActivity's own result code and data are delivered to the editor as the answer to
        // that request.
        shadowOf(activity).receiveResult(open.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps the view's centre, away from the sticker's corner handles. */
    private static void tap(View view, long time) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // A down and an up 50 ms apart at the same point make one tap. The test sends two of these
        // 150 ms apart as a double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void textComesBackAsATextStickerWhoseDoubleTapEditsTheTouchedTextInPlace() throws Exception {
        SmokePhotoEditorActivity activity = start();
        activity.textButton.performClick();
        editText(activity, "First");
        // The first text becomes child 0 of stickerLayout. The test keeps this view so it can
        // double-tap it after a second text and a tag have been added.
        TextStickerView text = (TextStickerView) activity.stickerLayout.getChildAt(0);
        assertEquals("First", text.getTextInfo().getText());
        // TextActivity hands back X and Y as the floats the editor sent (100dp)
        assertEquals(SmokePhotoEditorActivity.dpToPx(activity, 100), text.getTextInfo().getPosX(), 0);
        assertEquals(SmokePhotoEditorActivity.dpToPx(activity, 100), text.getTextInfo().getPosY(), 0);
        activity.textButton.performClick();
        editText(activity, "Second");
        addTag(activity, "Tag");

        long now = SystemClock.uptimeMillis();
        tap(text, now);
        tap(text, now + 150);
        // The double tap starts TextActivity with the touched sticker's text in the "text" extra.
        // peek leaves that request for editText to consume.
        assertEquals("First", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("text"));
        editText(activity, "Bye");
        // The edit replaces the text in place. There are still three layers, the first now reads
        // "Bye", and "Second" is unchanged.
        assertEquals(3, activity.stickerLayout.getChildCount());
        assertEquals("Bye", ((TextView) text.getChildAt(0)).getText().toString());
        assertNotNull(TestViews.findText(activity.stickerLayout, "Second"));
    }

    @Test
    public void aPickedStickerShowsItsDrawable() throws Exception {
        SmokePhotoEditorActivity activity = start();
        activity.stickerButton.performClick();
        // The flag is already set when the picker opens, before any sticker comes back.
        assertTrue(AppUtils.stickerPickerOpened);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // as StickerActivity returns it: the drawable id as an Integer
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("sticker_id", (Serializable) R.drawable.animal_3));
        ImageStickerView sticker = (ImageStickerView) activity.stickerLayout.getChildAt(0);
        // The new image sticker's inner ImageView shows a drawable created from exactly the
        // returned resource id.
        assertEquals(R.drawable.animal_3, shadowOf(((ImageView) sticker.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens the tag dialog, types the text and taps add. It returns the last child of
     * stickerLayout, which is the new tag when one was added.
     */
    private static View addTag(SmokePhotoEditorActivity activity, String text) {
        activity.tagButton.performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_add_tag)).setText(text);
        dialog.findViewById(R.id.gb_add_tag).performClick();
        return activity.stickerLayout.getChildAt(activity.stickerLayout.getChildCount() - 1);
    }

    private static int drag(View tag, int action, int rawY) {
        // Sends one event of the given action at x 5 and y rawY to the tag's text view. It returns
        // the top margin of the tag's container, which is where the tag's vertical position is
        // kept.
        tag.findViewById(R.id.tv_tag_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, rawY, 0));
        return ((RelativeLayout.LayoutParams) tag.findViewById(R.id.rl_tag_view).getLayoutParams()).topMargin;
    }

    @Test
    public void aTagNeedsTextDragsOnlyInsideTheSquareAndIsRemovedByItsIcon() throws Exception {
        SmokePhotoEditorActivity activity = start();
        // Blank text is refused with a toast. The dialog stays open with its cancel button hidden,
        // and no layer is added.
        addTag(activity, "  ");
        assertEquals("Please Enter Some Text First", latestToast());
        assertEquals(View.GONE, latestDialog().findViewById(R.id.gb_tag_cancel).getVisibility());
        assertEquals(0, activity.stickerLayout.getChildCount());

        View tag = addTag(activity, " Hello ");
        // The tag stores the typed text with its surrounding spaces trimmed.
        assertEquals("Hello", ((TextView) tag.findViewById(R.id.tv_tag_view)).getText().toString());
        // At a density of 1, tagHeight is 40 px and the lowest margin is 200 - 40 - 1 = 159. A
        // drag to y 169 gives 159, and a drag to y 170 stays at 159. The last assertion expects a
        // drag back to y 10 to leave 159 as well.
        int tagHeight = SmokePhotoEditorActivity.dpToPx(activity, 40);
        assertEquals(0, drag(tag, MotionEvent.ACTION_DOWN, 10));
        assertEquals(SQUARE - tagHeight - 1, drag(tag, MotionEvent.ACTION_MOVE, 10 + SQUARE - tagHeight - 1));
        assertEquals(SQUARE - tagHeight - 1, drag(tag, MotionEvent.ACTION_MOVE, 10 + SQUARE - tagHeight));
        assertEquals(SQUARE - tagHeight - 1, drag(tag, MotionEvent.ACTION_MOVE, 10));

        // The tag's own remove icon deletes its layer, leaving stickerLayout empty.
        tag.findViewById(R.id.iv_remove_tag).performClick();
        assertEquals(0, activity.stickerLayout.getChildCount());
    }

    @Test
    public void saveWritesTheMergedPictureAndOpensShare() throws Exception {
        SmokePhotoEditorActivity activity = start();
        View tag = addTag(activity, "Hi");
        // Saving from the menu hides each tag's remove icon. It also draws the sticker square into
        // a finalBitmap of SQUARE x SQUARE.
        shadowOf(activity).clickMenuItem(R.id.btnSave);
        assertEquals(View.INVISIBLE, tag.findViewById(R.id.iv_remove_tag).getVisibility());
        // the sticker layer (the square) is drawn over the photo at the photo's size
        assertTrue(shadowOf(activity.finalBitmap).getDescription().contains("Bitmap (" + SQUARE + " x " + SQUARE + ")"));
        // Saving finishes asynchronously, so the test polls until ShareActivity is started. The
        // saved file lies in AdsHandler's photo folder and has the shown photo's width. The ad
        // flag is set to true, the value that makes the share screen offer remove-ads, and the
        // editor finishes.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("saved_path"));
        assertEquals(AdsHandler.getInstance().getPhotoFolder(), saved.getParent());
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(shown(activity.gpuImageView).getWidth(), written.getWidth());
        assertTrue(SmokeEffectRenderer.adsRemovedFlag);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStaysInTheEditor() throws Exception {
        SmokePhotoEditorActivity activity = start();
        // Replaces the photo folder with a plain file of the same name so the save cannot write
        // there. The editor must then show a toast, start nothing and stay open.
        File folder = new File(AdsHandler.getInstance().getPhotoFolder());
        folder.delete();
        folder.createNewFile();
        shadowOf(activity).clickMenuItem(R.id.btnSave);
        waitFor(() -> "Image Could Not Be Saved, Please Try Again".equals(latestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksThenExitCloses() throws Exception {
        SmokePhotoEditorActivity activity = start();
        // The back dialog's "Cancel" keeps the editor open. A second back press followed by "Exit"
        // finishes it.
        activity.onBackPressed();
        clickInDialog("Cancel");
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        clickInDialog("Exit");
        assertTrue(activity.isFinishing());
    }
}
