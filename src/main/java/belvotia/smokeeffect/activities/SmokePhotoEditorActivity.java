/*
 * Edits a square photo: the image shows in a GPU-rendered view with an optional lookup-table
 * colour filter, and text, image stickers and draggable tags are layered on a sticker layout above
 * it. The image comes from AppUtils.croppedUri at start, or later from the gallery through a 1:1
 * UCrop. A tapped effect thumbnail sets selectedEffect, and applyFilter turns it into a filter.
 * Results from TextActivity (request 908) add or update a TextStickerView, and results from
 * StickerActivity (909) add an ImageStickerView. Saving merges the filtered bitmap with a capture
 * of the sticker overlay, writes it as PNG in a background task and opens ShareActivity. effectIds
 * holds the locked effects and is cleared by a completed rewarded video, textEditPending chooses
 * between updating and adding text, and adCounter paces interstitial ads.
 */
package belvotia.smokeeffect.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.utils.AdsHandler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.gummybutton.GummyButton;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DialogCallback;
import unnamed.EffectAdapter;
import unnamed.EffectItemAnimator;
import unnamed.ImageStickerView;
import unnamed.InfoDialog;
import unnamed.SmokeEffectRenderer;
import unnamed.StickerInfo;
import unnamed.TextInfo;
import unnamed.TextStickerView;

public class SmokePhotoEditorActivity extends BaseActivity implements TextStickerView.TextTouchListener, ImageStickerView.StickerTouchListener {

    /**
     * Horizontal strip of effect thumbnails; loadEffectThumbnails makes it visible and gives it a
     * new adapter on every press of the effect button.
     */
    public RecyclerView effectRecyclerView;
    /**
     * stickerLayout receives every text, image sticker and tag child, while mainStickerLayout is
     * the view that createMergedBitmap captures as the overlay for the saved image.
     */
    public RelativeLayout mainLayout, mainStickerLayout, stickerLayout;
    public GummyButton galleryButton, effectButton, textButton, stickerButton, tagButton;
    public GPUImageView gpuImageView;
    /**
     * First holds the bare file names listed under the "effects" assets folder, then is replaced
     * by the filtered thumbnail paths prefixed with "effects/".
     */
    public String[] effectNames;
    /**
     * Any selectedEffect containing thumb_effect_00001 renders with the plain GPUImageFilter;
     * other values are thumbnail paths from which applyFilter derives a lookup asset. fontName is
     * only the default font sent for new text.
     */
    public String selectedEffect = "thumb_effect_00001", fontName = "";
    public Animation listAnimation;
    public EffectAdapter effectAdapter;
    public Bitmap finalBitmap;
    /**
     * touchOffsetY is the distance between the finger's raw Y and a tag's top margin at
     * touch-down, and all tags share it. tagColor is the start colour of the next watermark
     * animation and animatedColor its target.
     */
    public int touchOffsetY, textColor = Color.WHITE, bgAlpha = 0, textAlpha = 100, bgColor = Color.BLACK, tagColor, animatedColor;
    public int shadowColor = Color.BLACK, shadowProgress = 0;
    public float rotation = 0;
    /**
     * Default background drawable sent to TextActivity for new text, passed on as a string.
     */
    public String bgDrawable = "0";
    /**
     * Shown only while a rewarded ad loads; SaveImageTask uses its own dialog field.
     */
    public ProgressDialog progressDialog;
    /**
     * True means the next request-908 result updates the last child of stickerLayout, and false
     * means it adds a new text sticker.
     */
    public Boolean textEditPending;
    public TextView waterMarkText;
    /**
     * Remove buttons of every tag created; they are hidden before a save so they do not appear in
     * the captured overlay. An entry stays in the list after its tag is removed.
     */
    public ArrayList<ImageView> tagRemoveViews = new ArrayList<>();
    public Uri imageUri;
    /**
     * Shared counter for text and sticker results. It starts at 1 and is incremented after each
     * check.
     */
    public int adCounter = 1;
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Effect numbers handed to EffectAdapter as the locked set; emptying the list and notifying
     * the adapter unlocks them.
     */
    public ArrayList<Integer> effectIds = new ArrayList<>();
    /**
     * Read only by SaveImageTask.onPostExecute to decide whether the closing interstitial is
     * shown.
     */
    public boolean rewardUnlocked = false;

