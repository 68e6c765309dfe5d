/*
 * Shows a three-column grid of channels for the category in the CID argument and starts a player
 * on the tapped one. onCreateView picks the list: -1 gives favourites, -2 gives recent channels,
 * and any other id gives a copy of that category's channels from MyApplication.categories. It then
 * snapshots that list into allChannels. filterChannels rebuilds the visible channels list from the
 * snapshot, and ChannelAdapter reads channels by position. A tap starts the player chosen by
 * DEFAULT_PLAYER in the "diptv" preferences, passing the channel's index in allChannels and the
 * category id.
 */
package com.jalroza.paliptvpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChannelsFragment extends Fragment {

    /**
     * The visible list; filterChannels clears and refills it in place.
     */
    private List<Channel> channels;
    /**
     * Every channel shown when the fragment opened; it is the filter's source and the list whose
     * indexes reach the player.
     */
    private List<Channel> allChannels;
    private ChannelAdapter channelAdapter;
    private int categoryId = 0;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    ImageLoader imageLoader;
    VolleySingleton requestManager;
    private int itemWidth;
    private int itemHeight;


    /**
     * Replaces channels only: allChannels and the adapter are left as they were, so the grid is
     * not redrawn and filtering still works from the original snapshot.
     */
    public void loadChannels(int categoryId) {
        channels = MyApplication.dataManager.getChannels(categoryId);
    }

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Case-insensitive substring match on the trimmed input; blank input restores every channel.
     * Example: " bbc " matches "BBC One".
     */
    public void filterChannels(String inputTxt) {
        // Requires onCreateView to have run, since it uses the lists and the adapter built there.
        if (inputTxt.trim().length() == 0) {
            channels.clear();
            channels.addAll(allChannels);
            channelAdapter.notifyDataSetChanged();
        } else {
            channels.clear();
            for (int i = 0; i < allChannels.size(); i++) {
                // The query is trimmed and lower-cased for every comparison. Example: "one" over
                // BBC One, ITV and One HD keeps BBC One and One HD, in their original order.
                if (allChannels.get(i).name.toLowerCase().contains(inputTxt.trim().toLowerCase())) {
                    channels.add(allChannels.get(i));
                    Log.i("Channel", allChannels.get(i).name);
                }
            }
            channelAdapter.notifyDataSetChanged();
        }
    }

    public ChannelsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, container, false);
        requestManager = VolleySingleton.getInstance();
        imageLoader = requestManager.getImageLoader();

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_channels);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;

        categoryId = getArguments().getInt("CID");

        // Widths differ per source while the span count is always 3. Example at 1920 pixels:
        // favourites are 364 by 182, recent 384 by 192, and a category 336 by 168.
        if (categoryId == -1) {
            channels = MyApplication.dataManager.getFavouriteChannels();
            itemWidth = (int) (screenWidth * 0.95) / 5;
            itemHeight = (int) (itemWidth * 0.5);
            layoutManager.setSpanCount(3);
        } else if (categoryId == -2) {
            channels = MyApplication.dataManager.getRecentChannels();
            itemWidth = screenWidth / 5;
            itemHeight = (int) (itemWidth * 0.5);
            layoutManager.setSpanCount(3);
        } else {
            // Takes the first category whose id matches CID.
            for (Category cat : MyApplication.categories) {
                if (cat.id == categoryId) {
                    // A copy, so that filtering leaves the loaded category, which the players
                    // index, whole.
                    channels = new ArrayList<>(cat.channels);
                    break;
                }
            }
            itemWidth = (int) (screenWidth * 0.7) / 4;
            itemHeight = (int) (itemWidth * 0.5);
            layoutManager.setSpanCount(3);
        }

        // The snapshot is taken before any filtering, so it holds the full list in display order.
        allChannels = new ArrayList<>();
        allChannels.addAll(channels);
        channelAdapter = new ChannelAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(channelAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public class ChannelAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        public ChannelViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.channel_list_item, parent, false);


            return new ChannelViewHolder(view);
        }

        public void bindHolder(ChannelViewHolder holder, int position) {

            // position indexes the possibly filtered channels list and is passed on to the holder.
            holder.bind(channels.get(position), position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ChannelViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return (channels == null) ? 0 : channels.size();
        }


        public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public int position = 0;
            public Channel channel;
            public ImageView image;
            public AutofitTextView title;
            // The row's image request, cancelled when the row is bound again before it answers
            private ImageLoader.ImageContainer imageRequest;


            public ChannelViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                title = (AutofitTextView) itemView.findViewById(R.id.txtTitle);

                FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.holder);
                // Each row is itemWidth wide, with its height wrapping the content and 5 pixels
                // above and below.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 5, 0, 5);
                frameLayout.setLayoutParams(params);

                frameLayout.setOnClickListener(this);
            }

            public void bind(Channel channel, int pos) {
                this.position = pos;
                this.channel = channel;
                String url = channel.imageUrl;
                this.title.setText("" + channel.name);
                // Cancelling keeps a reply for the previous channel from landing on this recycled
                // row.
                if (imageRequest != null) imageRequest.cancelRequest();
                if (url.startsWith("http")) {
                    imageLoader = requestManager.getImageLoader();
                    imageRequest = imageLoader.get(url, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                            // Volley answers right away with a null bitmap when the image is not
                            // cached, blanking the row, then again with the downloaded bitmap.
                            image.setImageBitmap(imageContainer.getBitmap());
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    });
                } else {
                    // Images that are not URLs are embedded as Base64
                    try {
                        byte[] b = Base64.decode(url, Base64.DEFAULT);
                        Bitmap bt = BitmapFactory.decodeByteArray(b, 0, b.length);
                        image.setImageBitmap(bt);
                    } catch (Exception e) {
                        image.setImageBitmap(null);
                    }

                }
            }

            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getActivity().getSharedPreferences("diptv", Context.MODE_APPEND);
                // A missing key means 1; PlayerChooserDialog writes the same key in the same file.
                int defaultPlayer = preferences.getInt("DEFAULT_PLAYER", 1);
                Log.i("PLAYER TYPE", "" + defaultPlayer);
                Intent intent = null;

                switch (defaultPlayer) {
                    case 0:
                        intent = new Intent(getActivity().getApplicationContext(), ExoVideoActivity.class);
                        break;
                    case 1:
                        intent = new Intent(getActivity().getApplicationContext(), VideoActivity.class);
                        break;
                }
                Log.i("Channel----------ID", "" + allChannels.indexOf(channel));
                // The index is taken in allChannels, not in the filtered list; Channel does not
                // override equals, so indexOf finds this exact object. Example: if the filter
                // shows BBC One first while it is fifth overall, 4 is sent.
                intent.putExtra("CHANNEL_ID", allChannels.indexOf(channel));

                // The player also gets the CID value, including -1 or -2 for favourites and
                // recent.
                intent.putExtra("CATEGORY_ID", categoryId);
                startActivity(intent);
            }
        }
    }
}
