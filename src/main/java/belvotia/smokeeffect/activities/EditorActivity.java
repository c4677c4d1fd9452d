/*
 * Runs the editing screen that renders the entered text as a square smoke-effect image and lets
 * the user restyle it, overlay text stickers, image stickers and draggable tags, and then save the
 * result as a PNG. Each style change (design, typeface, size, color or text) updates one field and
 * re-renders mainImage through SmokeEffectRenderer.createSmokeBitmap with the current values of
 * all of them. Locked designs and fonts are held in two lists of positions. A Watch ad tap records
 * the pending position and a flag, and the interstitial's dismissal callback then removes that
 * position or, with neither flag set, hides the watermark and saves. Saving runs SaveImageTask,
 * which captures tempLayout on the UI thread, writes the file in the background, then opens
 * ShareActivity and finishes. A purchase through BillingHelper stores watermark removal in
 * AppPreferences, which bindViews and the done button read.
 */
package belvotia.smokeeffect.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.utils.AdsHandler;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.gummybutton.GummyButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import unnamed.ColorWheelView;
import unnamed.ColorSelectedListener;
import unnamed.ColorPickListener;
import unnamed.ColorPickerBuilder;
import unnamed.InfoDialog;
import unnamed.DialogCallback;
import unnamed.StickerInfo;
import unnamed.ImageStickerView;
import unnamed.TextStickerView;
import unnamed.TextInfo;
import unnamed.SmokeEffectRenderer;
import unnamed.AppPreferences;
import unnamed.BillingHelper;

/**
 * Serves as the click listener for the toolbar buttons and as the listener for sticker touches,
 * text edit requests and billing results. Most of the sticker callbacks are left empty.
 */
