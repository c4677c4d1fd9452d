/*
 * The pager calls getItem for each of the three positions and gets a new PageFragment that carries
 * its position in its arguments. The fragment uses that index to pick its picture, its label and
 * its action. Page 0 starts the system content picker for images through the hosting activity.
 * Pages 1 and 2 set AppUtils.isSmokeMode, true only for page 1, and then open the effect list.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.activities.HomeActivity;
import belvotia.smokeeffect.activities.SelectSmokeEffectActivity;

/**
 * The home screen's three pages: 0 picks a photo for the photo editor, 1 opens the smoke effects
 * and 2 the paint art.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private static final String PAGE = "page";

    public MainPagerAdapter(HomeActivity activity, FragmentManager fragmentManager) {
        // With this behaviour only the page on screen is resumed; the other pages are kept no
        // further than started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(PAGE, position);
        PageFragment page = new PageFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        // This count has to match the lengths of PICTURES and WORDS, because a page indexes both
        // arrays directly by its position.
        return 3;
    }

    public static class PageFragment extends Fragment {

        private static final int[] PICTURES = {R.drawable.page_photo, R.drawable.page_smoke, R.drawable.page_paint};
        private static final String[] WORDS = {"Photo", "Smoke Effect", "Paint Art"};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page is read from the arguments, so a fragment the system recreates from saved
            // state keeps its page.
            final int page = requireArguments().getInt(PAGE);
            View view = inflater.inflate(R.layout.home_page_item, container, false);
            ((ImageView) view.findViewById(R.id.iv_page_picture)).setImageResource(PICTURES[page]);
            Button button = view.findViewById(R.id.btn_page);
            button.setText(WORDS[page]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page == 0) {
                        // The home screen takes the result under request 1000.
                        ImagePickerState.awaitingResult = true;
                        // Calling startActivityForResult on the activity, not on the fragment,
                        // delivers the result to the activity with request code 1000 unchanged.
                        // The flag is set before the picker starts.
                        requireActivity().startActivityForResult(
                                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1000);
                    } else {
                        AppUtils.isSmokeMode = page == 1;
                        startActivity(new Intent(requireContext(), SelectSmokeEffectActivity.class));
                    }
                }
            });
            return view;
        }
    }
}
