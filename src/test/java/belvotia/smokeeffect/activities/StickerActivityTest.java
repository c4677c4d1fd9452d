/*
 * Checks StickerActivity's two lists and its result. Tapping a category switches which sticker set
 * the sticker list shows. Tapping a sticker finishes with RESULT_OK and that sticker's drawable id
 * in the "sticker_id" extra. The back view finishes with RESULT_CANCELED. The main looper is idled
 * after setup and after each tap, so posted adapter updates are applied before the assertions run.
 */
package belvotia.smokeeffect.activities;

import static belvotia.smokeeffect.TestViews.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import belvotia.smokeeffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    private StickerActivity start() {
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * RecyclerView creates view holders only after measure and layout; laying it out at 1080x1920
     * binds the first rows, so findViewHolderForAdapterPosition returns a holder instead of null
     * for small positions.
     */
    private static void clickItem(RecyclerView list, int position, int viewId) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    @Test
    public void categoryTapShowsItsSetAndStickerTapReturnsItsDrawable() {
        StickerActivity activity = start();
        RecyclerView categories = activity.findViewById(R.id.rv_sticker_category);
        RecyclerView stickers = activity.findViewById(R.id.rv_sticker);
        // Seven categories, with 30 stickers shown at start.
        assertEquals(7, categories.getAdapter().getItemCount());
        assertEquals(30, stickers.getAdapter().getItemCount());

        // Tapping the second category swaps the sticker list to that category's 64 items.
        clickItem(categories, 1, R.id.civ_sticker_category_item);
        assertEquals(64, stickers.getAdapter().getItemCount());

        // Position 2 is the third sticker of that set, so the expected drawable is animal_3.
        clickItem(stickers, 2, R.id.iv_sticker_list_item);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals(R.drawable.animal_3, data.getSerializableExtra("sticker_id"));
    }

    @Test
    public void backSetsNoResult() {
        StickerActivity activity = start();
        // Back finishes without setting a result, so the default RESULT_CANCELED code remains.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