public class EditorActivity extends AppCompatActivity implements View.OnClickListener,
        ImageStickerView.StickerTouchListener, TextStickerView.TextTouchListener, BillingHelper.BillingHandler {

    private RecyclerView designList;
    private SeekBar fontSizeBar;
    private ImageView fontSizeButton;
    private ImageView fontColorButton;
    private ImageView backButton;
    private ImageView doneButton;
    private ImageView changeFontButton;
    private ImageView fontTypefaceButton;
    private RecyclerView typefaceList;
    private ImageView designButton;
    private RelativeLayout mainLayout;
    /**
     * Holds the first render from onCreate; later renders go straight into mainImage without
     * updating this field.
     */
    private Bitmap canvasBitmap;
    private Animation slideUpAnimation;
    private ImageView mainImage;
    /**
     * Drawable ids of the design thumbnails. A thumbnail's list position is the designIndex passed
     * to the renderer and the value matched against lockedDesignIndexes.
     */
    private ArrayList<Integer> designThumbs = new ArrayList<>();
    /**
     * Asset paths of the fonts, in the order AssetManager lists the font folder; lockedFontIndexes
     * refers to positions in this list.
     */
    private ArrayList<String> fontPaths = new ArrayList<>();
    /**
     * Render text size; the seek bar maps progress p to p + 100, so this default of 100 matches
     * progress 0.
     */
    private int fontSize = 100;
    /**
     * Position in designThumbs of the design in use; only a tap on an unlocked design changes it.
     */
    private int designIndex = 0;
    private DesignAdapter designAdapter;
    private TypefaceAdapter typefaceAdapter;
    /**
     * Typeface of the rendered text; it stays null until a font is tapped.
     */
    private Typeface typeface = null;
    /**
     * Text color for the renderer. 0 stands for not chosen yet, and the color button turns it into
     * white before opening the picker.
     */
    private int fontColor = 0;
    /**
     * The rendered text, taken first from the et_enter_text extra and later from the change-text
     * dialog; it is null when the extra is absent.
     */
    private String text;
    private ImageView addTextButton;
    private Dialog textDialog;
    private EditText textInput;
    /**
     * Background drawable for the renderer, chosen from the design position in bindDesign.
     */
    private int backgroundRes = R.drawable.bg;
    private ImageView stickerButton;
    /**
     * From here through bgColor, the style of the last text sticker returned by TextActivity.
     * openTextEditor sends these values, so each new text starts with the previous style.
     */
    private String fontName = "";
    private int textColor = Color.WHITE;
    private int textAlpha = 100;
    private int shadowColor = Color.BLACK;
    private int bgAlpha = 0;
    private float rotation = 0;
    private int bgColor = Color.BLACK;
    private String bgDrawable = "0";
    private int shadowProgress = 0;
    /**
     * Distance between the finger and a tag's top margin at ACTION_DOWN. One field serves every
     * tag, which works because each new touch sets it again before any move reads it.
     */
    private int dragOffsetY;
    private ImageView addTagButton;
    /**
     * Remove icons of the added tags, hidden by the done button so they stay out of the saved
     * image.
     */
    private ArrayList<ImageView> tagViews = new ArrayList<>();
    private BillingHelper billingHelper;
    /**
     * Font positions locked for non-premium users. An ad watch removes one in memory only, so each
     * new activity starts again from the full list built in onCreate.
     */
    private ArrayList<Integer> lockedFontIndexes = new ArrayList<>();
    /**
     * Design positions locked for non-premium users, unlocked the same way as fonts and for this
     * activity only.
     */
    private ArrayList<Integer> lockedDesignIndexes = new ArrayList<>();
    /**
     * Set by a font's Watch ad tap and read by onInterstitialDismissed to decide what the ad
     * unlocks; it is cleared after the unlock.
     */
    private boolean unlockingFont = false;
    /**
     * Font position waiting for its ad; it is read only while unlockingFont is true.
     */
    private int pendingFontIndex;
    private int pendingDesignIndex;
    /**
     * Set by a design's Watch ad tap; onInterstitialDismissed checks it only when unlockingFont is
     * false.
     */
    private boolean unlockingDesign = false;
    /**
     * Replaced by createInterstitialAd on each ad request. Its listener reads the shared flags and
     * pending positions when the ad closes.
     */
    private InterstitialAd interstitialAd;
    /**
     * Wait dialog of the ad flows, created by each Watch ad tap and dismissed when the ad shows or
     * fails. SaveImageTask keeps a separate dialog of its own.
     */
    private ProgressDialog progressDialog;

    /**
     * Preference store that answers isPremium and isWatermarkRemoved; onCreate sets it before
     * bindViews reads it.
     */
    AppPreferences adManager;
    /**
     * Square container sized to the screen width; SaveImageTask captures this view as the saved
     * image.
     */
    private RelativeLayout tempLayout;
    /**
     * Watermark drawn over the image. It is hidden when removal was bought or earned by an ad, so
     * that the capture leaves it out.
     */
    private ImageView watermarkView;

    /**
     * Returns true when the active network is connected or still connecting. getActiveNetworkInfo
     * gives null when there is no network, which counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Shows the current interstitial if it has loaded; otherwise builds and loads a new one, whose
     * onAdLoaded calls back here and then takes the show branch. Exceptions from the ad library
     * are caught and dropped, so a failed show leaves the screen unchanged.
     */
    public void showInterstitialAd() {
        try {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                // Ad was loaded, show it
                interstitialAd.show();
            } else {
                // createInterstitialAd already assigns the field, so this assignment stores the
                // same instance.
                interstitialAd = createInterstitialAd();
                loadInterstitialAd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the ad with the interstitial placement id from resources and installs the listener
     * that drives the load, show and reward steps. It assigns interstitialAd itself and also
     * returns it.
     */
    private InterstitialAd createInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Closes the wait dialog once the ad covers the screen.
                if (progressDialog.isShowing() && progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Unlock the pending font or design, otherwise save the image without watermark
                if (unlockingFont) {
                    // remove is called with a boxed Integer, so it removes by value and not by
                    // position; each pass drops one occurrence. Since onCreate adds each position
                    // once, the first pass removes it and the other nine find nothing. Example:
                    // pending font 31 leaves 29, 30 and 32 to 38 locked.
                    for (int i = 0; i < 10; i++)
                        lockedFontIndexes.remove((Integer) getPendingFontIndex());
                    // Rebinding all items checks every lock icon again, so the unlocked font loses
                    // its icon and opens on the next tap.
                    typefaceAdapter.notifyDataSetChanged();
                    unlockingFont = false;
                } else if (unlockingDesign) {
                    // Same removal by value for designs, in seven passes. With pending design 20
                    // the list keeps 14, 18, 19, 21, 22, 23 and 28 to 32.
                    for (int i = 0; i < 7; i++)
                        lockedDesignIndexes.remove((Integer) getPendingDesignIndex());
                    designAdapter.notifyDataSetChanged();
                    unlockingDesign = false;
                } else {
                    // With neither flag set, the ad came from the watermark option of the done
                    // button. The watermark is hidden before SaveImageTask captures the layout in
                    // onPreExecute.
                    watermarkView.setVisibility(View.INVISIBLE);
                    new SaveImageTask().execute();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad failed to load: the wait ends and nothing is unlocked or saved. Another tap
                // loads a new one.
                progressDialog.dismiss();
                Toast.makeText(EditorActivity.this, "No Ad Available At This Time, Please Try After Some time...!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Loading has finished at this point, so the call takes the show branch.
                showInterstitialAd();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
        return interstitialAd;
    }

    /**
     * Must follow createInterstitialAd, which sets the field this method reads.
     */
    private void loadInterstitialAd() {
        interstitialAd.loadAd();
    }

    /**
     * Releases the billing helper before the activity is torn down; the null check allows a
     * destroy before onCreate has set it.
     */
    @Override
    public void onDestroy() {
        if (billingHelper != null)
            billingHelper.release();
        super.onDestroy();
    }

    /**
     * Wires billing and ads, fills the lock lists, binds the views and adapters, sizes both canvas
     * layouts to the screen width, and draws the first render.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        // The activity serves both as the context and as the BillingHandler that receives purchase
        // results.
        billingHelper = new BillingHelper(this, SmokeEffectRenderer.billingPublicKey, this);
        billingHelper.initialize();
        // Must be set before bindViews, which reads isWatermarkRemoved.
        adManager = AppPreferences.getInstance(this);

        AdsHandler.adsManager.loadBannerAd(findViewById(R.id.adView));

        // Each creation starts from these fixed positions: fonts 29 to 38 and twelve designs (14,
        // 18 to 23 and 28 to 32).
        tagViews.clear();
        lockedFontIndexes.clear();
        lockedDesignIndexes.clear();
        lockedFontIndexes.add(29);
        lockedFontIndexes.add(30);
        lockedFontIndexes.add(31);
        lockedFontIndexes.add(32);
        lockedFontIndexes.add(33);
        lockedFontIndexes.add(34);
        lockedFontIndexes.add(35);
        lockedFontIndexes.add(36);
        lockedFontIndexes.add(37);
        lockedFontIndexes.add(38);
        lockedDesignIndexes.add(14);
        lockedDesignIndexes.add(18);
        lockedDesignIndexes.add(19);
        lockedDesignIndexes.add(20);
        lockedDesignIndexes.add(21);
        lockedDesignIndexes.add(22);
        lockedDesignIndexes.add(23);
        lockedDesignIndexes.add(28);
        lockedDesignIndexes.add(29);
        lockedDesignIndexes.add(30);
        lockedDesignIndexes.add(31);
        lockedDesignIndexes.add(32);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slideup);
        // text stays null if the extra is missing.
        if (getIntent() != null)
            text = getIntent().getStringExtra("et_enter_text");
        // bindViews must run first, because loadDesigns and loadFonts attach adapters to the
        // RecyclerViews it looks up.
        bindViews();
        loadDesigns();
        loadFonts("font");

        tempLayout = findViewById(R.id.fl_main_temp);
        // Screen width in pixels, kept in the renderer's static field; the tag drag limit also
        // reads it.
        SmokeEffectRenderer.cachedWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Width and height both take the screen width, so the captured area is a square, for
        // example 1080 by 1080.
        tempLayout.getLayoutParams().width = SmokeEffectRenderer.cachedWidth;
        tempLayout.getLayoutParams().height = SmokeEffectRenderer.cachedWidth;

        mainLayout.getLayoutParams().width = SmokeEffectRenderer.cachedWidth;
        mainLayout.getLayoutParams().height = SmokeEffectRenderer.cachedWidth;
        // The first render uses the defaults: background bg, design 0, size 100, a null typeface
        // and color 0.
        canvasBitmap = SmokeEffectRenderer.createSmokeBitmap(this,
                backgroundRes, text, designIndex, fontSize,
                typeface, fontColor);
        mainImage.setImageBitmap(canvasBitmap);
    }

    /**
     * Turns off the selection border of each text and image sticker in mainLayout. Tags and any
     * other children fail both instanceof checks and are skipped.
     */
    public void hideBorders() {
        int childCount = mainLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAtIndex = mainLayout.getChildAt(i);
            if (childAtIndex instanceof TextStickerView)
                ((TextStickerView) childAtIndex).setBorderVisibility(false);
            if (childAtIndex instanceof ImageStickerView)
                ((ImageStickerView) childAtIndex).setBorderVisibility(false);
        }
    }

    /**
     * Runs the same border loop over the children of mainLayout; the canvas tap and the done
     * button call it together with hideBorders.
     */
    public void clearBorders() {
        int childCount = mainLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAtIndex = mainLayout.getChildAt(i);
            if (childAtIndex instanceof TextStickerView)
                ((TextStickerView) childAtIndex).setBorderVisibility(false);
            if (childAtIndex instanceof ImageStickerView)
                ((ImageStickerView) childAtIndex).setBorderVisibility(false);
        }
    }

    /**
     * Looks up every view, attaches the listeners and gives both RecyclerViews horizontal layout
     * managers. The adapters are attached later, by loadDesigns and loadFonts.
     */
    private void bindViews() {
        watermarkView = findViewById(R.id.tv_watermark);
        // The watermark shows unless removal was bought. Removal earned by an ad is not stored and
        // only hides the view for that one save.
        if (adManager.isWatermarkRemoved())
            watermarkView.setVisibility(View.INVISIBLE);
        else
            watermarkView.setVisibility(View.VISIBLE);
        mainLayout = findViewById(R.id.fl_main);
        // A tap on an empty part of the canvas deselects all stickers.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBorders();
                hideBorders();
            }
        });
        mainImage = findViewById(R.id.iv_main_image);
        fontSizeBar = findViewById(R.id.sb_font_size);
        fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 40 gives size 140. The render is rebuilt on every progress
                // step while the thumb moves.
                fontSize = progress + 100;
                mainImage.setImageBitmap(SmokeEffectRenderer.createSmokeBitmap(EditorActivity.this,
                        backgroundRes, text, designIndex, fontSize,
                        typeface, fontColor));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        doneButton = findViewById(R.id.iv_done);
        doneButton.setOnClickListener(this);
        designButton = findViewById(R.id.tv_design);
        designButton.setOnClickListener(this);
        changeFontButton = findViewById(R.id.tv_change_font);
        changeFontButton.setOnClickListener(this);
        fontSizeButton = findViewById(R.id.tv_font_size);
        fontSizeButton.setOnClickListener(this);
        fontTypefaceButton = findViewById(R.id.tv_font_typeface);
        fontTypefaceButton.setOnClickListener(this);
        fontColorButton = findViewById(R.id.tv_font_color);
        fontColorButton.setOnClickListener(this);
        addTextButton = findViewById(R.id.tv_add_text);
        addTextButton.setOnClickListener(this);
        stickerButton = findViewById(R.id.tv_sticker);
        stickerButton.setOnClickListener(this);
        addTagButton = findViewById(R.id.tv_add_tag);
        addTagButton.setOnClickListener(this);
        designList = findViewById(R.id.rv_design);
        // Both lists scroll horizontally and stay hidden until their toolbar button shows them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        designList.setLayoutManager(layoutManager);
        typefaceList = findViewById(R.id.rv_font_typeface);
        LinearLayoutManager layoutManagerLast = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        typefaceList.setLayoutManager(layoutManagerLast);
    }

    /**
     * Fills the 33 thumbnails. Position n holds thumb n+1, and both bindDesign's switch and the
     * locked design positions count from 0.
     */
    private void loadDesigns() {
        designThumbs.clear();
        designThumbs.add(R.drawable.thumb1);
        designThumbs.add(R.drawable.thumb2);
        designThumbs.add(R.drawable.thumb3);
        designThumbs.add(R.drawable.thumb4);
        designThumbs.add(R.drawable.thumb5);
        designThumbs.add(R.drawable.thumb6);
        designThumbs.add(R.drawable.thumb7);
        designThumbs.add(R.drawable.thumb8);
        designThumbs.add(R.drawable.thumb9);
        designThumbs.add(R.drawable.thumb10);
        designThumbs.add(R.drawable.thumb11);
        designThumbs.add(R.drawable.thumb12);
        designThumbs.add(R.drawable.thumb13);
        designThumbs.add(R.drawable.thumb14);
        designThumbs.add(R.drawable.thumb15);
        designThumbs.add(R.drawable.thumb16);
        designThumbs.add(R.drawable.thumb17);
        designThumbs.add(R.drawable.thumb18);
        designThumbs.add(R.drawable.thumb19);
        designThumbs.add(R.drawable.thumb20);
        designThumbs.add(R.drawable.thumb21);
        designThumbs.add(R.drawable.thumb22);
        designThumbs.add(R.drawable.thumb23);
        designThumbs.add(R.drawable.thumb24);
        designThumbs.add(R.drawable.thumb25);
        designThumbs.add(R.drawable.thumb26);
        designThumbs.add(R.drawable.thumb27);
        designThumbs.add(R.drawable.thumb28);
        designThumbs.add(R.drawable.thumb29);
        designThumbs.add(R.drawable.thumb30);
        designThumbs.add(R.drawable.thumb31);
        designThumbs.add(R.drawable.thumb32);
        designThumbs.add(R.drawable.thumb33);
        designAdapter = new DesignAdapter();
        designList.setAdapter(designAdapter);
    }

    /**
     * Lists the files in the given asset folder and prefixes each with font/, so the paths resolve
     * only when the folder passed is font, as in onCreate. On IOException the list stays empty;
     * the adapter is created either way, and the panel then shows no items.
     */
    private void loadFonts(String assetPath) {
        fontPaths.clear();
        try {
            String[] fontList = getAssets().list(assetPath);
            if (fontList.length > 0) {
                for (String fontName : fontList) {
                    fontPaths.add("font/" + fontName);
                }
            }
        } catch (IOException e) {
            Log.e("Exception : ", e.getMessage());
        }
        typefaceAdapter = new TypefaceAdapter();
        typefaceList.setAdapter(typefaceAdapter);
    }

    /**
     * Nothing needs doing once billing is ready; the purchase button checks for support when it is
     * tapped.
     */
    @Override
    public void onBillingInitialized() {

    }

    /**
     * Draws a view into a new ARGB_8888 bitmap sized from its layout params rather than its
     * measured size, so the params must hold positive pixel values, as onCreate sets for
     * tempLayout. layout is called with the view's current bounds before drawing.
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Dispatches toolbar taps by view id. Most branches first hide the three tool panels, so that
     * only one panel shows at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_font_size:
                // Shows the font size bar with the slide-up animation; the listener set here does
                // nothing on any event.
                hideToolPanels();
                fontSizeBar.setVisibility(View.VISIBLE);
                slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fontSizeBar.startAnimation(slideUpAnimation);
                break;
            case R.id.tv_design:
                hideToolPanels();
                designList.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_font_typeface:
                hideToolPanels();
                typefaceList.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_font_color:
                hideToolPanels();
                ColorPickerBuilder colorPickerBuilder = ColorPickerBuilder.with(this);
                // 0 means no color has been chosen yet. White becomes the picker's start color and
                // stays in fontColor even if the picker is cancelled.
                if (fontColor == 0)
                    fontColor = Color.parseColor("#FFFFFF");
                colorPickerBuilder
                        .initialColor(fontColor)
                        .setTitle("Choose color")
                        .wheelType(ColorWheelView.WheelType.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new ColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("Ok", new ColorPickListener() {
                            @Override
                            public void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Only the Ok button applies the color; onColorSelected above
                                // ignores live changes.
                                fontColor = selectedColor;
                                mainImage.setImageBitmap(SmokeEffectRenderer.createSmokeBitmap(
                                        EditorActivity.this,
                                        backgroundRes, text, designIndex,
                                        fontSize,
                                        typeface, fontColor));
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.tv_change_font:
                hideToolPanels();
                // A new dialog is built on each tap, and textDialog and textInput then point at
                // this one.
                textDialog = new Dialog(this);
                textDialog.setContentView(R.layout.text_dialog);
                textDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                textDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // Not cancelable, so it closes only through its OK, cancel and cross buttons.
                textDialog.setCancelable(false);
                GummyButton okButton = textDialog.findViewById(R.id.gb_ok);
                okButton.setAction(new GummyButton.Action() {
                    @Override
                    public void onAction(MotionEvent motionEvent) {
                        // Text of only spaces counts as empty, since the stored text is trimmed.
                        if (!textInput.getText().toString().trim().equals("")) {
                            // The trimmed text replaces the rendered text; for example, '  Hi  '
                            // is stored and drawn as 'Hi'.
                            text = textInput.getText().toString().trim();
                            if (textDialog != null)
                                textDialog.dismiss();
                            // The shared ads manager may show an interstitial after each text
                            // change; the render below runs regardless.
                            AdsHandler.adsManager.showInterstitialAd();
                            mainImage.setImageBitmap(SmokeEffectRenderer.createSmokeBitmap(
                                    EditorActivity.this,
                                    backgroundRes, text,
                                    designIndex, fontSize, typeface,
                                    fontColor));
                        } else {
                            Toast.makeText(EditorActivity.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                GummyButton cancelButton = textDialog.findViewById(R.id.gb_cancel);
                cancelButton.setAction(new GummyButton.Action() {
                    @Override
                    public void onAction(MotionEvent motionEvent) {
                        textDialog.dismiss();
                    }
                });
                GummyButton crossButton = textDialog.findViewById(R.id.gb_iv_cancel);
                crossButton.setAction(new GummyButton.Action() {
                    @Override
                    public void onAction(MotionEvent motionEvent) {
                        textDialog.dismiss();
                    }
                });
                // Looked up after the actions are set but before any of them can fire; the OK
                // action reads it only when tapped.
                textInput = textDialog.findViewById(R.id.et_enter_text);
                textDialog.show();
                break;
            case R.id.tv_sticker:
                hideToolPanels();
                Intent stickerActivity = new Intent(this, StickerActivity.class);
                // The sticker picker's result arrives in onActivityResult under request code
                // 10000.
                startActivityForResult(stickerActivity, 10000);
                break;
            case R.id.tv_add_text:
                hideToolPanels();
                openTextEditor();
                break;
            case R.id.tv_add_tag:
                hideToolPanels();
                // Each tap builds a cancelable dialog; a non-empty entry adds a tag view to
                // mainLayout.
                final Dialog addTagDialog = new Dialog(this);
                addTagDialog.setContentView(R.layout.add_tag_dialog);
                addTagDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                addTagDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                addTagDialog.setCancelable(true);
                final EditText tagInput = addTagDialog.findViewById(R.id.et_add_tag);
                GummyButton cancelTagButton = addTagDialog.findViewById(R.id.gb_tag_cancel);
                cancelTagButton.setAction(new GummyButton.Action() {
                    @Override
                    public void onAction(MotionEvent motionEvent) {
                        addTagDialog.dismiss();
                    }
                });
                GummyButton addTagButton = addTagDialog.findViewById(R.id.gb_add_tag);
                addTagButton.setAction(new GummyButton.Action() {
                    @Override
                    public void onAction(MotionEvent motionEvent) {
                        if (tagInput.getText().toString().trim().equals(""))
                            Toast.makeText(EditorActivity.this, "Please Enter Some Text First", Toast.LENGTH_SHORT).show();
                        else {
                            addTagDialog.dismiss();
                            // Inflated without a parent and added to mainLayout at the end of this
                            // action.
                            final View tagLayout = LayoutInflater.from(EditorActivity.this).inflate(R.layout.tag_view, null);
                            final RelativeLayout rl_tag_view = tagLayout.findViewById(R.id.rl_tag_view);
                            final TextView tv_tag_view = tagLayout.findViewById(R.id.tv_tag_view);
                            tv_tag_view.setText(tagInput.getText().toString().trim());
                            ImageView ivRemoveTag = tagLayout.findViewById(R.id.iv_remove_tag);
                            // The remove icon is kept so the done button can hide it before the
                            // capture.
                            tagViews.add(ivRemoveTag);
                            ivRemoveTag.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removes the whole inflated tag, not only its inner layout.
                                    mainLayout.removeView(tagLayout);
                                }
                            });
                            tv_tag_view.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    final int X = (int) event.getRawX();
                                    final int Y = (int) event.getRawY();
                                    // Drag the tag vertically inside the canvas
                                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_DOWN:
                                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) rl_tag_view.getLayoutParams();
                                            // Stores the finger's position relative to the tag's
                                            // top margin, so the drag keeps that gap instead of
                                            // moving the tag's top to the finger.
                                            dragOffsetY = Y - lParams.topMargin;
                                            break;
                                        case MotionEvent.ACTION_POINTER_DOWN:
                                            break;
                                        case MotionEvent.ACTION_POINTER_UP:
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tag_view.getLayoutParams();
                                            // The new top margin must be above 0 and must leave 30
                                            // dp before the bottom of the square canvas. Example:
                                            // width 1080 at density 3 gives 90 px, so tops from 1
                                            // to 989 are accepted, and a move outside that range
                                            // leaves the tag where it was.
                                            if (Y - dragOffsetY > 0 && Y - dragOffsetY + dpToPx(EditorActivity.this, 30) < SmokeEffectRenderer.cachedWidth) {
                                                layoutParams.topMargin = Y - dragOffsetY;
                                                rl_tag_view.setLayoutParams(layoutParams);
                                            }
                                            break;
                                    }
                                    rl_tag_view.invalidate();
                                    // Returning true consumes every event, so the MOVE events keep
                                    // coming to this listener.
                                    return true;
                                }
                            });
                            mainLayout.addView(tagLayout);
                        }
                    }
                });
                GummyButton cancel_Button = addTagDialog.findViewById(R.id.gb_cancel_tag);
                cancel_Button.setAction(new GummyButton.Action() {
                    @Override
                    public void onAction(MotionEvent motionEvent) {
                        addTagDialog.dismiss();
                    }
                });
                addTagDialog.show();
                break;
            case R.id.iv_done:
                hideToolPanels();
                // Hides each tag's remove icon so it stays out of the saved image.
                for (int i = 0; i < tagViews.size(); i++) {
                    if (tagViews.get(i) != null)
                        tagViews.get(i).setVisibility(View.INVISIBLE);
                }
                clearBorders();
                hideBorders();
                // When removal was bought, saving starts at once; otherwise a dialog offers the
                // watermark options.
                if (adManager.isWatermarkRemoved())
                    new SaveImageTask().execute();
                else {
                    // Each of the dialog's buttons, and its close icon, dismisses it before
                    // acting.
                    final InfoDialog dialog = new InfoDialog(this);
                    dialog.setIcon(R.drawable.ic_close);
                    dialog.setIconCallback(new DialogCallback() {
                        @Override
                        public void onCallback() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setDialogTitle("Remove Watermark!");
                    // Premium users see only the save and purchase buttons; the Watch Video Ad
                    // button is added only for other users.
                    if (adManager.isPremium()) {
                        dialog.setMessage("Purchase 'Remove Watermark' item to permanently remove watermark or you can save image with watermark");
                    } else {
                        dialog.setMessage("Try one of the following options to remove watermark or you can save image with watermark");
                    }
                    dialog.addButton("Save With Watermark", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
                        @Override
                        public void onCallback() {
                            dialog.dismiss();
                            // Saves as it is, with the watermark visible.
                            new SaveImageTask().execute();
                        }
                    });
                    if (!adManager.isPremium())
                        dialog.addButton("Watch Video Ad", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
                            @Override
                            public void onCallback() {
                                dialog.dismiss();
                                // Without a network no ad is requested, and the watermark dialog
                                // is already closed, so the user has to tap done again.
                                if (isNetworkAvailable()) {
                                    progressDialog = new ProgressDialog(EditorActivity.this);
                                    progressDialog.setMessage("Ad is beign loaded...");
                                    progressDialog.setTitle("Please wait...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    // Both flags are cleared so that onInterstitialDismissed takes
                                    // its save branch and hides the watermark first.
                                    unlockingDesign = false;
                                    unlockingFont = false;
                                    interstitialAd = createInterstitialAd();
                                    loadInterstitialAd();
                                } else
                                    Toast.makeText(EditorActivity.this,
                                            "Please Check Your Network Connection...",
                                            Toast.LENGTH_SHORT).show();
                            }
                        });
                    dialog.addButton("Remove Watermark Permanently", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
                        @Override
                        public void onCallback() {
                            dialog.dismiss();
                            // Buying needs both the billing service and purchase support. The
                            // outcome returns through onProductPurchased or onBillingError.
                            if (BillingHelper.isServiceAvailable(EditorActivity.this)) {
                                if (billingHelper.isPurchaseSupported())
                                    billingHelper.purchase(EditorActivity.this, SmokeEffectRenderer.removeWatermarkProductId);
                                else
                                    Toast.makeText(EditorActivity.this, "Purchase is not supported", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(EditorActivity.this, "Play Market is unavailable on your device",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }


    /**
     * Starts TextActivity for a new text sticker at 100 dp with a size of 200 dp, empty text and
     * the style kept from the last result. The view extra marks it as new, so the result adds a
     * sticker without removing one.
     */
    private void openTextEditor() {
        Intent textEditor = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat("X", dpToPx(this, 100));
        bundle.putFloat("Y", dpToPx(this, 100));
        // Width and height are pixel counts; for example, 200 dp at density 2.0 gives 400.
        bundle.putInt("wi", dpToPx(this, 200));
        bundle.putInt("he", dpToPx(this, 200));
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
        textEditor.putExtras(bundle);
        // Request code 908 shares its result branch with editLastText.
        startActivityForResult(textEditor, 908);
    }

    /**
     * Billing results go to the helper first, and codes it does not handle go to super. Then, for
     * RESULT_OK only, 908 builds a text sticker and 10000 an image sticker; other results are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 908) {
                // Expects the returned Intent to carry the keys openTextEditor sent; each get has
                // a fallback that applies when its key is missing.
                Bundle bundle = data.getExtras();
                TextInfo componentInfo = new TextInfo();
                componentInfo.setPosX(bundle.getFloat("X", 0.0f));
                componentInfo.setPosY(bundle.getFloat("Y", 0.0f));
                componentInfo.setWidth(bundle.getInt("wi", dpToPx(this, 200)));
                componentInfo.setHeight(bundle.getInt("he", dpToPx(this, 200)));
                componentInfo.setText(bundle.getString("text", ""));
                componentInfo.setFontName(bundle.getString("fontName", ""));
                componentInfo.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
                componentInfo.setTextAlpha(bundle.getInt("tAlpha", 100));
                componentInfo.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
                componentInfo.setShadowProgress(bundle.getInt("shadowProg", 5));
                componentInfo.setBgColor(bundle.getInt("bgColor", 0));
                componentInfo.setBgDrawable(bundle.getString("bgDrawable", "0"));
                componentInfo.setBgAlpha(bundle.getInt("bgAlpha", 255));
                componentInfo.setRotation(bundle.getFloat("rotation", 0.0f));
                componentInfo.setFieldTwo(bundle.getString("field_two", ""));
                Log.e("double tab 22", bundle.getFloat("X", 0.0f) + " ," + bundle.getFloat("Y", 0.0f));
                // The returned style is remembered so that the next new text opens with it.
                fontName = bundle.getString("fontName", "");
                textColor = bundle.getInt("tColor", Color.parseColor("#4149b6"));
                shadowColor = bundle.getInt("shadowColor", Color.parseColor("#7641b6"));
                shadowProgress = bundle.getInt("shadowProg", 0);
                textAlpha = bundle.getInt("tAlpha", 100);
                bgDrawable = bundle.getString("bgDrawable", "0");
                bgAlpha = bundle.getInt("bgAlpha", 255);
                rotation = bundle.getFloat("rotation", 0.0f);
                bgColor = bundle.getInt("bgColor", 0);
                // editLastText sends no "view" extra: the tapped text, which the touch brought to
                // the end of mainLayout, is replaced by the sticker added below.
                if (!bundle.containsKey("view"))
                    mainLayout.removeViewAt(mainLayout.getChildCount() - 1);
                TextStickerView mosaicTextView = new TextStickerView(this);
                mainLayout.addView(mosaicTextView);
                mosaicTextView.applyTextInfo(componentInfo, false);
                mosaicTextView.setId(View.generateViewId());
                // Each new sticker gets a generated id and this activity as its listener, so its
                // edit request reaches onTextEditRequested.
                mosaicTextView.setOnTextTouchListener(this);
                // The border is shown so the new sticker starts selected, until a canvas tap or
                // the done button clears it.
                mosaicTextView.setBorderVisibility(true);
                // After the sticker is added, the shared ads manager may show an interstitial.
                AdsHandler.adsManager.showInterstitialAd();
            } else if (requestCode == 10000) {
                // Falls back to smiley1 when the picker returns no id; the id is then passed as
                // text for the resource name.
                int stickerResourceId = data.getIntExtra("sticker_id", R.drawable.smiley1);
                addStickerView(String.valueOf(stickerResourceId), "", null);
                AdsHandler.adsManager.showInterstitialAd();
            }
        }
    }

    /**
     * Multiplies by the system display density and truncates; for example, 30 dp at density 2.625
     * gives 78 px.
     */
    public static int dpToPx(Context con, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Hides the design list, the size bar and the font list. The color, text and tag tools open
     * dialogs instead.
     */
    private void hideToolPanels() {
        designList.setVisibility(View.GONE);
        fontSizeBar.setVisibility(View.GONE);
        typefaceList.setVisibility(View.GONE);
    }

    /**
     * Back always asks first, and only Go Back leaves. Leaving drops the canvas and the
     * ad-unlocked items, which exist only in this activity's lists.
     */
    @Override
    public void onBackPressed() {
        final InfoDialog alertDialog = new InfoDialog(this);
        alertDialog.setDialogTitle("Warning !!!");
        alertDialog.setMessage("All of your progress will be lost and also all of your unlocked items will be locked again.");
        alertDialog.setIcon(R.drawable.pdlg_icon_close);
        alertDialog.setIconCallback(new DialogCallback() {
            @Override
            public void onCallback() {
                alertDialog.dismiss();
            }
        });
        alertDialog.addButton("Stay Here", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
            @Override
            public void onCallback() {
                alertDialog.dismiss();
            }
        });
        alertDialog.addButton("Go Back", R.color.pdlg_color_white, R.color.pdlg_color_red, new DialogCallback() {
            @Override
            public void onCallback() {
                alertDialog.dismiss();
                // super.onBackPressed finishes the activity, and finish is also called directly.
                EditorActivity.super.onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * The sticker and text touch callbacks from here on do nothing; the editor takes no action on
     * these events.
     */
    @Override
    public void onScaleDown(View view) {
    }

    @Override
    public void onScaleUp(View view) {
    }

    @Override
    public void onScaleMove(View view) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onTouchUp(View view) {
    }

    @Override
    public void onTouchMove(View view) {
    }

    @Override
    public void onTouchDown(View view) {
    }

    @Override
    public void onComponentDeleted() {
    }

    @Override
    public void onRotateUp(View view) {
    }

    @Override
    public void onRotateMove(View view) {
    }

    @Override
    public void onRotateDown(View view) {
    }

    /**
     * Binds one design thumbnail per designThumbs entry. A tap either opens the unlock dialog or
     * applies the design and re-renders.
     */
    class DesignAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return designThumbs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDesign((DesignHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public DesignHolder createHolder(ViewGroup parent, int viewType) {
            return new DesignHolder(LayoutInflater.from(EditorActivity.this).inflate(R.layout.design_list_item, null));
        }

        /**
         * The lock shows only for a locked position when the user is not premium. The click reads
         * the icon, so a position unlocked by an ad opens normally once notifyDataSetChanged has
         * rebound it.
         */
        public void bindDesign(DesignHolder holder, final int position) {
            if (lockedDesignIndexes.contains(position) && !adManager.isPremium())
                holder.lockIcon.setVisibility(View.VISIBLE);
            else
                holder.lockIcon.setVisibility(View.GONE);
            // Glide loads the thumbnail drawable with the zoom_in animation.
            Glide.with(EditorActivity.this).load(designThumbs.get(position)).transition(GenericTransitionOptions.with(R.anim.zoom_in)).into(holder.designImage);
            holder.designContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lock decision comes from the icon state at the last bind, not from a
                    // fresh lookup in the list.
                    if (holder.lockIcon.getVisibility() == View.VISIBLE) {
                        final InfoDialog alertDialog = new InfoDialog(EditorActivity.this);
                        alertDialog.setIcon(R.drawable.pdlg_icon_close);
                        alertDialog.setIconCallback(new DialogCallback() {
                            @Override
                            public void onCallback() {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setDialogTitle("Confirmation !!!");
                        alertDialog.setMessage("If you want to unlock this design temporary, than you have to watch an ad.");
                        alertDialog.addButton("Watch ad", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
                            @Override
                            public void onCallback() {
                                alertDialog.dismiss();
                                if (isNetworkAvailable()) {
                                    progressDialog = new ProgressDialog(EditorActivity.this);
                                    progressDialog.setMessage("Ad is beign loaded...");
                                    progressDialog.setTitle("Please wait...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    // Records which design the ad unlocks; onInterstitialDismissed
                                    // removes this position from the lock list.
                                    setPendingDesignIndex(position);
                                    unlockingDesign = true;
                                    interstitialAd = createInterstitialAd();
                                    loadInterstitialAd();
                                } else
                                    Toast.makeText(EditorActivity.this,
                                            "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        });
                        alertDialog.addButton("No", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
                            @Override
                            public void onCallback() {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        // The design is not applied; using it takes another tap after the ad.
                        return;
                    }
                    // designIndex is assigned after the lock check, so a locked design that
                    // ends at the unlock dialog is not used by the next render.
                    designIndex = position;
                    // Maps the 0-based position to a background: positions 28 to 32 get _29_bg to
                    // _33_bg, the listed group gets bg9, 12 gets bg13, 14 gets bg15, and the rest
                    // (0 to 7, 9 to 11 and 19) get bg. Example: position 30 uses _31_bg.
                    switch (position) {
                        case 28:
                            backgroundRes = R.drawable._29_bg;
                            break;
                        case 29:
                            backgroundRes = R.drawable._30_bg;
                            break;
                        case 30:
                            backgroundRes = R.drawable._31_bg;
                            break;
                        case 31:
                            backgroundRes = R.drawable._32_bg;
                            break;
                        case 32:
                            backgroundRes = R.drawable._33_bg;
                            break;
                        case 15:
                        case 27:
                        case 26:
                        case 25:
                        case 24:
                        case 23:
                        case 22:
                        case 21:
                        case 20:
                        case 16:
                        case 17:
                        case 18:
                        case 13:
                        case 8:
                            backgroundRes = R.drawable.bg9;
                            break;
                        case 12:
                            backgroundRes = R.drawable.bg13;
                            break;
                        case 14:
                            backgroundRes = R.drawable.bg15;
                            break;
                        default:
                            backgroundRes = R.drawable.bg;
                            break;
                    }
                    // Re-renders with the new background and design and the current text settings.
                    mainImage.setImageBitmap(SmokeEffectRenderer.createSmokeBitmap(
                            EditorActivity.this,
                            backgroundRes, text, designIndex,
                            fontSize, typeface, fontColor));
                }
            });
        }

        /**
         * Holds the thumbnail image, the tappable container and the lock icon of one design item.
         */
        public class DesignHolder extends RecyclerView.ViewHolder {
            private ImageView designImage;
            private FrameLayout designContainer;
            private ImageView lockIcon;

            public DesignHolder(View itemView) {
                super(itemView);
                designImage = itemView.findViewById(R.id.iv_design_item);
                lockIcon = itemView.findViewById(R.id.iv_lock_design);
                designContainer = itemView.findViewById(R.id.fl_design_container);
            }
        }
    }

    /**
     * Shows each font name in its own typeface and applies the tapped font to the render, with the
     * same lock and ad flow as the designs.
     */
    class TypefaceAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return fontPaths.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFont((TypefaceHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TypefaceHolder createHolder(ViewGroup parent, int viewType) {
            return new TypefaceHolder(LayoutInflater.from(EditorActivity.this).inflate(R.layout.font_typeface_item, null));
        }

        public void bindFont(final TypefaceHolder holder, final int position) {
            // Each bind loads the typeface from its asset path again to style the label.
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths.get(position));
            holder.fontLabel.setTypeface(typeface);
            // The same lock rule as for designs: the icon shows for a locked position only when
            // the user is not premium.
            if (lockedFontIndexes.contains(position) && !adManager.isPremium())
                holder.lockIcon.setVisibility(View.VISIBLE);
            else
                holder.lockIcon.setVisibility(View.GONE);
            holder.cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with designs, the icon state set at bind time decides whether the unlock
                    // dialog opens.
                    if (holder.lockIcon.getVisibility() == View.VISIBLE) {
                        final InfoDialog alertDialog = new InfoDialog(EditorActivity.this);
                        alertDialog.setIcon(R.drawable.pdlg_icon_close);
                        alertDialog.setIconCallback(new DialogCallback() {
                            @Override
                            public void onCallback() {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setDialogTitle("Confirmation !!!");
                        alertDialog.setMessage("If you want to unlock this font temporary, than you have to watch an ad.");
                        alertDialog.addButton("Watch ad", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
                            @Override
                            public void onCallback() {
                                alertDialog.dismiss();
                                if (isNetworkAvailable()) {
                                    progressDialog = new ProgressDialog(EditorActivity.this);
                                    progressDialog.setMessage("Ad is beign loaded...");
                                    progressDialog.setTitle("Please wait...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    // Records the font for onInterstitialDismissed, which then
                                    // removes it from lockedFontIndexes.
                                    setPendingFontIndex(position);
                                    unlockingFont = true;
                                    interstitialAd = createInterstitialAd();
                                    loadInterstitialAd();
                                } else
                                    Toast.makeText(EditorActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        });
                        alertDialog.addButton("No", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
                            @Override
                            public void onCallback() {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        // The font is not applied until a tap after the unlock.
                        return;
                    }
                    Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths.get(position));
                    // The local variable hides the field, so the field is set through
                    // EditorActivity.this.
                    EditorActivity.this.typeface = typeface;
                    mainImage.setImageBitmap(SmokeEffectRenderer.createSmokeBitmap(
                            EditorActivity.this,
                            backgroundRes, text, designIndex,
                            fontSize, typeface, fontColor));
                }
            });
        }

        /**
         * Holds the card container, the label drawn in the font, and the lock icon of one font
         * item.
         */
        public class TypefaceHolder extends RecyclerView.ViewHolder {
            private CardView cardContainer;
            private TextView fontLabel;
            private ImageView lockIcon;

            public TypefaceHolder(View itemView) {
                super(itemView);
                fontLabel = itemView.findViewById(R.id.tv_font_typeface_item);
                lockIcon = itemView.findViewById(R.id.iv_lock);
                cardContainer = itemView.findViewById(R.id.cv_container);
            }
        }
    }

    /**
     * Opens TextActivity on the last text sticker with all of its current values. The bundle has
     * no view key, which tells the 908 result branch to remove this sticker.
     */
    private void editLastText() {
        // The cast below needs the last child to be a TextStickerView; a tag or image sticker in
        // last place would throw ClassCastException.
        int childCount = mainLayout.getChildCount();
        // The touched sticker comes to the front, so the last child of mainLayout is the text
        // that was double-tapped.
        TextStickerView currentView = (TextStickerView) mainLayout.getChildAt(childCount - 1);
        TextInfo componentInfo = currentView.getTextInfo();
        Intent textEditor = new Intent(this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat("X", componentInfo.getPosX());
        bundle.putFloat("Y", componentInfo.getPosY());
        bundle.putInt("wi", componentInfo.getWidth());
        bundle.putInt("he", componentInfo.getHeight());
        bundle.putString("text", componentInfo.getText());
        bundle.putString("fontName", componentInfo.getFontName());
        bundle.putInt("tColor", componentInfo.getTextColor());
        bundle.putInt("tAlpha", componentInfo.getTextAlpha());
        bundle.putInt("shadowColor", componentInfo.getShadowColor());
        bundle.putInt("shadowProg", componentInfo.getShadowProgress());
        bundle.putString("bgDrawable", componentInfo.getBgDrawable());
        bundle.putInt("bgColor", componentInfo.getBgColor());
        bundle.putInt("bgAlpha", componentInfo.getBgAlpha());
        bundle.putFloat("rotation", componentInfo.getRotation());
        textEditor.putExtras(bundle);
        // The result comes back through the 908 branch of onActivityResult. That branch replaces
        // this text with a TextStickerView built from the returned values.
        startActivityForResult(textEditor, 908);
    }

    /**
     * Called through a TextStickerView's listener when its text is to be edited; the work is done
     * in editLastText.
     */
    @Override
    public void onTextEditRequested() {
        editLastText();
    }

    /**
     * The setter and getter pairs store the pending positions that the ad dismissal callback
     * reads.
     */
    private void setPendingFontIndex(int position) {
        pendingFontIndex = position;
    }

    private int getPendingFontIndex() {
        return pendingFontIndex;
    }

    private void setPendingDesignIndex(int position) {
        pendingDesignIndex = position;
    }

    private int getPendingDesignIndex() {
        return pendingDesignIndex;
    }

    /**
     * Builds an image sticker at 100 dp with a size of 140 dp and no rotation, and appends it to
     * mainLayout as the selected sticker. stickerTag is stored as the resource name and the
     * rotation argument only as the extra field; the result branch passes the drawable id as text,
     * an empty rotation and no bitmap.
     */
    private void addStickerView(String stickerTag, String rotation, Bitmap bitmap) {
        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setPosX((float) dpToPx(this, 100));
        stickerInfo.setPosY((float) dpToPx(this, 100));
        stickerInfo.setWidth(dpToPx(this, 140));
        stickerInfo.setHeight(dpToPx(this, 140));
        stickerInfo.setRotation(0.0f);
        stickerInfo.setResourceName(stickerTag);
        stickerInfo.setBitmap(bitmap);
        stickerInfo.setColorType("white");
        stickerInfo.setComponentType("STICKER");
        stickerInfo.setOpacity(100);
        stickerInfo.setColor(0);
        stickerInfo.setExtraField(rotation);
        stickerInfo.setStyleIndex(0);
        stickerInfo.setOffset("0,0");
        ImageStickerView imageSticker = new ImageStickerView(this);
        // The sticker receives the full display size in pixels, not the canvas size.
        imageSticker.setDisplaySize(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        imageSticker.setComponentInfo(stickerInfo);
        imageSticker.setId(View.generateViewId());
        mainLayout.addView(imageSticker);
        imageSticker.setOnStickerTouchListener(this);
        imageSticker.setBorderVisibility(true);
    }

    /**
     * Saves the canvas in three steps: capture on the UI thread, PNG write in the background, then
     * the share screen or an error toast back on the UI thread. The result is null on success and
     * the caught exception on failure.
     */
    class SaveImageTask extends AsyncTask {
        /**
         * Its own wait dialog, separate from the activity's ad dialog of the same name.
         */
        private ProgressDialog progressDialog;
        private File savedFile;
        /**
         * Captured in onPreExecute and compressed in doInBackground.
         */
        private Bitmap sharedBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditorActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Saving Image");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The views are drawn here, on the UI thread. Anything that must not appear
            // (watermark, tag remove icons, borders) has to be hidden before execute() is called.
            sharedBitmap = EditorActivity.captureView(tempLayout);
        }

        /**
         * Runs off the UI thread, so it touches only the captured bitmap and the file system,
         * never the views.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // The SmokeEffectPhotos folder under the external storage root is created, along
                // with any missing parents.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmokeEffectPhotos/";
                File dir = new File(path);
                if (!dir.exists())
                    dir.mkdirs();
                // HH is the 24-hour clock, and the finest unit is seconds. So two saves within one
                // second give the same name. createNewFile then returns false, and the stream
                // writes over the existing file.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                // The name is built from the current time; for example, a save at 09:05:03 ends in
                // _09_05_03 before .png.
                String date = dateFormat.format(System.currentTimeMillis());
                savedFile = new File(dir, "" + date + ".png");
                savedFile.createNewFile();
                // try-with-resources closes the stream even if compress or flush throws; that
                // exception then reaches the catch below and becomes the task's result.
                try (FileOutputStream fOut = new FileOutputStream(savedFile)) {
                    // The quality of 100 is ignored for PNG, which is lossless.
                    sharedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                }
                // Asks the media scanner to index the new file so that galleries list it; both
                // callbacks do nothing.
                MediaScannerConnection.scanFile(
                        EditorActivity.this, new String[]{savedFile.getAbsolutePath()},
                        null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {

                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });
            } catch (Exception e) {
                Log.e("saveToExternalStorage()", String.valueOf(e));
                // Returning the exception marks the failure for onPostExecute.
                return e;
            }
            return null;
        }

        /**
         * Runs on the UI thread once doInBackground returns.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The dialog closes before either outcome is handled.
            progressDialog.dismiss();
            // A failed save stays in the editor, which opens no share screen.
            if (o != null) {
                Toast.makeText(EditorActivity.this, "Image Could Not Be Saved, Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            }
            // A second scan request for the same path, made on the UI thread.
            MediaScannerConnection.scanFile(
                    EditorActivity.this, new String[]{savedFile.getAbsolutePath()},
                    null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            // Sets the renderer's static adsRemovedFlag before the share screen opens.
            SmokeEffectRenderer.adsRemovedFlag = true;
            // ShareActivity receives the absolute file path as saved_path; this activity then
            // finishes, so Back from the share screen does not return to the editor.
            startActivity(new Intent(EditorActivity.this, ShareActivity.class).putExtra("saved_path", savedFile.getAbsolutePath()));
            AdsHandler.adsManager.showInterstitialAd();
            finish();
        }
    }

    /**
     * Confirms the purchase in a dialog that cannot be cancelled; its Ok hides the watermark and
     * saves at once.
     */
    private void showPurchaseSuccess() {
        InfoDialog adb = new InfoDialog(EditorActivity.this);
        adb.setDialogTitle("Item Purchased Successfully!");
        adb.setCancelable(false);
        adb.setMessage("You have successfully purchased 'Remove Watermark' item.");
        adb.setIcon(R.drawable.pdlg_icon_info);
        adb.addButton("Ok", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogCallback() {
            @Override
            public void onCallback() {
                adb.dismiss();
                watermarkView.setVisibility(View.INVISIBLE);
                new SaveImageTask().execute();
            }
        });
        adb.show();
    }

    /**
     * Stores watermark removal for every product reported here, so later bindViews calls and done
     * taps skip the watermark, and then shows the confirmation.
     */
    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
        Toast.makeText(EditorActivity.this, "Remove Watermark item purchased successfully", Toast.LENGTH_SHORT).show();
        adManager.setWatermarkRemoved(true);
        showPurchaseSuccess();
    }

    /**
     * Shows only a toast; the done button can be tapped again to retry.
     */
    @Override
    public void onBillingError(int i, Throwable throwable) {
        Toast.makeText(EditorActivity.this, "Purchase Failed! Please Try After Some Time.", Toast.LENGTH_SHORT).show();
    }
}
