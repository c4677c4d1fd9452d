/*
 * Drives HomeActivity under Robolectric from the outside. Each test starts it through start(),
 * taps page buttons, views or dialog buttons, and then checks the intents it launched, the toasts
 * it showed and the preference flags it wrote. TestViews helpers settle the main looper, switch
 * the reported network state, click dialog buttons by label and read the latest toast. The
 * controller field keeps the last started activity so a test can read the home again after a
 * purchase. Only the purchase test switches the in-app store on, and the @After hook switches it
 * off again so later tests find it closed.
 */
package belvotia.smokeeffect.activities;

import static belvotia.smokeeffect.TestViews.clickInDialog;
import static belvotia.smokeeffect.TestViews.idle;
import static belvotia.smokeeffect.TestViews.latestToast;
import static belvotia.smokeeffect.TestViews.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.TestViews;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BillingHelper;
import unnamed.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Set by start(). The purchase test calls controller.get() again after idling so it checks the
     * home as it stands once the purchase has been handled.
     */
    private ActivityController<HomeActivity> controller;

    /**
     * Creates, starts, resumes and shows the activity, then idles the main looper so work posted
     * during start-up has run before any assertion.
     */
    private HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        idle();
        return controller.get();
    }

    /**
     * The button label that clickInDialog looks for in the remove-ads dialog. It has to match the
     * text the dialog shows.
     */
    private static final String BUY = "Remove Ads : price unknown";

    /**
     * Moves the main pager to the page without animation and idles so the page's views exist. It
     * then finds the page's button by a label picked from the array with the same index, so page 1
     * looks for "Smoke Effect". An index above 2 throws.
     */
    private static View pageButton(HomeActivity home, int page) {
        ViewPager pager = home.findViewById(R.id.mainViewPager);
        pager.setCurrentItem(page, false);
        idle();
        return TestViews.findText(pager, new String[]{"Photo", "Smoke Effect", "Paint Art"}[page]);
    }

    /**
     * Turns the store off after every test, whether or not that test turned it on.
     */
    @After
    public void closeStore() {
        BillingHelper.enableStoreForTest(false);
    }

    @Test
    public void pagesArrowsTopImageAndPromoPager() {
        HomeActivity home = start();
        ViewPager pager = home.findViewById(R.id.mainViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Expected {left, right} arrow visibility for each step: no left arrow on the first page,
        // no right arrow on the last, and both arrows in between. The last step goes back to page
        // 0 to check the arrows are restored after leaving the last page.
        int[][] arrows = {{View.GONE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE}, {View.VISIBLE, View.GONE}, {View.GONE, View.VISIBLE}};
        int[] pages = {0, 1, 2, 0};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(pages[i], false);
            assertEquals("left at " + pages[i], arrows[i][0], home.iconLeft.getVisibility());
            assertEquals("right at " + pages[i], arrows[i][1], home.iconRight.getVisibility());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_top_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.native_banner_ad_container).getVisibility());
        assertEquals(View.VISIBLE, home.ultraPager.getVisibility());
        // The promo pager holds one page for each entry of AppUtils.getImageList(), and it has
        // already created child views.
        assertEquals(AppUtils.getImageList().size(), home.ultraAdapter.getCount());
        assertTrue(home.ultraPager.getViewPager().getChildCount() > 0);
    }

    @Test
    public void premiumHasNoPromoPager() {
        // Premium is set before start(), because the test expects the home to skip creating
        // ultraPager and to hide the R.id.viewPager container while it is being built.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setPremium(true);
        HomeActivity home = start();
        assertNull(home.ultraPager);
        assertEquals(View.GONE, home.findViewById(R.id.viewPager).getVisibility());
    }

    @Test
    public void photoPageCropsThePickedPictureAndOpensTheEditor() throws Exception {
        HomeActivity home = start();
        pageButton(home, 0).performClick();
        ShadowActivity shadow = shadowOf(home);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(1000, pick.requestCode);

        // A real 40x20 PNG in the cache dir, so the picker result points at a file that uCrop can
        // decode.
        File picture = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);

        // Runs the real UCropActivity on the crop intent, then feeds its recorded result code and
        // data back to the home as if the cropper had finished.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ShadowActivity cropShadow = shadowOf(cropper);
        shadow.receiveResult(crop.intent, cropShadow.getResultCode(), cropShadow.getResultIntent());
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(SmokePhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The crop output Uri is passed on through the static AppUtils.croppedUri, the same field
        // the editor test sets directly.
        assertEquals(UCrop.getOutput(cropShadow.getResultIntent()), AppUtils.croppedUri);
    }

    @Test
    public void nullPickerResultSaysSo() {
        HomeActivity home = start();
        pageButton(home, 0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // A RESULT_OK answer whose Intent has no data Uri must produce the toast and start no crop
        // request.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals(home.getString(R.string.toast_cannot_retrieve_selected_image), latestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void smokeAndPaintPagesOpenTheListsInTheirMode() {
        HomeActivity home = start();
        // Pages 1 and 2 both open SelectSmokeEffectActivity. The mode travels in the static
        // AppUtils.isSmokeMode, which is true only after page 1.
        for (int page = 1; page <= 2; page++) {
            pageButton(home, page).performClick();
            assertEquals(SelectSmokeEffectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(page == 1, AppUtils.isSmokeMode);
        }
    }

    @Test
    public void backAsksForARatingUntilRated() {
        HomeActivity home = start();
        // The first back press shows the rating dialog instead of closing. With the network off,
        // "Rate Now" only shows a toast and leaves the rated flag unset, so the next back press
        // asks again.
        home.onBackPressed();
        // The network is switched after the dialog is open but before the click, so the check
        // happens when the button is pressed.
        network(false);
        clickInDialog("Rate Now");
        assertEquals("No Internet Connection..", latestToast());
        assertFalse(PrefUtils.isRated(home));

        home.onBackPressed();
        network(true);
        clickInDialog("Rate Now");
        // Online, "Rate Now" opens the market details page for this package and marks the app
        // rated. After that, a back press finishes the activity without asking.
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
        assertTrue(PrefUtils.isRated(home));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogExitCloses() {
        HomeActivity home = start();
        home.onBackPressed();
        clickInDialog("Exit");
        assertTrue(home.isFinishing());
    }

    @Test
    public void removeAdsDialogAnswersUnpaidAndKnowsAPurchase() {
        HomeActivity home = start();
        // Three rounds with the same button. Offline, it shows a network toast. Online but with no
        // test store, it leaves the purchase flag unset and the promo pager in place. Once premium
        // is set, it answers that the item is already purchased.
        home.findViewById(R.id.tv_remove_ads).performClick();
        network(false);
        clickInDialog(BUY);
        assertEquals("Please Check your network...", latestToast());

        network(true);
        home.findViewById(R.id.tv_remove_ads).performClick();
        clickInDialog(BUY);
        assertFalse(PrefUtils.isPurchased(home));
        assertNotNull(home.ultraPager);

        AppPreferences.getInstance(home).setPremium(true);
        home.findViewById(R.id.tv_remove_ads).performClick();
        clickInDialog(BUY);
        assertEquals("You already purchased this item.", latestToast());
    }

    @Test
    public void purchaseRebuildsHomeWithoutThePromoPager() {
        // The store is enabled before start() so the purchase can complete inside the dialog
        // click.
        BillingHelper.enableStoreForTest(true);
        HomeActivity home = start();
        home.findViewById(R.id.tv_remove_ads).performClick();
        clickInDialog(BUY);
        assertTrue(PrefUtils.isPurchased(home));
        // Idles so the work that follows the purchase has run before the home is read again from
        // the controller.
        idle();
        HomeActivity rebuilt = controller.get();
        assertNull(rebuilt.ultraPager);
    }
}
