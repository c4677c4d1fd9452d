package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * A group tab: the thumbs of the theme items of the group its folder key argument names.
 */
public class ThemeGroupFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> thumbs = new ArrayList<>();
        ThemeGroup group = AppUtils.getThemeGroup(getArguments().getString(AppUtils.folderKey));
        if (group != null)
            for (ThemeItem item : group.getItems())
                thumbs.add(item.getThumb());
        return ThemeAdapter.grid(getContext(), new ThemeAdapter(getContext(), thumbs));
    }
}
