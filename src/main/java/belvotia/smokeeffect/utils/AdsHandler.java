package belvotia.smokeeffect.utils;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;

/**
 * The app's Application: one running instance, reached as {@link #adsManager} or {@link #getInstance()}.
 * It keeps the app's folders on external storage (smoke themes, paint themes, saved photos), created on demand.
 * Stand-in for the ad placements: there is no ad network here, so the banner, native and interstitial
 * placements show nothing and no native ad is ever loaded.
 */
public class AdsHandler extends Application {

    public static AdsHandler adsManager;

    public static AdsHandler getInstance() {
        return adsManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adsManager = this;
    }

    private static String folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getSmokeFolder() {
        return folder("SmokeEffect/Smoke");
    }

    public String getPaintFolder() {
        return folder("SmokeEffect/Paint");
    }

    public String getPhotoFolder() {
        return folder("SmokeEffectPhotos");
    }

    public void loadBannerAd(LinearLayout container) {
    }

    public void loadNativeAd(View container) {
    }

    public boolean isNativeAdLoaded() {
        return false;
    }

    public void showNativeAd(View container) {
    }

    public void showInterstitialAd() {
    }
}
