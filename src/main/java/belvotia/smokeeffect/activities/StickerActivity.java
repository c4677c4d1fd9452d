/*
 * Presents a sticker picker: a horizontal strip of category icons above a five-column grid of
 * sticker images, all backed by lists of drawable resource ids that are filled once while the
 * views are set up. Tapping a category builds a fresh grid adapter over the list matching that
 * icon's position and installs it on the grid, so exactly one sticker set is visible at a time.
 * Tapping a sticker puts its drawable id into a result Intent, marks the result OK and closes the
 * screen, which is how a calling activity learns the choice. The back arrow and the system back
 * key close the screen without setting any result.
 */
package belvotia.smokeeffect.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import belvotia.smokeeffect.R;
import belvotia.smokeeffect.utils.AdsHandler;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Acts as its own click listener so the back arrow can be routed through onClick; the two adapters
 * are inner classes because they read the activity's id lists and the grid RecyclerView directly.
 */
public class StickerActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView backButton;

    /**
     * Grid of stickers; its adapter is replaced wholesale each time a category is tapped rather
     * than having its data swapped in place.
     */
    private RecyclerView stickerRecycler;
    /**
     * Holds whichever grid adapter is currently installed; reassigned by the category click
     * handler.
     */
    private StickerGridAdapter stickerAdapter;

    private RecyclerView categoryRecycler;
    private StickerCategoryAdapter categoryAdapter;
    /**
     * Category icons in strip order; index i in this list must line up with case i in the category
     * click switch, so reordering here without the switch changes which set each icon opens.
     */
    private ArrayList<Integer> categoryIcons=new ArrayList<>();

    /**
     * Each of these lists holds drawable resource ids for one sticker set and is handed by
     * reference to a grid adapter, so it must be filled before it is shown; this one is the start
     * set and the one opened by category position 0.
     */
    private ArrayList<Integer> smileyIds=new ArrayList<>();

    /**
     * Sticker set opened by the category at position 1.
     */
    private ArrayList<Integer> animalIds=new ArrayList<>();

    /**
     * Sticker set opened by the category at position 2.
     */
    private ArrayList<Integer> mix1Ids=new ArrayList<>();

    /**
     * Sticker set opened by the category at position 3.
     */
    private ArrayList<Integer> mix2Ids=new ArrayList<>();

    /**
     * Sticker set opened by the category at position 4.
     */
    private ArrayList<Integer> timeIds=new ArrayList<>();

    /**
     * Sticker set opened by the category at position 5.
     */
    private ArrayList<Integer> smiley31Ids=new ArrayList<>();

    /**
     * Sticker set opened by the category at position 6.
     */
    private ArrayList<Integer> mix2_31Ids=new ArrayList<>();

    private Animation zoomInAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call, including the banner lookup on
        // the next line.
        setContentView(R.layout.activity_sticker);
        // Hands the banner container from the layout to the shared ads helper held in AdsHandler.
        AdsHandler.adsManager.loadBannerAd(findViewById(R.id.adView));
        zoomInAnimation= AnimationUtils.loadAnimation(this,R.anim.zoom_in);

        // View wiring comes last so the layout is in place when initViews looks up its children.
        initViews();
    }

    /**
     * Builds both lists and adapters; the order matters because every load call must run before an
     * adapter reads its list, and the grid starts on the first smiley set.
     */
    private void initViews(){
        backButton= findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        stickerRecycler= findViewById(R.id.rv_sticker);
        // Five columns, vertical scrolling, not reversed; the item holder sizes each cell to a
        // fifth of the screen width to match this span count.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this,5,LinearLayoutManager.VERTICAL,false));
        categoryRecycler= findViewById(R.id.rv_sticker_category);
        // Single horizontal row of category icons.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each loader clears its list first, so calling them again would rebuild the lists rather
        // than append duplicates.
        loadCategoryIcons();
        loadSmileys();
        loadAnimals();
        loadMix1();
        loadMix2();
        loadTimes();
        loadSmileysExtra();
        loadMix2Extra();
        // Its item count comes from categoryIcons, which loadCategoryIcons has just filled to
        // seven entries.
        categoryAdapter=new StickerCategoryAdapter();
        categoryRecycler.setAdapter(categoryAdapter);
        // The grid initially shows the smiley set, the same one the default branch of the category
        // switch picks for position 0.
        stickerAdapter=new StickerGridAdapter(smileyIds);
        stickerRecycler.setAdapter(stickerAdapter);
    }

    /**
     * Only the back arrow is registered with this listener, so any other id falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Leaving via back never calls setResult, so the caller gets the activity's default cancelled
     * result and no sticker id.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Grid adapter over one sticker set; it keeps the list reference it was given, so changes to
     * that list show up only after a notify call or a rebind.
     */
    class StickerGridAdapter extends RecyclerView.Adapter{

        /**
         * The initial empty list is immediately replaced by the constructor argument.
         */
        private ArrayList<Integer> stickerIds=new ArrayList<>();

        public StickerGridAdapter(ArrayList<Integer> stickerIds){
            this.stickerIds=stickerIds;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return createHolder(parent,type);
        }

        /**
         * Inflates one grid cell with no parent; the holder then fixes the image size itself.
         */
        public StickerViewHolder createHolder(ViewGroup parent,int type){
            return new StickerViewHolder(LayoutInflater.from(StickerActivity.this).inflate(R.layout.sticker_list_item,null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((StickerViewHolder)holder,position);
        }

        /**
         * Loads the sticker drawable at this position through Glide with a zoom-in animation, then
         * attaches a click listener that captures this position.
         */
        public void bindHolder(StickerViewHolder holder,final int position){
            Glide.with(StickerActivity.this).load(stickerIds.get(position)).transition(GenericTransitionOptions.with(R.anim.zoom_in)).into(holder.stickerImage);
            // The listener reads stickerIds at the captured position when tapped, so the id
            // returned is the one that was shown when the cell was bound.
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Return the chosen sticker's drawable id to the caller
                    Intent data=new Intent();
                    // The caller reads the value under the key "sticker_id"; for example, tapping
                    // the third cell of the smiley set returns the resource id of smiley3.
                    data.putExtra("sticker_id",stickerIds.get(position));
                    // RESULT_OK is set before finish so it is delivered together with the data
                    // Intent.
                    setResult(RESULT_OK,data);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The grid has as many cells as the set has ids, e.g. 64 for the animal set.
            return stickerIds.size();
        }

        /**
         * Holds the single ImageView of a grid cell and squares it to the column width.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder{

            private ImageView stickerImage;

            public StickerViewHolder(View itemView) {
                super(itemView);
                stickerImage= itemView.findViewById(R.id.iv_sticker_list_item);
                // Reads the current display to size cells; both width and height use the width so
                // each cell is square.
                Display display=getWindowManager().getDefaultDisplay();
                // Integer division by the span count of 5: a 1080-pixel-wide display gives 216 by
                // 216 cells, and any remainder pixels are dropped.
                stickerImage.getLayoutParams().width=display.getWidth()/5;
                stickerImage.getLayoutParams().height=display.getWidth()/5;
            }
        }
    }

    /**
     * Adapter for the category strip; one item per entry in categoryIcons, each switching the grid
     * to the matching set.
     */
    class StickerCategoryAdapter extends  RecyclerView.Adapter{
        /**
         * Private constructor: only StickerActivity itself creates this adapter.
         */
        private StickerCategoryAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return createHolder(parent,type);
        }

        public CategoryViewHolder createHolder(ViewGroup parent,int type){
            // Category items are inflated without a parent, like grid cells.
            return new CategoryViewHolder(LayoutInflater.from(StickerActivity.this).inflate(R.layout.sticker_category_item,null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CategoryViewHolder)holder,position);
        }

        /**
         * Loads the icon without a transition, then attaches a listener that captures this
         * position for the set lookup.
         */
        public void bindHolder(CategoryViewHolder holder, final int position){
            Glide.with(StickerActivity.this).load(categoryIcons.get(position)).into(holder.categoryImage);
            holder.categoryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category's position picks the sticker set shown in the grid
                    switch (position){
                        // Positions 1 to 6 map one-to-one onto the sets loaded after the smileys,
                        // in the same order as the icons in loadCategoryIcons; each branch builds
                        // a new adapter, installs it and then notifies it.
                        case 1:
                            stickerAdapter=new StickerGridAdapter(animalIds);
                            stickerRecycler.setAdapter(stickerAdapter);
                            stickerAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            stickerAdapter=new StickerGridAdapter(mix1Ids);
                            stickerRecycler.setAdapter(stickerAdapter);
                            stickerAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            stickerAdapter=new StickerGridAdapter(mix2Ids);
                            stickerRecycler.setAdapter(stickerAdapter);
                            stickerAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            stickerAdapter=new StickerGridAdapter(timeIds);
                            stickerRecycler.setAdapter(stickerAdapter);
                            stickerAdapter.notifyDataSetChanged();
                            break;
                        case 5:
                            stickerAdapter=new StickerGridAdapter(smiley31Ids);
                            stickerRecycler.setAdapter(stickerAdapter);
                            stickerAdapter.notifyDataSetChanged();
                            break;
                        case 6:
                            stickerAdapter=new StickerGridAdapter(mix2_31Ids);
                            stickerRecycler.setAdapter(stickerAdapter);
                            stickerAdapter.notifyDataSetChanged();
                            break;
                        // Position 0 lands here, as would any position outside 1 to 6, so the
                        // first smiley set doubles as the fallback.
                        default:
                            stickerAdapter=new StickerGridAdapter(smileyIds);
                            stickerRecycler.setAdapter(stickerAdapter);
                            stickerAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Seven icons after loadCategoryIcons, so the strip shows seven entries.
            return categoryIcons.size();
        }

        /**
         * Holder for one category icon, drawn through a CircleImageView, which crops the image to
         * a circle.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder{
            private CircleImageView categoryImage;
            public CategoryViewHolder(View itemView) {
                super(itemView);
                categoryImage= itemView.findViewById(R.id.civ_sticker_category_item);
            }
        }
    }


    /**
     * Fills the strip icons in the order the click switch expects; each icon is the first drawable
     * of the set it opens, e.g. animal_1 for the animal set at position 1.
     */
    private void loadCategoryIcons(){
        categoryIcons.clear();
        categoryIcons.add(R.drawable.smiley1);
        categoryIcons.add(R.drawable.animal_1);
        categoryIcons.add(R.drawable.mix1_1);
        categoryIcons.add(R.drawable.mix2_1);
        categoryIcons.add(R.drawable.time_1);
        categoryIcons.add(R.drawable.smiley31);
        categoryIcons.add(R.drawable.mix2_31);
    }

    /**
     * Default set and initial grid content, 30 ids from smiley1 through smiley30; opened by
     * category position 0.
     */
    private void loadSmileys(){
        smileyIds.clear();
        smileyIds.add(R.drawable.smiley1);
        smileyIds.add(R.drawable.smiley2);
        smileyIds.add(R.drawable.smiley3);
        smileyIds.add(R.drawable.smiley4);
        smileyIds.add(R.drawable.smiley5);
        smileyIds.add(R.drawable.smiley6);
        smileyIds.add(R.drawable.smiley7);
        smileyIds.add(R.drawable.smiley8);
        smileyIds.add(R.drawable.smiley9);
        smileyIds.add(R.drawable.smiley10);
        smileyIds.add(R.drawable.smiley11);
        smileyIds.add(R.drawable.smiley12);
        smileyIds.add(R.drawable.smiley13);
        smileyIds.add(R.drawable.smiley14);
        smileyIds.add(R.drawable.smiley15);
        smileyIds.add(R.drawable.smiley16);
        smileyIds.add(R.drawable.smiley17);
        smileyIds.add(R.drawable.smiley18);
        smileyIds.add(R.drawable.smiley19);
        smileyIds.add(R.drawable.smiley20);
        smileyIds.add(R.drawable.smiley21);
        smileyIds.add(R.drawable.smiley22);
        smileyIds.add(R.drawable.smiley23);
        smileyIds.add(R.drawable.smiley24);
        smileyIds.add(R.drawable.smiley25);
        smileyIds.add(R.drawable.smiley26);
        smileyIds.add(R.drawable.smiley27);
        smileyIds.add(R.drawable.smiley28);
        smileyIds.add(R.drawable.smiley29);
        smileyIds.add(R.drawable.smiley30);
    }

    /**
     * 64 animal ids, numbered 1 to 64, opened by category position 1.
     */
    private void loadAnimals(){
        animalIds.clear();
        animalIds.add(R.drawable.animal_1);
        animalIds.add(R.drawable.animal_2);
        animalIds.add(R.drawable.animal_3);
        animalIds.add(R.drawable.animal_4);
        animalIds.add(R.drawable.animal_5);
        animalIds.add(R.drawable.animal_6);
        animalIds.add(R.drawable.animal_7);
        animalIds.add(R.drawable.animal_8);
        animalIds.add(R.drawable.animal_9);
        animalIds.add(R.drawable.animal_10);
        animalIds.add(R.drawable.animal_11);
        animalIds.add(R.drawable.animal_12);
        animalIds.add(R.drawable.animal_13);
        animalIds.add(R.drawable.animal_14);
        animalIds.add(R.drawable.animal_15);
        animalIds.add(R.drawable.animal_16);
        animalIds.add(R.drawable.animal_17);
        animalIds.add(R.drawable.animal_18);
        animalIds.add(R.drawable.animal_19);
        animalIds.add(R.drawable.animal_20);
        animalIds.add(R.drawable.animal_21);
        animalIds.add(R.drawable.animal_22);
        animalIds.add(R.drawable.animal_23);
        animalIds.add(R.drawable.animal_24);
        animalIds.add(R.drawable.animal_25);
        animalIds.add(R.drawable.animal_26);
        animalIds.add(R.drawable.animal_27);
        animalIds.add(R.drawable.animal_28);
        animalIds.add(R.drawable.animal_29);
        animalIds.add(R.drawable.animal_30);
        animalIds.add(R.drawable.animal_31);
        animalIds.add(R.drawable.animal_32);
        animalIds.add(R.drawable.animal_33);
        animalIds.add(R.drawable.animal_34);
        animalIds.add(R.drawable.animal_35);
        animalIds.add(R.drawable.animal_36);
        animalIds.add(R.drawable.animal_37);
        animalIds.add(R.drawable.animal_38);
        animalIds.add(R.drawable.animal_39);
        animalIds.add(R.drawable.animal_40);
        animalIds.add(R.drawable.animal_41);
        animalIds.add(R.drawable.animal_42);
        animalIds.add(R.drawable.animal_43);
        animalIds.add(R.drawable.animal_44);
        animalIds.add(R.drawable.animal_45);
        animalIds.add(R.drawable.animal_46);
        animalIds.add(R.drawable.animal_47);
        animalIds.add(R.drawable.animal_48);
        animalIds.add(R.drawable.animal_49);
        animalIds.add(R.drawable.animal_50);
        animalIds.add(R.drawable.animal_51);
        animalIds.add(R.drawable.animal_52);
        animalIds.add(R.drawable.animal_53);
        animalIds.add(R.drawable.animal_54);
        animalIds.add(R.drawable.animal_55);
        animalIds.add(R.drawable.animal_56);
        animalIds.add(R.drawable.animal_57);
        animalIds.add(R.drawable.animal_58);
        animalIds.add(R.drawable.animal_59);
        animalIds.add(R.drawable.animal_60);
        animalIds.add(R.drawable.animal_61);
        animalIds.add(R.drawable.animal_62);
        animalIds.add(R.drawable.animal_63);
        animalIds.add(R.drawable.animal_64);
    }

    /**
     * 37 ids for category position 2, listed in ascending number order, with mix1_1 as its strip
     * icon.
     */
    private void loadMix1(){
        mix1Ids.clear();
        mix1Ids.add(R.drawable.mix1_1);
        mix1Ids.add(R.drawable.mix1_2);
        mix1Ids.add(R.drawable.mix1_3);
        mix1Ids.add(R.drawable.mix1_4);
        mix1Ids.add(R.drawable.mix1_5);
        mix1Ids.add(R.drawable.mix1_6);
        mix1Ids.add(R.drawable.mix1_7);
        mix1Ids.add(R.drawable.mix1_8);
        mix1Ids.add(R.drawable.mix1_9);
        mix1Ids.add(R.drawable.mix1_11);
        mix1Ids.add(R.drawable.mix1_12);
        mix1Ids.add(R.drawable.mix1_13);
        mix1Ids.add(R.drawable.mix1_14);
        mix1Ids.add(R.drawable.mix1_15);
        mix1Ids.add(R.drawable.mix1_16);
        mix1Ids.add(R.drawable.mix1_17);
        mix1Ids.add(R.drawable.mix1_18);
        mix1Ids.add(R.drawable.mix1_19);
        mix1Ids.add(R.drawable.mix1_20);
        mix1Ids.add(R.drawable.mix1_21);
        mix1Ids.add(R.drawable.mix1_22);
        mix1Ids.add(R.drawable.mix1_23);
        mix1Ids.add(R.drawable.mix1_24);
        mix1Ids.add(R.drawable.mix1_25);
        mix1Ids.add(R.drawable.mix1_26);
        mix1Ids.add(R.drawable.mix1_27);
        mix1Ids.add(R.drawable.mix1_28);
        mix1Ids.add(R.drawable.mix1_29);
        mix1Ids.add(R.drawable.mix1_30);
        mix1Ids.add(R.drawable.mix1_31);
        mix1Ids.add(R.drawable.mix1_32);
        mix1Ids.add(R.drawable.mix1_33);
        mix1Ids.add(R.drawable.mix1_34);
        mix1Ids.add(R.drawable.mix1_35);
        mix1Ids.add(R.drawable.mix1_36);
        mix1Ids.add(R.drawable.mix1_37);
        mix1Ids.add(R.drawable.mix1_38);
    }

    /**
     * 22 ids, mix2_1 through mix2_22, for category position 3.
     */
    private void loadMix2(){
        mix2Ids.clear();
        mix2Ids.add(R.drawable.mix2_1);
        mix2Ids.add(R.drawable.mix2_2);
        mix2Ids.add(R.drawable.mix2_3);
        mix2Ids.add(R.drawable.mix2_4);
        mix2Ids.add(R.drawable.mix2_5);
        mix2Ids.add(R.drawable.mix2_6);
        mix2Ids.add(R.drawable.mix2_7);
        mix2Ids.add(R.drawable.mix2_8);
        mix2Ids.add(R.drawable.mix2_9);
        mix2Ids.add(R.drawable.mix2_10);
        mix2Ids.add(R.drawable.mix2_11);
        mix2Ids.add(R.drawable.mix2_12);
        mix2Ids.add(R.drawable.mix2_13);
        mix2Ids.add(R.drawable.mix2_14);
        mix2Ids.add(R.drawable.mix2_15);
        mix2Ids.add(R.drawable.mix2_16);
        mix2Ids.add(R.drawable.mix2_17);
        mix2Ids.add(R.drawable.mix2_18);
        mix2Ids.add(R.drawable.mix2_19);
        mix2Ids.add(R.drawable.mix2_20);
        mix2Ids.add(R.drawable.mix2_21);
        mix2Ids.add(R.drawable.mix2_22);
    }

    /**
     * 20 ids, time_1 through time_20, for category position 4.
     */
    private void loadTimes(){
        timeIds.clear();
        timeIds.add(R.drawable.time_1);
        timeIds.add(R.drawable.time_2);
        timeIds.add(R.drawable.time_3);
        timeIds.add(R.drawable.time_4);
        timeIds.add(R.drawable.time_5);
        timeIds.add(R.drawable.time_6);
        timeIds.add(R.drawable.time_7);
        timeIds.add(R.drawable.time_8);
        timeIds.add(R.drawable.time_9);
        timeIds.add(R.drawable.time_10);
        timeIds.add(R.drawable.time_11);
        timeIds.add(R.drawable.time_12);
        timeIds.add(R.drawable.time_13);
        timeIds.add(R.drawable.time_14);
        timeIds.add(R.drawable.time_15);
        timeIds.add(R.drawable.time_16);
        timeIds.add(R.drawable.time_17);
        timeIds.add(R.drawable.time_18);
        timeIds.add(R.drawable.time_19);
        timeIds.add(R.drawable.time_20);
    }

    /**
     * 50 ids continuing the smiley numbering from smiley31 to smiley80, for category position 5;
     * held in a list separate from smileyIds, with smiley31 as its strip icon.
     */
    private void loadSmileysExtra(){
        smiley31Ids.clear();
        smiley31Ids.add(R.drawable.smiley31);
        smiley31Ids.add(R.drawable.smiley32);
        smiley31Ids.add(R.drawable.smiley33);
        smiley31Ids.add(R.drawable.smiley34);
        smiley31Ids.add(R.drawable.smiley35);
        smiley31Ids.add(R.drawable.smiley36);
        smiley31Ids.add(R.drawable.smiley37);
        smiley31Ids.add(R.drawable.smiley38);
        smiley31Ids.add(R.drawable.smiley39);
        smiley31Ids.add(R.drawable.smiley40);
        smiley31Ids.add(R.drawable.smiley41);
        smiley31Ids.add(R.drawable.smiley42);
        smiley31Ids.add(R.drawable.smiley43);
        smiley31Ids.add(R.drawable.smiley44);
        smiley31Ids.add(R.drawable.smiley45);
        smiley31Ids.add(R.drawable.smiley46);
        smiley31Ids.add(R.drawable.smiley47);
        smiley31Ids.add(R.drawable.smiley48);
        smiley31Ids.add(R.drawable.smiley49);
        smiley31Ids.add(R.drawable.smiley50);
        smiley31Ids.add(R.drawable.smiley51);
        smiley31Ids.add(R.drawable.smiley52);
        smiley31Ids.add(R.drawable.smiley53);
        smiley31Ids.add(R.drawable.smiley54);
        smiley31Ids.add(R.drawable.smiley55);
        smiley31Ids.add(R.drawable.smiley56);
        smiley31Ids.add(R.drawable.smiley57);
        smiley31Ids.add(R.drawable.smiley58);
        smiley31Ids.add(R.drawable.smiley59);
        smiley31Ids.add(R.drawable.smiley60);
        smiley31Ids.add(R.drawable.smiley61);
        smiley31Ids.add(R.drawable.smiley62);
        smiley31Ids.add(R.drawable.smiley63);
        smiley31Ids.add(R.drawable.smiley64);
        smiley31Ids.add(R.drawable.smiley65);
        smiley31Ids.add(R.drawable.smiley66);
        smiley31Ids.add(R.drawable.smiley67);
        smiley31Ids.add(R.drawable.smiley68);
        smiley31Ids.add(R.drawable.smiley69);
        smiley31Ids.add(R.drawable.smiley70);
        smiley31Ids.add(R.drawable.smiley71);
        smiley31Ids.add(R.drawable.smiley72);
        smiley31Ids.add(R.drawable.smiley73);
        smiley31Ids.add(R.drawable.smiley74);
        smiley31Ids.add(R.drawable.smiley75);
        smiley31Ids.add(R.drawable.smiley76);
        smiley31Ids.add(R.drawable.smiley77);
        smiley31Ids.add(R.drawable.smiley78);
        smiley31Ids.add(R.drawable.smiley79);
        smiley31Ids.add(R.drawable.smiley80);
    }

    /**
     * 49 ids from mix2_31 to mix2_79, for category position 6, with mix2_31 as its strip icon;
     * separate from mix2Ids, which stops at mix2_22.
     */
    private void loadMix2Extra(){
        mix2_31Ids.clear();
        mix2_31Ids.add(R.drawable.mix2_31);
        mix2_31Ids.add(R.drawable.mix2_32);
        mix2_31Ids.add(R.drawable.mix2_33);
        mix2_31Ids.add(R.drawable.mix2_34);
        mix2_31Ids.add(R.drawable.mix2_35);
        mix2_31Ids.add(R.drawable.mix2_36);
        mix2_31Ids.add(R.drawable.mix2_37);
        mix2_31Ids.add(R.drawable.mix2_38);
        mix2_31Ids.add(R.drawable.mix2_39);
        mix2_31Ids.add(R.drawable.mix2_40);
        mix2_31Ids.add(R.drawable.mix2_41);
        mix2_31Ids.add(R.drawable.mix2_42);
        mix2_31Ids.add(R.drawable.mix2_43);
        mix2_31Ids.add(R.drawable.mix2_44);
        mix2_31Ids.add(R.drawable.mix2_45);
        mix2_31Ids.add(R.drawable.mix2_46);
        mix2_31Ids.add(R.drawable.mix2_47);
        mix2_31Ids.add(R.drawable.mix2_48);
        mix2_31Ids.add(R.drawable.mix2_49);
        mix2_31Ids.add(R.drawable.mix2_50);
        mix2_31Ids.add(R.drawable.mix2_51);
        mix2_31Ids.add(R.drawable.mix2_52);
        mix2_31Ids.add(R.drawable.mix2_53);
        mix2_31Ids.add(R.drawable.mix2_54);
        mix2_31Ids.add(R.drawable.mix2_55);
        mix2_31Ids.add(R.drawable.mix2_56);
        mix2_31Ids.add(R.drawable.mix2_57);
        mix2_31Ids.add(R.drawable.mix2_58);
        mix2_31Ids.add(R.drawable.mix2_59);
        mix2_31Ids.add(R.drawable.mix2_60);
        mix2_31Ids.add(R.drawable.mix2_61);
        mix2_31Ids.add(R.drawable.mix2_62);
        mix2_31Ids.add(R.drawable.mix2_63);
        mix2_31Ids.add(R.drawable.mix2_64);
        mix2_31Ids.add(R.drawable.mix2_65);
        mix2_31Ids.add(R.drawable.mix2_66);
        mix2_31Ids.add(R.drawable.mix2_67);
        mix2_31Ids.add(R.drawable.mix2_68);
        mix2_31Ids.add(R.drawable.mix2_69);
        mix2_31Ids.add(R.drawable.mix2_70);
        mix2_31Ids.add(R.drawable.mix2_71);
        mix2_31Ids.add(R.drawable.mix2_72);
        mix2_31Ids.add(R.drawable.mix2_73);
        mix2_31Ids.add(R.drawable.mix2_74);
        mix2_31Ids.add(R.drawable.mix2_75);
        mix2_31Ids.add(R.drawable.mix2_76);
        mix2_31Ids.add(R.drawable.mix2_77);
        mix2_31Ids.add(R.drawable.mix2_78);
        mix2_31Ids.add(R.drawable.mix2_79);
    }


}
