/*
 * Hosts the home screen: onCreate creates the billing helper, shows either a native ad or the
 * plain top image, stores the screen size in shared AppUtils fields, and wires a main ViewPager
 * whose page changes toggle two edge icons. The billing callbacks report ownership, and after a
 * purchase they store the premium flag and recreate the activity so the checks in onCreate run
 * again. Image picking comes back through onActivityResult in two rounds: the picked image goes to
 * UCrop at a square ratio, and the cropped URI is stored in AppUtils.croppedUri before
 * SmokePhotoEditorActivity starts.
 */
package belvotia.smokeeffect.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.utils.AdsHandler;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.tmall.ultraviewpager.UltraViewPager;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BillingHelper;
import unnamed.DepthPageTransformer;
import unnamed.DialogCallback;
import unnamed.ImagePickerState;
import unnamed.InfoDialog;
import unnamed.MainPagerAdapter;
import unnamed.PrefUtils;
import unnamed.SmokeEffectRenderer;
import unnamed.UltraPagerAdapter;

/**
 * Implements the billing helper's callback interface, so the helper created in onCreate reports
 * back through the four on... methods below.
 */
public class HomeActivity extends unnamed.BaseActivity implements unnamed.BillingHelper.BillingHandler {

    /**
     * Assigned only in the carousel branch of onCreate, so it stays null when that branch is
     * skipped.
     */
    public UltraViewPager ultraPager;
    public UltraPagerAdapter ultraAdapter;
    public ViewPager mainPager;
    public MainPagerAdapter pagerAdapter;
    public ImageView iconLeft;
    public ImageView iconRight;

    /**
     * Loaded once in onCreate from the platform fade animations and reused on every page change.
     */
    public Animation fadeInAnimation, fadeOutAnimation;
    /**
     * Created and initialized in onCreate, and read later by the dialogs and the billing
     * callbacks, so those depend on onCreate having run.
     */
    public unnamed.BillingHelper billingProcessor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The activity passes itself as the handler, so the initialization result arrives in
        // onBillingInitialized.
        billingProcessor = new unnamed.BillingHelper(this, SmokeEffectRenderer.billingPublicKey, this);
        billingProcessor.initialize();
        // The native ad replaces the top image only when an ad is already loaded and the purchase
        // flag is unset; the else branch shows the top image again, which also applies when
        // recreate() runs after a purchase.
        if (AdsHandler.adsManager.isNativeAdLoaded() && !unnamed.PrefUtils.isPurchased(HomeActivity.this)) {
            findViewById(R.id.iv_top_container).setVisibility(View.GONE);
            findViewById(R.id.native_banner_ad_container).setVisibility(View.VISIBLE);
            AdsHandler.adsManager.showNativeAd(findViewById(R.id.native_banner_ad_container));
        } else {
            findViewById(R.id.native_banner_ad_container).setVisibility(View.GONE);
            findViewById(R.id.iv_top_container).setVisibility(View.VISIBLE);
        }
        // Publishes this activity and the display size as static state in AppUtils.
        AppUtils.currentActivity = this;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        AppUtils.screenHeight = displaymetrics.heightPixels;
        AppUtils.screenWidth = displaymetrics.widthPixels;

        fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        // The carousel is shown only when the image list is non-null, is non-empty and the app is
        // not purchased.
        if(unnamed.AppUtils.getImageList()!=null && unnamed.AppUtils.getImageList().size()>0 && !unnamed.PrefUtils.isPurchased(HomeActivity.this)){
            ultraPager = findViewById(R.id.viewPager);
            ultraPager.setVisibility(View.VISIBLE);
            ultraAdapter = new UltraPagerAdapter(this, AppUtils.getImageList());

            ultraPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            ultraPager.setAdapter(ultraAdapter);

            // Each page takes 0.7 of the pager's width, and auto-measure is off, so the height
            // comes from the layout.
            ultraPager.setMultiScreen(0.7f);
            ultraPager.setAutoMeasureHeight(false);
            ultraPager.setPageTransformer(false, new DepthPageTransformer());
        }
        mainPager = findViewById(R.id.mainViewPager);
        iconLeft = findViewById(R.id.iconLeft);
        iconRight = findViewById(R.id.iconRight);
        findViewById(R.id.tv_remove_ads).setOnClickListener(v -> showRemoveAdsDialog());

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        mainPager.setAdapter(pagerAdapter);
        mainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the left icon, page 2 hides the right one, and any other position
                // shows both with a fade-in; for example, swiping from page 1 to page 0 fades out
                // the left icon while the right one stays visible.
                if (position == 0) {
                    iconLeft.setVisibility(View.GONE);
                    iconLeft.startAnimation(fadeOutAnimation);
                    iconRight.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    iconLeft.setVisibility(View.VISIBLE);
                    iconRight.setVisibility(View.GONE);
                    iconRight.startAnimation(fadeOutAnimation);
                } else {
                    iconLeft.setVisibility(View.VISIBLE);
                    iconLeft.startAnimation(fadeInAnimation);
                    iconRight.setVisibility(View.VISIBLE);
                    iconRight.startAnimation(fadeInAnimation);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    @Override
    public void onBillingInitialized() {
        // Owned products are loaded before the purchase message for the remove-ads product is read
        // and shown.
        billingProcessor.loadOwnedProducts();
        unnamed.PrefUtils.showMessage(this, billingProcessor.getPurchaseMessage(SmokeEffectRenderer.removeAdsProductId));
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        unnamed.PrefUtils.showMessage(this, billingProcessor.getPurchaseMessage(productId));
        // recreate() runs onCreate again, so the ad and carousel checks are evaluated with the new
        // state.
        AppPreferences.getInstance(this).setPremium(true);
        recreate();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("HomeActivity.this","onPurchaseHistoryRestored" );
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) { }

    /**
     * Static accessor that the purchase button callback below uses to reach this instance's
     * helper.
     */
    public static BillingHelper getBillingProcessor(HomeActivity homeActivity) {
        return homeActivity.billingProcessor;
    }

    public void showRemoveAdsDialog() {
        final InfoDialog dialog = new InfoDialog(this);
        dialog.setDialogTitle("Remove Ads For Life Time");

        dialog.setCancelable(true);
        dialog.setMessage("Remove Ads and Enjoy Using App Without Ads For Lifetime.");
        dialog.setIcon(R.drawable.pdlg_icon_info);
        dialog.setIconTint(R.color.pdlg_color_blue);
        // The button label is built from the remove-ads SKU's price at the moment the dialog is
        // created.
        dialog.addButton("Remove Ads : " + billingProcessor.getSkuDetails(SmokeEffectRenderer.removeAdsProductId).price, R.color.pdlg_color_white, R.color.pdlg_color_green,
                new DialogCallback() {
                    @Override
                    public void onCallback() {
                        dialog.dismiss();
                        // A purchase starts only when the item is not already purchased and a
                        // network is available; each other case shows a toast instead.
                        if (!unnamed.PrefUtils.isPurchased(HomeActivity.this)) {
                            if (unnamed.AppUtils.isNetworkAvailable(HomeActivity.this))
                                getBillingProcessor(HomeActivity.this).purchase(HomeActivity.this, SmokeEffectRenderer.removeAdsProductId);
                            else
                                Toast.makeText(HomeActivity.this, "Please Check your network...", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(HomeActivity.this, "You already purchased this item.", Toast.LENGTH_SHORT).show();
                    }
                });
        dialog.addButton("Close", R.color.pdlg_color_white, R.color.pdlg_color_red,
                new DialogCallback() {
                    @Override
                    public void onCallback() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Its Exit button calls finish(), so this dialog takes the place of the normal back action
     * until the rated flag is set.
     */
    public final void showRateDialog() {
        final InfoDialog dialog = new InfoDialog(this);
        dialog.setDialogTitle("Love Smoke Effect!");

        dialog.setCancelable(true);
        dialog.setMessage("If you love using this app then please appreciate us with 5 star rating on playstore.");
        dialog.setIcon(R.drawable.pdlg_icon_info);
        dialog.setIconTint(R.color.pdlg_color_blue);
        dialog.addButton(
                "Rate Now",
                R.color.pdlg_color_white,
                R.color.pdlg_color_green,
                new DialogCallback() {
                    @Override
                    public void onCallback() {
                        dialog.dismiss();
                        if (AppUtils.isNetworkAvailable(HomeActivity.this)) {
                            try {
                                Intent marketFeedback = new Intent(Intent.ACTION_VIEW);
                                // The rated flag is set only after startActivity returns; when no
                                // app handles the market URI, the exception path shows a toast and
                                // the flag stays unset, so the dialog appears again on the next
                                // back press.
                                marketFeedback.setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(marketFeedback);
                                PrefUtils.setRated(HomeActivity.this, true);
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Playstore is Not Installed...!", Toast.LENGTH_SHORT).show();
                            }
                        } else
                            Toast.makeText(HomeActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                    }
                });
        dialog.addButton("Exit", R.color.pdlg_color_white, R.color.pdlg_color_red,
                new DialogCallback() {
                    @Override
                    public void onCallback() {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Crop round: UCrop's output URI is stored in AppUtils.croppedUri, the editor starts with
        // fixed extras (isSession false, MAX_SIZE 720, check 1), and an interstitial ad is shown
        // afterwards.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (null == resultUri) {
                Toast.makeText(HomeActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            } else {
                if (null != resultUri) {
                    AppUtils.croppedUri = resultUri;
                    Intent intent = new Intent(HomeActivity.this, SmokePhotoEditorActivity.class);
                    intent.putExtra("isSession", false);
                    intent.putExtra("MAX_SIZE", 720);
                    intent.putExtra("check", 1);
                    startActivity(intent);
                    AdsHandler.adsManager.showInterstitialAd();
                }
            }
        }

        // 1000 is the image picker's request code
        if (resultCode == RESULT_OK && (requestCode == 1000 || ImagePickerState.awaitingResult)) {
            // A result is taken here on request code 1000 or while ImagePickerState.awaitingResult
            // is set, so a picker started with a different code still lands here; the flag is
            // cleared first so a later result is not taken for a picker result.
            ImagePickerState.awaitingResult = false;
            final Uri sourceUri = data.getData();
            if (null != sourceUri) {
                // The pick is cropped square into one fixed cache file that each crop overwrites;
                // UCrop then returns with REQUEST_CROP to the first branch above.
                UCrop.of(sourceUri, Uri.fromFile(new File(this.getCacheDir(), "SampleCropImage")))
                        .withAspectRatio(1, 1)
                        .start(this);
            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            }
        }
        // Forwarded after both branches, so the base class also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the activity until the rated flag is set; until then it opens the
        // rate dialog.
        if (!PrefUtils.isRated(HomeActivity.this)) {
            showRateDialog();
        } else
            finish();
    }
}
