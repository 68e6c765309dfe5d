/*
 * Shows one live category: its name (PARENT_NAME), its channels (PARENT_CATEGORY, a category id)
 * in a ChannelsFragment, and a search field whose text filters them.
 */
package com.jalroza.paliptvpro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class ChannelsActivity extends AppCompatActivity {

    private ChannelsFragment channelsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);

        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("PARENT_NAME"));

        Bundle args = new Bundle();
        args.putInt("CID", getIntent().getIntExtra("PARENT_CATEGORY", 0));
        channelsFragment = new ChannelsFragment();
        channelsFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, channelsFragment).commit();

        EditText searchText = (EditText) findViewById(R.id.edit_search);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                channelsFragment.filterChannels(s.toString());
            }
        });
    }
}
