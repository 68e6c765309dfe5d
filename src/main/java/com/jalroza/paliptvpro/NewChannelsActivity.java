/*
 * Channel browser: categories appear in a vertical list and the channels of the selected category
 * in a three-column grid. Both adapters read the activity fields categoryList and channelList,
 * which onStart takes from MyApplication.categories and resets to the first category. Tapping a
 * category swaps channelList and redraws the grid. Tapping a channel starts the player activity
 * chosen by a stored preference, passing the channel's position and the selected category id. The
 * background image is reloaded from the "pref" preferences on each resume.
 */
package com.jalroza.paliptvpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class NewChannelsActivity extends AppCompatActivity {

    private VolleySingleton volleyManager;
    /**
     * Volley loader that the NetworkImageView rows use to fetch logos.
     */
    private com.android.volley.toolbox.ImageLoader imageLoader;

    private ImageView background;

    private RecyclerView categoriesRecycler;
    private RecyclerView channelsRecycler;

    private LayoutInflater inflater;

    // Data
    private CategoryAdapter categoriesAdapter;
    private List<Category> categoryList;
    /**
     * Id of the category whose channels are shown; it is sent to the player as CATEGORY_ID.
     */
    private int selectedCategoryId = 0;

    private ChannelAdapter channelsAdapter;
    /**
     * Holds the category's own list object, which is swapped by reference rather than copied.
     */
    private List<Channel> channelList;

    // Callbacks ====================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_channels);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        volleyManager = VolleySingleton.getInstance();
        imageLoader = volleyManager.getImageLoader();

        categoriesRecycler = (RecyclerView) findViewById(R.id.rv_categories);
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(this));

        channelsRecycler = (RecyclerView) findViewById(R.id.rv_channels);
        // Three channels per grid row.
        channelsRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        categoriesAdapter = new CategoryAdapter();
        channelsAdapter = new ChannelAdapter();

        background = (ImageView) findViewById(R.id.activityBG);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Setting the background
        SharedPreferences pref = getSharedPreferences("pref", Context.MODE_APPEND);
        // Falls back to "start_bg.jpg" when no background was chosen; the name is resolved under
        // the assets "images" folder.
        String imageName = pref.getString("BG", "start_bg.jpg");
        Log.i("Image", "" + imageName);

        ImageLoader imgLoader = ImageLoader.getInstance();
        // The loader must be initialised before displayImage is called.
        imgLoader.init(ImageLoaderConfiguration.createDefault(this));
        imgLoader.displayImage("assets://" + "images/" + imageName, background);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to this screen, so the selection resets to the first
        // category. At least one category is required, since get(0) throws
        // IndexOutOfBoundsException on an empty list.
        categoryList = MyApplication.categories;
        channelList = MyApplication.categories.get(0).channels;
        selectedCategoryId = categoryList.get(0).id;
        // The adapters are attached only after both lists are set, because getItemCount reads
        // them.
        categoriesRecycler.setAdapter(categoriesAdapter);

        channelsRecycler.setAdapter(channelsAdapter);
    }


    // Adapter & ViewHolder =========================================================

    // Category Holder ---------------------------------

    private class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout root;
        private NetworkImageView logo;
        private TextView nameText;
        /**
         * Position captured at bind time, so a click maps back to the row's current data.
         */
        private int position;

        public CategoryHolder(View itemView) {
            super(itemView);

            logo = (NetworkImageView) itemView.findViewById(R.id.image);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            logo.setImageUrl(categoryList.get(position).imageUrl, imageLoader);
            nameText.setText(categoryList.get(position).name);
        }

        @Override
        public void onClick(View v) {
            if (v == root) {
                // categoryList and MyApplication.categories are the same list after onStart, so
                // one position indexes both.
                selectedCategoryId = categoryList.get(position).id;

                // Update channels
                channelList = MyApplication.categories.get(position).channels;
                // The whole list object was replaced, so the entire grid is rebound.
                channelsAdapter.notifyDataSetChanged();
            }
        }
    }

    // Category Adapter ---------------------------------

    class CategoryAdapter extends RecyclerView.Adapter {

        /**
         * Typed helpers behind the raw adapter overrides below.
         */
        public CategoryHolder createCategoryHolder(ViewGroup parent, int viewType) {
            return new CategoryHolder(inflater.inflate(R.layout.new_categories_list_item, parent, false));
        }

        public void bindCategoryHolder(CategoryHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCategoryHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This adapter only ever creates CategoryHolder, so the cast holds.
            bindCategoryHolder((CategoryHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }
    }

    // Channel Holder ---------------------------------

    private class ChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout root;
        private NetworkImageView logo;
        private TextView nameText;
        private int position;

        public ChannelHolder(View itemView) {
            super(itemView);

            logo = (NetworkImageView) itemView.findViewById(R.id.image);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);

            root = (LinearLayout) itemView.findViewById(R.id.root);
            root.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            logo.setImageUrl(channelList.get(position).imageUrl, imageLoader);
            nameText.setText(channelList.get(position).name);
        }

        @Override
        public void onClick(View v) {
            if (v == root) {
                SharedPreferences sharedPrefs = getSharedPreferences("diptv", Context.MODE_APPEND);
                // Read from "DEFAULT_PLAYER" in the "diptv" preferences, default 1: a value of 1
                // opens VideoActivity and 0 opens ExoVideoActivity.
                int player = sharedPrefs.getInt("DEFAULT_PLAYER", 1);
                Log.i("PLAYER TYPE", player + "");
                Intent intent = null;
                switch (player) {
                    case 1:
                        intent = new Intent(getApplicationContext(), VideoActivity.class);
                        break;
                    case 0:
                        intent = new Intent(getApplicationContext(), ExoVideoActivity.class);
                        break;
                }

                // CHANNEL_ID is the channel's index within the selected category's list, not an id
                // stored on the channel.
                intent.putExtra("CHANNEL_ID", position);
                intent.putExtra("CATEGORY_ID", selectedCategoryId);

                startActivity(intent);
            }
        }
    }

    // Channel Adapter ---------------------------------

    class ChannelAdapter extends RecyclerView.Adapter {

        public ChannelHolder createChannelHolder(ViewGroup parent, int viewType) {
            return new ChannelHolder(inflater.inflate(R.layout.new_channels_list_item, parent, false));
        }

        public void bindChannelHolder(ChannelHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createChannelHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindChannelHolder((ChannelHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Follows whichever list was swapped in most recently, so the count matches after a
            // category click.
            return channelList.size();
        }
    }
}
