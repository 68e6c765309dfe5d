package com.jalroza.paliptvpro;

import static com.jalroza.paliptvpro.AppTestSupport.activate;
import static com.jalroza.paliptvpro.AppTestSupport.loadContent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Before
    public void setUp() throws Exception {
        activate();
        loadContent();
    }

    @Test
    public void searchFiltersTheCategoryAndAChannelOpensTheChosenPlayer() {
        MyApplication.getAppContext().getSharedPreferences("diptv", Context.MODE_PRIVATE).edit().putInt("DEFAULT_PLAYER", 0).commit();
        Intent start = new Intent(MyApplication.getAppContext(), ChannelsActivity.class)
                .putExtra("PARENT_CATEGORY", 1).putExtra("PARENT_NAME", "News");
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.rv_channels);
        assertEquals("News", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(3, grid.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.edit_search)).setText(" WORLD ");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.holder).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("CATEGORY_ID", -1));
        int position = intent.getIntExtra("CHANNEL_ID", -1);
        assertEquals("World Report", MyApplication.dataManager.getChannels(1).get(position).name);
    }
}
