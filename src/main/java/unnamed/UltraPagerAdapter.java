/*
 * Feeds a ViewPager one inflated promo_page_item per image location, and Glide fills each page's
 * image. The page view itself is the key object for its position. For that reason isViewFromObject
 * compares by identity, and destroyItem casts the object back to a View to remove it.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import belvotia.smokeeffect.R;

/**
 * The home screen's promo pager: one page a promo image.
 */
public class UltraPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> images;

    public UltraPagerAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.promo_page_item, container, false);
        Glide.with(context).load(images.get(position)).into((ImageView) page.findViewById(R.id.iv_promo));
        // A PagerAdapter must add the page to the container itself. destroyItem undoes exactly
        // this.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
