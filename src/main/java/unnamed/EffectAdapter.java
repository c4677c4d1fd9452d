/*
 * Shows each position's thumbnail from paths[position], decoding it from the assets again at every
 * bind. Each inflated item is sized height by height. The locked list holds positions, not paths,
 * so it must follow the same order as paths. The click listener is read at click time, so a
 * listener set after binding still takes effect; with none set, taps do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import belvotia.smokeeffect.R;

/**
 * Horizontal list of the effect thumbnails (asset paths), each a square of the list's height, with its
 * lock icon shown while its position is in the locked list. A tap hands the item view and its path on.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {

    public interface EffectItemClickListener {
        void onItemClick(View view, String path);
    }

    private final String[] paths;
    private final Context context;
    private final int height;
    private final ArrayList<Integer> locked;
    private EffectItemClickListener listener;

    public EffectAdapter(String[] paths, Context context, int height, ArrayList<Integer> locked) {
        this.paths = paths;
        this.context = context;
        this.height = height;
        this.locked = locked;
    }

    public void setOnItemClickListener(EffectItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int type) {
        View item = LayoutInflater.from(context).inflate(R.layout.effect_list_item, parent, false);
        // The params come from inflating against the parent. Setting both of their sides to the
        // list's height makes every item a square as tall as the list.
        item.getLayoutParams().width = height;
        item.getLayoutParams().height = height;
        return new EffectHolder(item);
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, int position) {
        // The path is captured for each bind, so a click reports the path of the position that was
        // last bound to this holder.
        final String path = paths[position];
        // A null bitmap from an unreadable asset clears the thumbnail instead of failing.
        holder.thumb.setImageBitmap(AppUtils.getBitmapFromAsset(context, path));
        // The int position is boxed to an Integer, so contains matches the locked entries by
        // value.
        holder.lock.setVisibility(locked.contains(position) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, path);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.length;
    }

    static class EffectHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView lock;

        EffectHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_effect);
            lock = itemView.findViewById(R.id.iv_lock);
        }
    }
}
