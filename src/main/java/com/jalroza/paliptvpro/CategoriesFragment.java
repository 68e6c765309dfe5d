/*
 * Shows a grid of categories and opens the matching list screen when one is tapped; the MODE
 * argument picks the kind throughout. In mode 0 categories come from the data manager under the
 * PARENT_ID argument, in mode 1 from the movie category loader with locked ones hidden, and in
 * mode 2 from the series category loader. onCreateView reads the arguments, sizes the grid by
 * screen class and computes one cell size shared by every CategoryViewHolder. It then loads
 * categories and attaches CategoryAdapter, which reads the categories field by position. A tap
 * sends the category id and name to ChannelsActivity, MoviesListActivity or SeriesListActivity,
 * matching the mode.
 */
package com.jalroza.paliptvpro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class CategoriesFragment extends Fragment {

    /**
     * The list the adapter shows; loadCategories either replaces it or, in mode 1, appends to the
     * empty list that onCreateView creates.
     */
    public List<Category> categories;
    /**
     * In mode 1, every loaded movie category, locked ones included; the grid shows only the
     * unlocked subset held in categories.
     */
    public List<Category> allCategories;
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    AdapterView.OnItemClickListener itemClickListener;
    VolleySingleton requestManager;
    ImageLoader imageLoader;
    private ServerUrls serverUrls;
    int columnWidth;
    int itemHeight;
    /**
     * Category id whose children are shown in mode 0; it stays 0 unless the arguments set IS_CHILD
     * to true.
     */
    private int parentId = 0;
    private Boolean isChild = false;
    /**
     * Value of the MODE argument: 0 opens ChannelsActivity, 1 loads movie categories and 2 loads
     * series categories.
     */
    private int mode;

    private Context context = null;

    public List<Category> getAllCategories() {
        return allCategories;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Any exception thrown while loading is caught and ignored, so the grid keeps whatever
     * categories already held.
     */
    private void loadCategories() {
        try {
            if (mode == 0) {
                categories = MyApplication.dataManager.getCategories(parentId);
                categoryAdapter.notifyDataSetChanged();
            } else if (mode == 1) {
                CategoryLoader loader = new CategoryLoader();
                loader.setCallback(new CategoryLoader.Callback() {
                    @Override
                    public void onLoaded(List<Category> loadedCategories) {
                        Log.i("Categories", "" + loadedCategories.size());
                        allCategories = loadedCategories;
                        // Only categories with locked equal to 0 are shown. Example: three loaded
                        // with locked 0, 1, 0 give a two-cell grid, while allCategories keeps all
                        // three.
                        for (Category category : allCategories) {
                            Log.i("LOCKED", category.name);
                            if (category.locked == 0)
                                categories.add(category);
                        }
                        categoryAdapter.notifyDataSetChanged();
                    }
                });
                loader.loadMovieCategories();

            } else if (mode == 2) {
                CategoryLoader loader = new CategoryLoader();
                loader.setCallback(new CategoryLoader.Callback() {
                    @Override
                    public void onLoaded(List<Category> loadedCategories) {
                        Log.i("Categories--", "" + loadedCategories.size());
                        // Series mode shows the loaded list as it is, with no locked filter, and
                        // replaces the list rather than appending to it.
                        categories = loadedCategories;
                        categoryAdapter.notifyDataSetChanged();
                    }
                });
                loader.loadSeriesCategories();
            }
        } catch (Exception e) {

        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setCategories(List<Category> list) {
        this.categories = list;
    }

    public CategoriesFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MODE must be read before loadCategories runs; a missing MODE reads as 0.
        mode = getArguments().getInt("MODE");
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        Bundle args = getArguments();
        if (args != null) {
            int id = args.getInt("PARENT_ID");
            Boolean isChild = args.getBoolean("IS_CHILD");
            // PARENT_ID is applied only when IS_CHILD is true; otherwise parentId stays 0 for the
            // top level.
            if (isChild) {
                this.parentId = id;
                this.isChild = isChild;
            }
        }

        // Columns by screen size class: large gives 7, normal 4, small 3, and any other class,
        // such as xlarge, 4.
        int columns = 3;
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            columns = 7;
        } else if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            columns = 4;
        } else if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                != Configuration.SCREENLAYOUT_SIZE_SMALL) {
            columns = 4;
        }

        serverUrls = new ServerUrls();


        recyclerView = (RecyclerView) view.findViewById(R.id.categoriesList);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, false));

        requestManager = VolleySingleton.getInstance();
        imageLoader = requestManager.getImageLoader();

        categories = new ArrayList<>();
        allCategories = new ArrayList<>();

        // Turns mouse-wheel events from pointer devices into fixed 50-pixel scrolls: a negative
        // vertical axis value moves the list down and a positive one moves it up. Returning true
        // claims every generic motion event the list receives, pointer or not.
        recyclerView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent motionEvent) {
                if ((motionEvent.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_SCROLL:
                            float y = motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                            if (y < 0.0f) {
                                recyclerView.scrollBy(0, 50);
                            } else {
                                recyclerView.scrollBy(0, -50);
                            }
                            break;
                    }
                }
                return true;
            }
        });

        // Cells share 80% of the screen width less 80 pixels, and each is 1.2 times as tall as it
        // is wide. Example: 1920 pixels with 7 columns gives (1536 - 80) / 7 = 208 wide and 249
        // tall.
        columnWidth = ((int) ((getActivity().getResources().getDisplayMetrics().widthPixels) * 0.80) - 80) / columns;
        itemHeight = (int) (columnWidth * 1.2);

        // The adapter reads the categories field on every call rather than holding a copy, so it
        // shows whatever list loadCategories assigns.
        loadCategories();
        categoryAdapter = new CategoryAdapter();
        recyclerView.setAdapter(categoryAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class CategoryAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.categories_list_item, parent, false);
            return new CategoryViewHolder(view);
        }

        public void bindHolder(CategoryViewHolder holder, int position) {
            holder.bind(categories.get(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CategoryViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return (categories == null) ? 0 : categories.size();
        }


        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public Category category;
            public ImageView image;
            public TextView title;
            // The cell's image request, cancelled when the cell is bound again before it answers
            private ImageLoader.ImageContainer imageRequest;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                title = (TextView) itemView.findViewById(R.id.txt_name);

                FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.holder);
                frameLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Selecting the title on focus is what starts a marquee scroll if the
                            // layout gives the text view one; losing focus does not clear it.
                            title.setSelected(true);
                        }
                    }
                });
                // Every cell uses the width and height computed in onCreateView, with 10 pixels
                // above and below.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(columnWidth, itemHeight);
                params.setMargins(0, 10, 0, 10);
                frameLayout.setLayoutParams(params);
                frameLayout.setOnClickListener(this);
            }

            public void bind(Category category) {
                title.setVisibility(View.VISIBLE);
                this.category = category;
                title.setText(category.name);

                String url = category.imageUrl;

                // Cancelling the previous request keeps a late reply for an earlier category from
                // painting over this one in a recycled cell.
                if (imageRequest != null) imageRequest.cancelRequest();
                // Values starting with "http" are fetched with Volley; anything else goes to the
                // Base64 branch.
                if (url.startsWith("http")) {
                    imageLoader = requestManager.getImageLoader();
                    imageRequest = imageLoader.get(url, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                            // Volley calls this right away with a null bitmap when the image is
                            // not cached, which blanks the cell, and calls it again with the
                            // bitmap when the download arrives.
                            image.setImageBitmap(imageContainer.getBitmap());
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                        }
                    });
                } else {
                    // Images that are not URLs are embedded as Base64
                    try {
                        // Malformed Base64 throws and is caught, and bytes that are not an image
                        // make decodeByteArray return null: either way the view's image is cleared.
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
                Intent intent = null;
                if (mode == 0) {
                    intent = new Intent(getActivity().getApplicationContext(), ChannelsActivity.class);
                } else if (mode == 1) {
                    intent = new Intent(getActivity().getApplicationContext(), MoviesListActivity.class);
                } else if (mode == 2) {
                    intent = new Intent(getActivity().getApplicationContext(), SeriesListActivity.class);
                }
                // The receiving activity gets the category id and name. lastCategoryId also
                // records the last opened category id globally.
                intent.putExtra("PARENT_CATEGORY", category.id);
                intent.putExtra("PARENT_NAME", category.name);
                MyApplication.lastCategoryId = category.id;
                startActivity(intent);
            }
        }


    }


}
