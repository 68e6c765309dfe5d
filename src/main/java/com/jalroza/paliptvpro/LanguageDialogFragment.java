/*
 * Shows a radio-button dialog for choosing among English, Arabic and Persian and stores the choice
 * as LANGUAGE in the "MS" preferences. The stored value preselects a button when the dialog opens.
 * OK maps the checked button back to 0, 1 or 2, saves it and restarts the host activity, while
 * Cancel only closes the dialog.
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

public class LanguageDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.fragment_choose_language_dialog, null);
        final RadioGroup languageGroup = (RadioGroup) layout.findViewById(R.id.rgroup_language);
        final SharedPreferences prefs = getActivity().getSharedPreferences("MS", Context.MODE_APPEND);
        final SharedPreferences.Editor editor = prefs.edit();
        // Codes 0, 1 and 2 map to English, Arabic and Persian; a missing key reads as 0, and any
        // other stored value leaves no button checked.
        switch (prefs.getInt("LANGUAGE", 0)) {
            case 0:
                languageGroup.check(R.id.rbtn_english);
                break;
            case 1:
                languageGroup.check(R.id.rbtn_arabic);
                break;
            case 2:
                languageGroup.check(R.id.rbtn_persian);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.txt_choose_language)
                .setView(layout)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If no button is checked, nothing is saved, but the activity still
                        // restarts.
                        switch (languageGroup.getCheckedRadioButtonId()) {
                            case R.id.rbtn_english:
                                editor.putInt("LANGUAGE", 0);
                                // apply writes to disk in the background, but the in-memory
                                // preferences already hold the new value when the restart begins.
                                editor.apply();
                                break;
                            case R.id.rbtn_arabic:
                                editor.putInt("LANGUAGE", 1);
                                editor.apply();
                                break;
                            case R.id.rbtn_persian:
                                editor.putInt("LANGUAGE", 2);
                                editor.apply();
                                break;
                        }

                        dialogInterface.dismiss();
                        // Restart the activity so the new language takes effect
                        getActivity().finish();
                        // The same intent is reused, so the restarted activity gets the extras it
                        // was opened with.
                        startActivity(getActivity().getIntent());
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        return builder.create();
    }
}
