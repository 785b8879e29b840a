/*
 * Inflates layout_rate_us and wires its two buttons. It only works when shown over OptionActivity,
 * because the rate button casts the host activity to that class.
 */
package com.calvidor.blue.shirt.photo.suit.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.activityes.OptionActivity;
import com.calvidor.blue.shirt.photo.suit.utils.PreferenceUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Asked on leaving OptionActivity until the user rates: "good" records the rating and opens the
 * store page, "not really" leaves the app.
 */
public class RateBottomDialog extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_rate_us, container, false);
        view.findViewById(R.id.btnRateUs).setOnClickListener(v -> {
            // The rating is saved before the store action runs, so the flag stays set even if that
            // action does not complete.
            new PreferenceUtil(requireContext()).putRate(true);
            ((OptionActivity) requireActivity()).onclickRateUs();
            dismiss();
        });
        view.findViewById(R.id.btnLater).setOnClickListener(v -> {
            // The sheet is dismissed first, then finishAffinity closes this activity and every one
            // below it in the task.
            dismiss();
            requireActivity().finishAffinity();
        });
        return view;
    }
}
