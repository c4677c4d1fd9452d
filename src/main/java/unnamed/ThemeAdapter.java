/*
 * Binds a list of image locations to theme_item cells, and Glide loads each location into the
 * cell's image. grid() wraps the adapter in a two-column RecyclerView with the effect item
 * animator. The same adapter serves store preview URLs and local thumb paths, because each entry
 * is handed to Glide as it is.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvotia.smokeeffect.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Grid of images: a store theme's preview URLs, or the thumb files of a group's theme items.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {

    public final Context context;
    /**
     * The caller's list is kept as is, not copied, and it is read on every bind. After changing
     * it, call the matching notify method so the grid refreshes.
     */
    public final List<String> items;

    public ThemeAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /** A two-column grid showing the adapter, as the theme lists are laid out. */
    public static RecyclerView grid(Context context, ThemeAdapter adapter) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setItemAnimator(new EffectItemAnimator());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the holder's view to the parent itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // into() on a recycled holder replaces Glide's earlier request for that ImageView, so a
        // reused cell does not keep showing a stale image.
        Glide.with(context).load(items.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            // If iv_theme is missing from theme_item, image is null and onBindViewHolder fails on
            // it.
            image = itemView.findViewById(R.id.iv_theme);
            name = itemView.findViewById(R.id.tv_theme_name);
        }
    }
}
