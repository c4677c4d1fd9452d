package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * State shared between the screens, and small helpers they all use.
 */
public class AppUtils {

    /** Display size, stored by the home screen. */
    public static int screenWidth;
    public static int screenHeight;

    /** The picture the crop step produced, handed to the photo editor. */
    public static Uri croppedUri;

    /** Set when the photo editor opens the sticker picker. */
    public static boolean stickerPickerOpened;

    /** The screen that last stored itself here. */
    public static Activity currentActivity;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** Decodes the picture behind a content or file Uri; null when it cannot be read. */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Decodes a picture from the app's assets; null when it cannot be read. */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
