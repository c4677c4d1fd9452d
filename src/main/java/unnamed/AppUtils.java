package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.utils.AdsHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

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

    /** True for the smoke effect lists, false for the paint art lists. */
    public static boolean isSmokeMode;

    /** The argument that names a group tab's folder. */
    public static final String folderKey = "folder";

    /** Names of the theme folders found by the scans. */
    public static final ArrayList<String> folderNames = new ArrayList<>();

    /** The groups of the last scan, read by the group tabs. */
    public static ArrayList<ThemeGroup> themeGroups = new ArrayList<>();

    /** The store theme opened in the smoke preview / in the paint preview. */
    public static Theme selectedTheme;
    public static Theme currentTheme;

    /** Set after a theme is extracted: the theme list reloads on resume. */
    public static boolean restartPending;
    public static boolean themeDownloaded;
    public static boolean themeUnlocked;

    /** The theme server's base URL; null means the theme_server_url setting. */
    public static String themeServerUrl;

    public static synchronized void registerFolder(String name) {
        if (!folderNames.contains(name))
            folderNames.add(name);
    }

    public static void storeThemeGroups(ArrayList<ThemeGroup> groups) {
        themeGroups = groups;
    }

    /** The stored group of that folder name, or null. */
    public static ThemeGroup getThemeGroup(String name) {
        for (ThemeGroup group : themeGroups)
            if (group.getName().equals(name))
                return group;
        return null;
    }

    /** The promo images of the catalogue, as URLs on the theme server. */
    public static ArrayList<String> getImageList() {
        return themeUrls(catalogue().optJSONArray("promo"));
    }

    /** The store themes of the catalogue ("smoke" or "paint"), their files as URLs on the theme server. */
    public static ArrayList<Theme> getThemes(String store) {
        ArrayList<Theme> themes = new ArrayList<>();
        JSONArray list = catalogue().optJSONArray(store);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject theme = list.optJSONObject(i);
            themes.add(new Theme(theme.optString("name"), themeUrl(theme.optString("zip")), themeUrls(theme.optJSONArray("previews"))));
        }
        return themes;
    }

    private static String themeUrl(String path) {
        String base = themeServerUrl != null ? themeServerUrl : AdsHandler.getInstance().getString(R.string.theme_server_url);
        return base + path;
    }

    private static ArrayList<String> themeUrls(JSONArray paths) {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; paths != null && i < paths.length(); i++)
            urls.add(themeUrl(paths.optString(i)));
        return urls;
    }

    /** assets/themes.json; empty when it cannot be read. */
    private static JSONObject catalogue() {
        try (InputStream in = AdsHandler.getInstance().getAssets().open("themes.json")) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }
}
