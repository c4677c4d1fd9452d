/*
 * Tests ShareActivity opened on a freshly written 20x10 PNG whose path arrives in the "saved_path"
 * extra. start() writes that file into AdsHandler's photo folder and sets the static
 * SmokeEffectRenderer.adsRemovedFlag, which decides whether a remove-ads offer is expected on
 * opening. It then builds the activity and idles the looper. Tests click the share, delete and
 * dialog buttons and check the started chooser, the file on disk, toasts, the premium preference
 * and whether the activity finishes. The @After hook turns the test store off again after the one
 * test that enables it.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.TestViews;
import belvotia.smokeeffect.utils.AdsHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;
import unnamed.BillingHelper;
import unnamed.SmokeEffectRenderer;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Kept in a field so the delete tests can check the file afterwards, or remove it behind the
     * activity's back.
     */
    private File image;

    private ShareActivity start(boolean offerRemoveAds) throws Exception {
        image = new File(AdsHandler.getInstance().getPhotoFolder(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Going by the tests below, true makes the activity open the Remove Ads dialog on start
        // unless premium is already set. The share and delete tests pass false so no dialog gets
        // in the way.
        SmokeEffectRenderer.adsRemovedFlag = offerRemoveAds;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("saved_path", image.getPath());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @After
    public void closeStore() {
        BillingHelper.enableStoreForTest(false);
    }

    @Test
    public void showsTheSavedImageAndSharesIt() throws Exception {
        ShareActivity activity = start(false);
        ImageView shown = activity.findViewById(R.id.iv_final_image);
        // A width of 20 shows that the displayed drawable was decoded from the saved file.
        assertEquals(20, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an ACTION_SEND intent in a chooser, so the send intent is read from
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content Uri rather than a file Uri. Reading it back through the
        // resolver still gives the same 20-pixel-wide image.
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(20, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void deleteAsksThenDeletesAndCloses() throws Exception {
        ShareActivity activity = start(false);
        // Delete asks for confirmation first. The positive button confirms, and idling lets the
        // deletion, toast and finish run.
        activity.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(image.exists());
        assertEquals("Your Image Deleted Successfully", latestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteOfAMissingFileSaysNotFound() throws Exception {
        ShareActivity activity = start(false);
        // The file is removed before the click, so the confirmed delete finds nothing. The test
        // expects a not-found toast, and the activity stays open.
        image.delete();
        activity.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Image Not Found...", latestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void removeAdsOfferAnswersUnpaidWithoutAStore() throws Exception {
        // No store is enabled, so "Purchase" reports the store as unavailable and premium stays
        // false.
        start(true);
        assertNotNull(TestViews.findText(latestDialog().getWindow().getDecorView(), "Remove Ads!"));
        clickInDialog("Purchase");
        assertEquals("Play Market is unavailable on your device", latestToast());
        assertFalse(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).isPremium());
    }

    @Test
    public void purchaseStoresPremiumAndAsksForRestart() throws Exception {
        // With the store on, "Purchase" stores premium. A second dialog then offers a restart, and
        // taking it finishes this activity.
        BillingHelper.enableStoreForTest(true);
        ShareActivity activity = start(true);
        clickInDialog("Purchase");
        assertTrue(AppPreferences.getInstance(activity).isPremium());
        clickInDialog("Restart App");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumIsNotOfferedRemoveAds() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setPremium(true);
        // Premium suppresses the offer even with the flag set to true, so no dialog appears at
        // all.
        start(true);
        assertNull(latestDialog());
    }
}
