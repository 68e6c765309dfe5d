/*
 * Shows a dialog for choosing the video player and stores the choice as DEFAULT_PLAYER in the
 * "diptv" preferences: 0 for the Exo button and 1 for the VLC button. The stored value preselects
 * a button, and each change of button is saved at once, so OK only closes the dialog.
 */
package com.jalroza.paliptvpro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

public class PlayerChooserDialog extends DialogFragment {

    SharedPreferences preferences;
    RadioGroup playerRadioGroup;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is the same preferences file ChannelsFragment reads to choose the player activity.
        preferences = getActivity().getSharedPreferences("diptv", Context.MODE_APPEND);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.fragment_change_player, null);
        playerRadioGroup = (RadioGroup) layout.findViewById(R.id.player_radio_group);

        // A missing key defaults to 1. defaultPlayer mirrors the stored value only when the dialog
        // opens; later radio changes do not update it.
        switch (preferences.getInt("DEFAULT_PLAYER", 1)) {
            // A stored value other than 0 or 1 leaves no button checked and
            // MyApplication.defaultPlayer untouched.
            case 0:
                playerRadioGroup.check(R.id.rbtn_exo_player);
                MyApplication.defaultPlayer = 0;
                break;
            case 1:
                playerRadioGroup.check(R.id.rbtn_vlc_player);
                MyApplication.defaultPlayer = 1;
                break;
        }

        // Because every change is saved at once, closing the dialog with back or an outside tap
        // also keeps the last choice.
        playerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rbtn_vlc_player:
                        preferences.edit().putInt("DEFAULT_PLAYER", 1).apply();
                        break;
                    case R.id.rbtn_exo_player:
                        preferences.edit().putInt("DEFAULT_PLAYER", 0).apply();
                        break;
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Player")
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        return builder.create();
    }
}