    /**
     * Scales the colour's existing alpha and keeps its RGB. An opaque colour (alpha 255) at 0.8
     * gives 204; alpha 128 at 0.8 gives 102.4, rounded to 102.
     */
    public static int withAlpha(int originalColor, float alpha) {
        int alphaVal = Math.round(Color.alpha(originalColor) * alpha);
        return Color.argb(alphaVal, Color.red(originalColor), Color.green(originalColor), Color.blue(originalColor));
    }

    /**
     * Multiplies by the system display density and truncates toward zero. For example, 100dp at
     * density 2.75 gives 275 and 40dp at density 2.625 gives 105.
     */
    public static int dpToPx(Context c, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Bitmap captureView(View view) {
        // The bitmap size comes from the layout params, not the measured size, so they must hold
        // positive pixel values. onCreate sets them to AppUtils.screenWidth; MATCH_PARENT or WRAP_CONTENT
        // here would make createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        // draw renders the view and its children in the view's own coordinates, so the bitmap's
        // top-left matches the view's top-left wherever the view sits on screen.
        view.draw(canvas);
        return screenshot;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The exit dialog's Exit button calls the superclass
        // onBackPressed, which bypasses this override.
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_photo_editor);

        AdsHandler.adsManager.loadBannerAd(findViewById(R.id.adView));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        toolbar.setTitle("");

        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so it is
        // not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        // This fall-down animation is replayed on the thumbnail strip each time
        // loadEffectThumbnails fills it.
        listAnimation = AnimationUtils.loadAnimation(this, R.anim.item_animation_fall_down);

        tagRemoveViews.clear();
        tagColor = ContextCompat.getColor(this, R.color.colorTag);

        effectIds.clear();

        // effects locked until a rewarded ad has been watched
        effectIds.add(1);
        effectIds.add(3);
        effectIds.add(6);
        effectIds.add(7);
        effectIds.add(11);
        effectIds.add(14);
        effectIds.add(15);
        effectIds.add(16);
        effectIds.add(22);
        effectIds.add(24);

        mainLayout = findViewById(R.id.mainRelativeLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        mainStickerLayout = findViewById(R.id.mainStickerLayout);
        gpuImageView = findViewById(R.id.gpuview);
        galleryButton = findViewById(R.id.btnGallery);
        effectRecyclerView = findViewById(R.id.effectRecyclerView);
        effectButton = findViewById(R.id.btnEffect);
        textButton = findViewById(R.id.btnAddText);
        stickerButton = findViewById(R.id.btnAddSticker);
        tagButton = findViewById(R.id.btnAddTag);
        waterMarkText = findViewById(R.id.waterMark);

        // The image view, sticker layers and main layout are all forced to the same AppUtils.screenWidth
        // square. Tag dragging and captureView rely on that size.
        mainLayout.getLayoutParams().width = AppUtils.screenWidth;
        mainLayout.getLayoutParams().height = AppUtils.screenWidth;

        stickerLayout.getLayoutParams().width = AppUtils.screenWidth;
        stickerLayout.getLayoutParams().height = AppUtils.screenWidth;
        mainStickerLayout.getLayoutParams().width = AppUtils.screenWidth;
        mainStickerLayout.getLayoutParams().height = AppUtils.screenWidth;

        gpuImageView.getLayoutParams().width = AppUtils.screenWidth;
        gpuImageView.getLayoutParams().height = AppUtils.screenWidth;

        imageUri = AppUtils.croppedUri;
        gpuImageView.setImage(imageUri);
        // The Palette is generated synchronously from the full decoded bitmap. Its most populous
        // swatch, at 80% alpha, becomes the watermark background through a 1.5 second animation
        // that starts from tagColor.
        applyPaletteColor(waterMarkText, Palette.from(AppUtils.getBitmapFromUri(SmokePhotoEditorActivity.this, imageUri)).generate());

        // Taps on empty sticker-layout area deselect everything; taps taken by a child view do not
        // reach this listener.
        stickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAllBorders();
            }
        });

        galleryButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                // The picker uses request code 1000, and onActivityResult sends the picked image
                // to UCrop instead of showing it directly.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                // EXTRA_MIME_TYPES is added only from KitKat on and narrows the picker to JPEG and
                // PNG; older versions accept any image type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String[] mimeTypes = {"image/jpeg", "image/png"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
                startActivityForResult(Intent.createChooser(intent, "Select Image"), 1000);
            }
        });

        effectButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                // Each press lists the assets again and builds a new adapter, so the current
                // effectIds lock state is passed in afresh.
                loadEffectThumbnails();
            }
        });

        textButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                openTextActivity();
            }
        });

        stickerButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                // The flag is set before launching, and the chosen sticker comes back as request
                // 909.
                AppUtils.stickerPickerOpened = true;
                startActivityForResult(new Intent(SmokePhotoEditorActivity.this, StickerActivity.class), 909);
            }
        });

        tagButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                showAddTagDialog();
            }
        });

    }

    /**
     * Builds a StickerInfo placed 100dp from the top-left, 140dp square, at full opacity and no
     * rotation, and adds a new ImageStickerView for it on top. onActivityResult passes the
     * drawable id as a decimal string and a null bitmap.
     */
    public final void addStickerView(String stickerRaw, String stickerName, Bitmap stickerImage) {

        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setPosX(dpToPx(SmokePhotoEditorActivity.this, 100));
        stickerInfo.setPosY(dpToPx(SmokePhotoEditorActivity.this, 100));
        stickerInfo.setWidth(dpToPx(SmokePhotoEditorActivity.this, 140));
        stickerInfo.setHeight(dpToPx(SmokePhotoEditorActivity.this, 140));
        stickerInfo.setRotation(0);
        stickerInfo.setResourceName(stickerRaw);
        stickerInfo.setBitmap(stickerImage);
        stickerInfo.setColorType("white");
        stickerInfo.setComponentType("STICKER");
        stickerInfo.setOpacity(100);
        stickerInfo.setColor(0);
        stickerInfo.setExtraField(stickerName);
        stickerInfo.setStyleIndex(0);
        stickerInfo.setOffset("0,0");

        final ImageStickerView stickerView = new ImageStickerView(SmokePhotoEditorActivity.this);
        // The sticker view gets the full display width and height from the window manager as its
        // display size.
        stickerView.setDisplaySize(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        stickerView.setComponentInfo(stickerInfo);
        stickerView.setId(View.generateViewId());

        // Added as the last child, so the new sticker draws above all existing stickers, text and
        // tags.
        stickerLayout.addView(stickerView);
        stickerView.setOnStickerTouchListener(SmokePhotoEditorActivity.this);
        stickerView.setBorderVisibility(true);

    }

    public final void animateBackground(final TextView textView, int fromColor, int toColor) {
        // ArgbEvaluator interpolates each ARGB channel separately over 1500 ms, and each frame is
        // applied as the view's background colour.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.setDuration(1500);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                textView.setBackgroundColor((Integer) animator.getAnimatedValue());
                // Every frame sets tagColor to the animation's target, so the next
                // applyPaletteColor call animates from the last chosen palette colour.
                tagColor = animatedColor;
            }

        });
        colorAnimation.start();
    }

    public final void applyPaletteColor(final TextView imgTag, Palette palette) {
        Palette.Swatch bestSwatch = findDominantSwatch(palette);
        // With no swatch there is no animation, and both tagColor and the watermark keep their
        // current values.
        if (bestSwatch != null) {
            animatedColor = withAlpha(bestSwatch.getRgb(), 0.8f);
            animateBackground(imgTag, tagColor, animatedColor);
        }
    }

    /**
     * This picks the swatch with the largest getPopulation(); on ties the earlier one wins. A null palette or
     * one with no swatches yields null, and the watermark keeps its color.
     */
    public final Palette.Swatch findDominantSwatch(Palette palette) {
        Palette.Swatch mostInteresting = null;
        if (palette != null) {
            for (Palette.Swatch swatch : palette.getSwatches())
                if (mostInteresting == null || (swatch.getPopulation() > mostInteresting.getPopulation())) {
                    mostInteresting = swatch;
                }
        }
        return mostInteresting;
    }

    /**
     * The filtered image comes back at the image's own resolution, but the overlay is captured at
     * the AppUtils.screenWidth square and then scaled to match. With screenWidth 1080 and a
     * 2000x2000 image, every sticker position grows by about 1.85; a non-square image would
     * stretch the overlay unevenly.
     */
    public final Bitmap createMergedBitmap() {
        Bitmap saveBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        Bitmap saveSticker = captureView(mainStickerLayout);
        saveSticker = Bitmap.createScaledBitmap(saveSticker, saveBitmap.getWidth(),
                saveBitmap.getHeight(), true);
        Bitmap bmOverlay = Bitmap.createBitmap(saveBitmap.getWidth(), saveBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas comboCanvas = new Canvas(bmOverlay);
        // The photo is drawn first and the stickers over it; transparent overlay pixels let the
        // photo show through.
        comboCanvas.drawBitmap(saveBitmap, 0, 0, null);
        comboCanvas.drawBitmap(saveSticker, 0, 0, null);
        return bmOverlay;
    }

    public final void applyFilter() {
        try {

            boolean genericFilter = false;

            GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();

            // The check uses contains, so any path that includes thumb_effect_00001 falls through
            // to the plain filter branch.
            if (!selectedEffect.contains("thumb_effect_00001")) {
                genericFilter = true;
                GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
                // Derives the lookup asset from the thumbnail path. For example,
                // "effects/thumb_effect_00005.jpg" loses "thumb_" to become
                // "effects/effect_00005.jpg", and every "jpg" is then replaced to give
                // "effects/effect_00005.png".
                lookupFilter.setBitmap(AppUtils.getBitmapFromAsset(SmokePhotoEditorActivity.this, (selectedEffect.replace("thumb_", "")).replace("jpg", "png")));
                filterGroup.addFilter(lookupFilter);
            }

            if (genericFilter) {
                // If building the lookup filter throws, setFilter is never reached and the
                // previous filter stays on screen; requestRender redraws with the new filter.
                gpuImageView.setFilter(filterGroup);
                gpuImageView.requestRender();
            } else {
                gpuImageView.setFilter(new GPUImageFilter());
                gpuImageView.requestRender();
            }

        } catch (Exception e) {

        }
    }

    public final void loadEffectThumbnails() {
        try {
            // list returns bare file names without the folder, which is why matching names get the
            // "effects/" prefix below.
            effectNames = getAssets().list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (effectNames != null) {

            List<String> thumbnails = new ArrayList<>();

            for (String s : effectNames) {
                if (s.contains("thumb_")) {
                    // Only names containing "thumb_" are kept. For example,
                    // "thumb_effect_00003.jpg" becomes "effects/thumb_effect_00003.jpg", while
                    // lookup images without that marker are left out.
                    thumbnails.add("effects/" + s);
                }
            }

            effectNames = thumbnails.toArray(new String[thumbnails.size()]);

            effectRecyclerView.setVisibility(View.VISIBLE);
            effectRecyclerView.startAnimation(listAnimation);
            // The adapter gets the strip's current height and the effectIds list, and decides from
            // them which items show a lock.
            effectAdapter = new EffectAdapter(effectNames, this, effectRecyclerView.getHeight(), effectIds);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            effectRecyclerView.setLayoutManager(layoutManager);
            effectRecyclerView.setItemAnimator(new EffectItemAnimator());
            effectRecyclerView.setAdapter(effectAdapter);
            effectAdapter.setOnItemClickListener(new EffectAdapter.EffectItemClickListener() {
                @Override
                public void onItemClick(View view, String path) {

                    // Whether an item is locked is read from the visibility of the tapped item's
                    // iv_lock icon, not from effectIds directly.
                    if (view.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE) {

                        final InfoDialog dialog = new InfoDialog(SmokePhotoEditorActivity.this);
                        dialog.setIcon(R.drawable.pdlg_icon_info);
                        dialog.setIconTint(R.color.pdlg_color_blue);
                        dialog.setDialogTitle("Unlock All Filters");
                        dialog.setMessage(
                                "Please watch an Ad to unlock and use all filters temporary."
                        );

                        dialog.addButton("Watch Ad", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
                            @Override
                            public void onCallback() {
                                dialog.dismiss();
                                // The ad is requested only when AppUtils reports a network;
                                // otherwise only a toast is shown and the effect stays locked.
                                if (AppUtils.isNetworkAvailable(SmokePhotoEditorActivity.this)) {

                                    // The progress dialog cannot be cancelled; it goes away only
                                    // in onError, or in onAdLoaded once isAdLoaded is true.
                                    progressDialog = new ProgressDialog(SmokePhotoEditorActivity.this, R.style.MyAlertDialogStyle);
                                    progressDialog.setMessage("Ad is being loaded...");
                                    progressDialog.setTitle("Please wait...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();

                                    // A new rewarded ad is created on each Watch Ad tap and kept
                                    // in the field so that onDestroy can destroy it.
                                    rewardedVideoAd = new RewardedVideoAd(SmokePhotoEditorActivity.this, getResources().getString(R.string.rewarded));

                                    rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            progressDialog.dismiss();
                                            Toast.makeText(SmokePhotoEditorActivity.this, "No Video Ad Available At This Time, Please Try After Some time...!", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            if (rewardedVideoAd.isAdLoaded()) {
                                                progressDialog.dismiss();
                                                rewardedVideoAd.show();
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {

                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {

                                        }

                                        @Override
                                        public void onRewardedVideoCompleted() {
                                            // Clearing effectIds empties the locked set given to
                                            // EffectAdapter, and notifyDataSetChanged rebinds the
                                            // thumbnails so their locks can be redrawn. The unlock
                                            // lasts until a new instance rebuilds the list in
                                            // onCreate.
                                            effectIds.clear();
                                            effectAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onRewardedVideoClosed() {

                                        }
                                    });

                                    rewardedVideoAd.loadAd();

                                } else {
                                    Toast.makeText(SmokePhotoEditorActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        dialog.addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_red, new DialogCallback() {
                            @Override
                            public void onCallback() {
                                dialog.dismiss();
                            }
                        });

                        // The dialog is shown only if it is not already on screen.
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }

                    } else if (path.contains("thumb_effect_")) {
                        // An unlocked item whose path contains thumb_effect_ becomes the selected
                        // effect and is rendered at once; other paths are ignored.
                        selectedEffect = path;
                        applyFilter();
                    }
                }

            });
        }
    }


    /**
     * Starts TextActivity for new text: textEditPending becomes false so the request-908 result
     * adds a sticker. The bundle holds a 100dp position, a 200dp box, empty text and the
     * activity's current style defaults; only this request adds the "view" extra.
     */
    public final void openTextActivity() {

        textEditPending = false;

        Intent intent = new Intent(SmokePhotoEditorActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat("X", dpToPx(SmokePhotoEditorActivity.this, 100));
        bundle.putFloat("Y", dpToPx(SmokePhotoEditorActivity.this, 100));
        bundle.putInt("wi", dpToPx(SmokePhotoEditorActivity.this, 200));
        bundle.putInt("he", dpToPx(SmokePhotoEditorActivity.this, 200));
        bundle.putString("text", "");
        bundle.putString("fontName", fontName);
        bundle.putInt("tColor", textColor);
        bundle.putInt("tAlpha", textAlpha);
        bundle.putInt("shadowColor", shadowColor);
        bundle.putInt("shadowProg", shadowProgress);
        bundle.putString("bgDrawable", bgDrawable);
        bundle.putInt("bgColor", bgColor);
        bundle.putInt("bgAlpha", bgAlpha);
        bundle.putFloat("rotation", rotation);
        bundle.putString("view", "mosaic");
        intent.putExtras(bundle);
        startActivityForResult(intent, 908);
    }

    /**
     * The sticker views run their own drag, scale and rotate gestures; the activity does nothing
     * on any of these callbacks.
     */
    @Override
    public void onTouchUp(View stickerView) {

    }

    @Override
    public void onTouchMove(View stickerView) {

    }

    @Override
    public void onTouchDown(View stickerView) {

    }

    @Override
    public void onScaleUp(View stickerView) {

    }

    @Override
    public void onScaleMove(View stickerView) {

    }

    @Override
    public void onScaleDown(View stickerView) {

    }

    @Override
    public void onRotateUp(View stickerView) {

    }

    @Override
    public void onRotateMove(View stickerView) {

    }

    @Override
    public void onRotateDown(View stickerView) {

    }

    @Override
    public void onTextEditRequested() {
        textEditPending = true;
        // The touched sticker comes to the front, so the last child is the text being edited.
        int last = stickerLayout.getChildCount();
        // The cast requires the last child to be a TextStickerView; a tag or image sticker in that
        // position would throw ClassCastException.
        TextInfo finalTextInfo = ((TextStickerView) stickerLayout.getChildAt(last - 1)).getTextInfo();
        Intent intent = new Intent(SmokePhotoEditorActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        // Every field is copied from the sticker's current TextInfo, so TextActivity opens already
        // filled with the existing text and style.
        bundle.putFloat("X", finalTextInfo.getPosX());
        bundle.putFloat("Y", finalTextInfo.getPosY());
        bundle.putInt("wi", finalTextInfo.getWidth());
        bundle.putInt("he", finalTextInfo.getHeight());
        bundle.putString("text", finalTextInfo.getText());
        bundle.putString("fontName", finalTextInfo.getFontName());
        bundle.putInt("tColor", finalTextInfo.getTextColor());
        bundle.putInt("tAlpha", finalTextInfo.getTextAlpha());
        bundle.putInt("shadowColor", finalTextInfo.getShadowColor());
        bundle.putInt("shadowProg", finalTextInfo.getShadowProgress());
        bundle.putString("bgDrawable", finalTextInfo.getBgDrawable());
        bundle.putInt("bgColor", finalTextInfo.getBgColor());
        bundle.putInt("bgAlpha", finalTextInfo.getBgAlpha());
        bundle.putFloat("rotation", finalTextInfo.getRotation());
        intent.putExtras(bundle);
        startActivityForResult(intent, 908);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Tags are neither sticker type, so they are skipped; only text and image stickers lose their
     * selection border.
     */
    public void hideAllBorders() {
        int childCount = stickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = stickerLayout.getChildAt(i);
            if (childAt instanceof TextStickerView) {
                ((TextStickerView) childAt).setBorderVisibility(false);
            }
            if (childAt instanceof ImageStickerView) {
                ((ImageStickerView) childAt).setBorderVisibility(false);
            }
        }

    }

    public final void showAddTagDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_tag_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);

        // The dialog's own gb_tag_cancel is hidden; dismissal goes through gb_cancel_tag below, or
        // through a tap outside, since the dialog is cancelable.
        dialog.findViewById(R.id.gb_tag_cancel).setVisibility(View.GONE);
        final EditText editText = dialog.findViewById(R.id.et_add_tag);
        GummyButton addTagButton = dialog.findViewById(R.id.gb_add_tag);
        addTagButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {

                // Input that is empty after trimming only shows a toast and leaves the dialog
                // open.
                if (editText.getText().toString().trim().equals("")) {
                    Toast.makeText(SmokePhotoEditorActivity.this, "Please Enter Some Text First", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The tag layout is inflated with no parent, and stickerLayout.addView
                    // attaches it later.
                    final View view = LayoutInflater.from(SmokePhotoEditorActivity.this).inflate(R.layout.tag_view, null);
                    final RelativeLayout tagLayout = view.findViewById(R.id.rl_tag_view);
                    final TextView tvTag = view.findViewById(R.id.tv_tag_view);
                    tvTag.setText(editText.getText().toString().trim());
                    ImageView imageView = view.findViewById(R.id.iv_remove_tag);
                    // The remove button is recorded so that a save can hide it before capturing
                    // the overlay.
                    tagRemoveViews.add(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View clickedView) {
                            // Removes the whole inflated tag view, not just the inner layout or
                            // text.
                            stickerLayout.removeView(view);
                        }
                    });

                    tvTag.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Raw coordinates are screen-relative, so the offset stays stable
                            // while the tag itself moves under the finger.
                            int rawX = (int) motionEvent.getRawX();
                            int rawY = (int) motionEvent.getRawY();

                            // Masking drops the pointer index bits. All other actions only
                            // invalidate the tag.
                            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_DOWN:
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
                                    // The offset is fixed at touch-down. With rawY 900 and
                                    // topMargin 300 it is 600, so a later move to rawY 1000 asks
                                    // for a top margin of 400.
                                    touchOffsetY = rawY - layoutParams.topMargin;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
                                    int y = rawY - touchOffsetY;
                                    // A move is accepted only while the new top is above 0 and the
                                    // top plus 40dp stays below AppUtils.screenWidth. With it at 1080
                                    // and density 3.0, the top must stay between 1 and 959.
                                    // Otherwise the tag stays where it was.
                                    if (y > 0) {
                                        if (rawY - touchOffsetY + dpToPx(SmokePhotoEditorActivity.this, 40) < AppUtils.screenWidth) {
                                            params.topMargin = rawY - touchOffsetY;
                                            tagLayout.setLayoutParams(params);
                                            break;
                                        }
                                    }
                                    break;
                            }
                            // Only the top margin changes, so tags move vertically only. Returning
                            // true takes the whole gesture, so the tag keeps receiving move
                            // events.
                            tagLayout.invalidate();
                            return true;
                        }
                    });

                    // Added as the last child with no border handling; it sits above all existing
                    // stickers.
                    stickerLayout.addView(view);
                }

            }
        });
        GummyButton cancelButton = dialog.findViewById(R.id.gb_cancel_tag);
        cancelButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void showExitDialog() {
        final InfoDialog exitDialog = new InfoDialog(SmokePhotoEditorActivity.this);
        exitDialog.setCancelable(true);
        exitDialog.setDialogTitle("Exit?");
        exitDialog.setMessage("All your progress will be lost. Do you want to continue?");
        exitDialog.setIcon(R.drawable.pdlg_icon_info);
        exitDialog.setIconTint(R.color.pdlg_color_blue);
        exitDialog.addButton("Exit", R.color.pdlg_color_white, R.color.pdlg_color_red, new DialogCallback() {
            @Override
            public void onCallback() {
                // Calls the superclass directly, because this activity's own onBackPressed would
                // only open the dialog again.
                SmokePhotoEditorActivity.super.onBackPressed();
            }
        });

        exitDialog.addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
            @Override
            public void onCallback() {
                exitDialog.dismiss();
            }
        });

        exitDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.editor_activity_menu, menu);

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled; cancelled picks, crops, text edits and sticker
        // choices change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                Uri returnUri = data.getData();
                if (returnUri != null) {
                    // Every crop writes to the same cache file, so a new crop overwrites the last
                    // one; the 1:1 ratio keeps the image square like its view.
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "SampleCropImage"));
                    UCrop.of(returnUri, destinationUri)
                            .withAspectRatio(1, 1)
                            .start(SmokePhotoEditorActivity.this);
                } else {
                    Toast.makeText(SmokePhotoEditorActivity.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) {
                    Toast.makeText(SmokePhotoEditorActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                } else {
                    if (resultUri != null) {
                        imageUri = resultUri;
                        gpuImageView.setImage(imageUri);
                        applyPaletteColor(waterMarkText, Palette.from(AppUtils.getBitmapFromUri(SmokePhotoEditorActivity.this, imageUri)).generate());
                        // Shown after every successful crop, separately from adCounter.
                        AdsHandler.adsManager.showInterstitialAd();
                    }
                }
            }
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == 908) {
                // Requests 908 and 909 share one counter starting at 1, so showInterstitialAd() runs
                // on the 5th, 10th, 15th combined text or sticker result.
                if (adCounter % 5 == 0) {
                    AdsHandler.adsManager.showInterstitialAd();
                }
                // With adCounter from 1 to 4 no ad is shown; at 5 one is shown and the counter
                // becomes 6. The next ad comes at 10.
                adCounter++;
                Bundle bundle = data.getExtras();
                final TextInfo ti = new TextInfo();
                ti.setPosX(bundle.getFloat("X", 0));
                ti.setPosY(bundle.getFloat("Y", 0));
                // The defaults apply only when TextActivity leaves a key out of its result.
                ti.setWidth(bundle.getInt("wi", dpToPx(this, 200)));
                ti.setHeight(bundle.getInt("he", dpToPx(this, 200)));
                ti.setText(bundle.getString("text", ""));
                ti.setFontName(bundle.getString("fontName", ""));
                ti.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
                ti.setTextAlpha(bundle.getInt("tAlpha", 100));
                ti.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
                ti.setShadowProgress(bundle.getInt("shadowProg", 5));
                ti.setBgColor(bundle.getInt("bgColor", 0));
                ti.setBgDrawable(bundle.getString("bgDrawable", "0"));
                ti.setBgAlpha(bundle.getInt("bgAlpha", 255));
                ti.setRotation(bundle.getFloat("rotation", 0));

                // textEditPending is a Boolean, and unboxing it here throws while it is still
                // null. openTextActivity and onTextEditRequested both set it before request 908 is
                // launched.
                if (textEditPending) {
                    ((TextStickerView) stickerLayout.getChildAt(stickerLayout.getChildCount() - 1)).applyTextInfo(ti, false);
                    // Reset so the next result adds new text, unless onTextEditRequested sets it
                    // again first.
                    textEditPending = false;
                } else {
                    // Borders are hidden before the new text is added with its own border, so only
                    // the new text appears selected.
                    hideAllBorders();
                    TextStickerView textSticker = new TextStickerView(SmokePhotoEditorActivity.this);
                    stickerLayout.addView(textSticker);
                    textSticker.applyTextInfo(ti, false);
                    // The listener lets a later tap on this text call onTextEditRequested.
                    textSticker.setOnTextTouchListener(this);
                    textSticker.setBorderVisibility(true);
                }
            } else if (requestCode == 909) {

                if (adCounter % 5 == 0) {
                    AdsHandler.adsManager.showInterstitialAd();
                }
                adCounter++;
                // Falls back to R.drawable.smiley1 when the result has no "sticker_id" extra.
                int stickerResourceId = data.getIntExtra("sticker_id", R.drawable.smiley1);
                addStickerView(String.valueOf(stickerResourceId), "", null);
            }
        }

    }

    @Override
    public void onComponentDeleted() {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btnSave:
                // Borders and tag remove buttons are hidden before the capture so they do not
                // appear in the saved image.
                hideAllBorders();

                for (int i = 0; i < tagRemoveViews.size(); i++) {
                    if (tagRemoveViews.get(i) != null) {
                        tagRemoveViews.get(i).setVisibility(View.INVISIBLE);
                    }
                }

                // Merging and capturing run on the main thread; only the PNG encoding and file
                // write run in the background task.
                finalBitmap = createMergedBitmap();
                new SaveImageTask().execute();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Every other menu item is reported as handled and does nothing.
                return true;
        }
    }

    @Override
    public void onDestroy() {
        // Frees the last created rewarded ad; the null check covers the case where no ad was ever
        // requested.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        super.onDestroy();
    }

    /**
     * Raw AsyncTask: doInBackground returns null on success or the caught exception, and
     * onPostExecute branches on that value on the main thread.
     */
    public class SaveImageTask extends AsyncTask {

        public ProgressDialog progressDialog;
        public File savedFile;

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // If the folder does not exist, createNewFile throws an IOException, which the
                // catch below turns into the failure result.
                File mydir = new File(AdsHandler.getInstance().getPhotoFolder());
                // Names resolve to the second on the 24-hour clock. If a file with the same name
                // exists, createNewFile returns false and the stream below overwrites it.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                String name = dateFormat.format(System.currentTimeMillis());

                savedFile = new File(mydir, name + ".png");
                savedFile.createNewFile(); //create file
                try (OutputStream fout = new FileOutputStream(savedFile)) {
                    // PNG is lossless, so the quality value of 100 has no effect. finalBitmap is
                    // recycled right after encoding and cannot be drawn again; each save creates a
                    // new one.
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    finalBitmap.recycle();
                    fout.flush();
                }
                // Registers the new file with the media store; onPostExecute scans the same path
                // again.
                MediaScannerConnection.scanFile(SmokePhotoEditorActivity.this, new String[]{savedFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

            } catch (Exception e) {
                // On failure the stack trace is not kept; onPostExecute gets the exception.
                Log.e("saveToExternalStorage()", String.valueOf(e));
                return e;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This field belongs to the task and hides the activity's rewarded-ad progressDialog.
            progressDialog = new ProgressDialog(SmokePhotoEditorActivity.this, R.style.MyAlertDialogStyle);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Saving Image");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Dismissed before the result is checked, so the dialog closes on both success and
            // failure.
            progressDialog.dismiss();
            // A failed save stays in the editor, which opens no share screen.
            if (o != null) {
                Toast.makeText(SmokePhotoEditorActivity.this, "Image Could Not Be Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            MediaScannerConnection.scanFile(SmokePhotoEditorActivity.this, new String[]{savedFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
            Toast.makeText(SmokePhotoEditorActivity.this, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
            // The static flag on SmokeEffectRenderer is set to true after every successful save.
            SmokeEffectRenderer.adsRemovedFlag = true;
            // ShareActivity gets the absolute file path as "saved_path", and finish closes the
            // editor behind it.
            startActivity(new Intent(SmokePhotoEditorActivity.this, ShareActivity.class).putExtra("saved_path", savedFile.getAbsolutePath()));
            finish();
            // showInterstitialAd() runs only while rewardUnlocked is false. This happens after
            // finish() has already been requested.
            if (!rewardUnlocked) {
                AdsHandler.adsManager.showInterstitialAd();
            }

        }
    }
}
