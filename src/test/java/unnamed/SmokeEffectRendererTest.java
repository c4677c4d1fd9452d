/*
 * Checks SmokeEffectRenderer.createSmokeBitmap for every design number. The result must match the
 * bg layout's size and a sampled pixel. The canvas's draw record must list bg, then every layer
 * drawable of the design's set, then bg again. The expected record is rebuilt from resources each
 * time, so adding or removing a layer drawable updates the expectation with it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import belvotia.smokeeffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric's default (legacy) canvas copies a drawn bitmap's pixels over the target rather than
 * blending them, so the final DST_IN pass leaves the layout's own pixels; the layers drawn on the
 * way are read from the canvas's record of its draws.
 */
@RunWith(RobolectricTestRunner.class)
public class SmokeEffectRendererTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The "Smoke" text, size 40, null argument and red color are passed through and not checked
     * here.
     */
    private void assertSetDrawn(int design, int set) {
        Bitmap layout = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg);
        Bitmap result = SmokeEffectRenderer.createSmokeBitmap(context, R.drawable.bg, "Smoke", design, 40, null, Color.RED);
        assertEquals(layout.getWidth(), result.getWidth());
        assertEquals(layout.getHeight(), result.getHeight());
        // Because the final pass copies bg over the result, any sampled pixel equals the layout's.
        assertEquals(layout.getPixel(5, 5), result.getPixel(5, 5));

        String prefix = "Bitmap for resource:" + context.getPackageName() + ":drawable/";
        // Robolectric describes the result with its own size line, 64 x 64, then one resource name
        // per bitmap drawn, in order.
        StringBuilder expected = new StringBuilder("Bitmap (64 x 64)\n" + prefix + "bg\n");
        int layers = 0;
        // Layers are named "_<set>_<k>" for k from 1 to 7; getIdentifier returns 0 for a missing
        // one, so a set may stop short of seven layers but needs at least two.
        for (int k = 1; k <= 7; k++) {
            if (context.getResources().getIdentifier("_" + set + "_" + k, "drawable", context.getPackageName()) != 0) {
                expected.append(prefix).append('_').append(set).append('_').append(k).append('\n');
                layers++;
            }
        }
        expected.append(prefix).append("bg");
        assertTrue("set " + set + " has layers", layers >= 2);
        assertEquals("design " + design, expected.toString(), shadowOf(result).getDescription());
    }

    @Test
    public void eachDesignDrawsItsOwnLayerSetBetweenBaseAndMask() {
        // Design n draws set n+1; for example, design 1 draws _2_1, _2_2 and so on.
        for (int design = 1; design <= 32; design++) {
            assertSetDrawn(design, design + 1);
        }
    }

    @Test
    public void designZeroAndOutOfRangeUseTheFirstSet() {
        // 0, -1 and 33 all lie outside 1 to 32 and fall back to set 1.
        assertSetDrawn(0, 1);
        assertSetDrawn(-1, 1);
        assertSetDrawn(33, 1);
    }
}
