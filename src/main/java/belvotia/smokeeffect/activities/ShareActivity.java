/*
 * Displays an image file whose path arrives as the "saved_path" intent extra, and lets the user go
 * back, share it through a chooser or delete it after confirmation. onCreate builds the billing
 * helper with this activity as its handler, so purchase callbacks land in the BillingHandler
 * methods here. The stored premium flag in AppPreferences, together with a global flag, decides
 * whether the remove-ads offer appears. A purchase started from that offer comes back through
 * onActivityResult to the helper. savedPath is read once in onCreate and shared by the display,
 * share and delete paths.
 */
package belvotia.smokeeffect.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.utils.AdsHandler;

import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.File;

import unnamed.AppPreferences;
import unnamed.BillingHelper;
import unnamed.SmokeEffectRenderer;
import unnamed.DialogCallback;
import unnamed.InfoDialog;

/**
 * Shows the saved image with back, share and delete actions, and offers the remove-ads purchase.
 * It receives the billing callbacks itself as the BillingHandler.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener, BillingHelper.BillingHandler {

    /**
     * finalImageView shows the decoded file; the other three are action icons whose clicks all go
     * to onClick.
     */
    private ImageView finalImageView, backButton, shareButton, deleteButton;
    /**
     * Set once from the intent extra in onCreate, before initViews decodes it.
     */
    private String savedPath;
    private AppPreferences adFreeStore;
    /**
     * Created in onCreate, consulted by onActivityResult and released in onDestroy, so it must
     * exist before any activity result arrives.
     */
    private BillingHelper billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Passing this activity as the handler routes purchase outcomes to onProductPurchased and
        // onBillingError below.
        billingProcessor = new BillingHelper(this, SmokeEffectRenderer.billingPublicKey, this);
        billingProcessor.initialize();
        adFreeStore = AppPreferences.getInstance(this);

        // The banner is requested on every visit; the premium flag is not consulted here.
        AdsHandler.adsManager.loadBannerAd(findViewById(R.id.adView));

        savedPath = getIntent().getStringExtra("saved_path");
        initViews();

        // The offer shows only when adsRemovedFlag is true and isPremium() is false; with the flag
        // true and the user already premium, or with the flag false, nothing is shown.
        if (SmokeEffectRenderer.adsRemovedFlag) {
            if (!adFreeStore.isPremium()) {
                showRemoveAdsDialog();
            }
        }
    }

    /**
     * Each button dismisses the dialog first. Purchase then checks service availability, then
     * purchase support, and starts the flow only if both pass, showing a different toast for
     * whichever check fails.
     */
    private void showRemoveAdsDialog() {
        final InfoDialog dialog = new InfoDialog(this);
        dialog.setDialogTitle("Remove Ads!");
        dialog.setMessage("Purchase this item and get following benefits? \n\n - Remove All Ads \n - Unlock All Template Designs \n - Unlock All Font Styles");
        dialog.setIcon(R.drawable.pdlg_icon_close);
        dialog.setIconCallback(new DialogCallback() {
            @Override
            public void onCallback() {
                dialog.dismiss();
            }
        });
        dialog.addButton("Purchase", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
            @Override
            public void onCallback() {
                dialog.dismiss();
                if (BillingHelper.isServiceAvailable(ShareActivity.this)) {
                    if (billingProcessor.isPurchaseSupported()) {
                        billingProcessor.purchase(ShareActivity.this, SmokeEffectRenderer.removeAdsProductId);
                    } else {
                        Toast.makeText(ShareActivity.this, "Purchase is not supported", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ShareActivity.this, "Play Market is unavailable on your device", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_red, new DialogCallback() {
            @Override
            public void onCallback() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the activity is torn down.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets first claim on the result; only results it does not handle reach
        // the superclass.
        if (billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        finalImageView = findViewById(R.id.iv_final_image);

        // decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap(null) then leaves the view empty.
        Bitmap image = BitmapFactory.decodeFile(savedPath);

        finalImageView.setImageBitmap(image);

        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.iv_delete);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_share:
                // The MIME type is fixed to image/jpeg whatever the file holds, and the caption
                // text carries the app's store page built from the package name.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Created Using Smoke Effect App. Create More With : " + "https://play.google.com/store/apps/details?id=" + this.getPackageName());
                // The authority is the package name plus ".fileprovider"; it must match the
                // provider declared for the app, or getUriForFile throws.
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(savedPath)));

                // Lets the receiving app read the attached stream, a content URI of the manifest's file provider.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sendIntent, "Share Image Using"));
                break;

            case R.id.iv_delete:
                AlertDialog.Builder builders = new AlertDialog.Builder(this);
                builders.setCancelable(true);
                builders.setTitle("Confirmation?");
                builders.setMessage("Are you sure you want to delete this file ?");
                builders.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Deletion runs only after the user confirms with Yes.
                        File file = new File(savedPath);

                        if (file.exists()) {
                            file.delete();

                            // Rescanning the removed path lets the media store drop its entry;
                            // both scan callbacks are left empty.
                            MediaScannerConnection.scanFile(ShareActivity.this, new String[]{savedPath}, null,
                                    new MediaScannerConnection.MediaScannerConnectionClient() {

                                        public void onMediaScannerConnected() {
                                        }

                                        public void onScanCompleted(String path, Uri uri) {
                                        }

                                    });

                            Toast.makeText(ShareActivity.this, "Your Image Deleted Successfully", Toast.LENGTH_SHORT).show();
                            // After a delete the screen closes, since there is no longer an image
                            // to show.
                            onBackPressed();

                        } else {
                            Toast.makeText(ShareActivity.this, "Image Not Found...", Toast.LENGTH_SHORT).show();
                        }

                        dialog.dismiss();
                    }
                });

                builders.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builders.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both the back icon and a completed delete leave the screen through this method.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * The dialog is not cancelable, so its only way out is the Restart App button, which finishes
     * just this activity.
     */
    private void showRestartDialog() {
        final InfoDialog dialog = new InfoDialog(this);
        dialog.setDialogTitle("Item Purchased Successfully!");
        dialog.setCancelable(false);
        dialog.setMessage("You have successfully purchased 'Remove Ads' item. Please restart app to make effective changes!");
        dialog.setIcon(R.drawable.pdlg_icon_info);
        dialog.addButton("Restart App", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
            @Override
            public void onCallback() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(ShareActivity.this, "Remove Ads item purchased successfully", Toast.LENGTH_SHORT).show();
        // Storing premium keeps the remove-ads offer from showing in later onCreate calls.
        adFreeStore.setPremium(true);
        showRestartDialog();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // errorCode and error are ignored; every failure shows the same toast.
        Toast.makeText(ShareActivity.this, "Purchase Failed! Please Try After Some Time.", Toast.LENGTH_SHORT).show();
    }
}
