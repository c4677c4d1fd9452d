package unnamed;

import android.content.Intent;

import belvotia.smokeeffect.activities.PaintThemePreviewActivity;

/**
 * The store tab of the paint list: the catalogue's paint themes; a tap opens the paint preview.
 */
public class PaintArtFragment extends SmokeStoreFragment {

    @Override
    protected String store() {
        return "paint";
    }

    @Override
    protected void open(Theme theme) {
        AppUtils.currentTheme = theme;
        startActivity(new Intent(getContext(), PaintThemePreviewActivity.class));
    }
}
