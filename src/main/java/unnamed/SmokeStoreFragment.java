package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import belvotia.smokeeffect.activities.SmokeThemePreviewActivity;

import java.util.ArrayList;

/**
 * The store tab of the smoke list: the catalogue's smoke themes, each shown by its first preview
 * and its name; a tap opens the theme's preview.
 */
public class SmokeStoreFragment extends Fragment {

    /** The catalogue list this store shows. */
    protected String store() {
        return "smoke";
    }

    protected void open(Theme theme) {
        AppUtils.selectedTheme = theme;
        startActivity(new Intent(getContext(), SmokeThemePreviewActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<Theme> themes = AppUtils.getThemes(store());
        ArrayList<String> covers = new ArrayList<>();
        for (Theme theme : themes)
            covers.add(theme.getItems().isEmpty() ? null : theme.getItems().get(0));
        return ThemeAdapter.grid(getContext(), new ThemeAdapter(getContext(), covers) {
            @Override
            public void onBindViewHolder(Holder holder, final int position) {
                super.onBindViewHolder(holder, position);
                holder.name.setText(themes.get(position).getName());
                holder.itemView.setOnClickListener(v -> open(themes.get(position)));
            }
        });
    }
}
