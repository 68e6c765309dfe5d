package com.jalroza.paliptvpro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class BackgroundDialog extends DialogFragment {

    private RecyclerView imagesList;
    /**
     * File names from the images asset folder, in the order AssetManager.list returned them; the
     * adapter's item count and every holder position index into this list.
     */
    private List<String> imageNames;
    private ImageAdapter adapter;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_gallery, null);
        imagesList = (RecyclerView) view.findViewById(R.id.rv_images);
        imagesList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        imageNames = new ArrayList<>();
        adapter = new ImageAdapter();
        imagesList.setAdapter(adapter);
        try {
            String[] images = getActivity().getAssets().list("images");
            Log.i("Images", "" + images[0]);
            for (int i = 0; i < images.length; i++) {
                imageNames.add(images[i]);
            }
            // The adapter was attached before the names were added, so it must be told the data
            // changed or the grid stays empty.
            adapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setTitle("Backgrounds");
        return builder.create();
    }


    class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {


        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(getActivity());
            return new ImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            holder.bindImage(position);
        }

        @Override
        public int getItemCount() {
            return imageNames.size();
        }

    }

    private class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private int position;
        private ImageView imageView;
        private final ImageLoader imageLoader;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            // Asks for a 240 by 240 pixel cell, and the picture is centre-cropped to fill it.
            imageView.setLayoutParams(new GridLayoutManager.LayoutParams(240, 240));
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(this);

        }

        public void bindImage(int pos) {
            // The bound position is kept so onClick knows which file this recycled view shows now.
            this.position = pos;
            imageLoader.displayImage("assets://images/" + imageNames.get(pos), imageView);
        }

        @Override
        public void onClick(View view) {
            Log.i("Selected", imageNames.get(position));
            // The same name is stored in two places: the "pref" preferences under "BG" and the
            // data manager setting "bg".
            getActivity().getSharedPreferences("pref", Context.MODE_APPEND).edit().putString("BG", imageNames.get(position)).apply();
            MyApplication.dataManager.saveSetting("bg", imageNames.get(position));
            dismiss();
        }
    }

}
