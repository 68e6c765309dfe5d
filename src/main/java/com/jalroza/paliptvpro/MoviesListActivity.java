/*
 * Lists one movie category's items from the server (PARENT_CATEGORY, a category id, under its
 * PARENT_NAME); an item opens VlcVideoActivity with the item's address as MOVIE_URL.
 * SeriesListActivity does the same for series.
 */
package com.jalroza.paliptvpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MoviesListActivity extends AppCompatActivity {

    /**
     * The API mode that lists a category's items, and the path of their streams on the server.
     */
    protected String mode = "movies";
    protected String streamType = "movie";

    private List<Item> items = new ArrayList<>();
    private ItemAdapter adapter = new ItemAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_list);

        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("PARENT_NAME"));
        RecyclerView itemsList = (RecyclerView) findViewById(R.id.rv_items);
        itemsList.setLayoutManager(new GridLayoutManager(this, 4));
        itemsList.setAdapter(adapter);

        loadItems(getIntent().getIntExtra("PARENT_CATEGORY", 0));
    }

    private void loadItems(int categoryId) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("mode", mode);
            parameter.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().request(parameter, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                items.clear();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    try {
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        Item item = new Item();
                        item.setId(itemJson.getInt("id"));
                        item.setName(itemJson.getString("stream_display_name"));
                        item.setImage(itemJson.getString("stream_icon"));
                        items.add(item);
                    } catch (JSONException ex) {
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
                Log.i("Items ERROR: ", error.getMessage() + "");
            }
        });
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private NetworkImageView image;
        private TextView nameText;
        private Item item;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (NetworkImageView) itemView.findViewById(R.id.image);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            ((LinearLayout) itemView.findViewById(R.id.root)).setOnClickListener(this);
        }

        public void bind(Item item) {
            this.item = item;
            image.setImageUrl(item.getImage(), VolleySingleton.getInstance().getImageLoader());
            nameText.setText(item.getName());
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MoviesListActivity.this, VlcVideoActivity.class);
            intent.putExtra("MOVIE_URL", Account.getInstance().streamUrl(streamType, item.getId(), ".mp4"));
            startActivity(intent);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.new_channels_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
