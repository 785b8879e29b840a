package com.calvidor.blue.shirt.photo.suit.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvidor.blue.shirt.photo.suit.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Asked on leaving OptionActivity once rated, when a native ad was preloaded: shows that ad
 * (AdmobAdManager.mNativeRateAd); "yes" closes the app, "no" stays.
 */
public class ExitDialogNative extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_bottom_navigation_exit, container, false);
        // The same shared instance that LoadNativeRateAd filled, so the ad preloaded there is
        // shown here.
        AdmobAdManager adManager = AdmobAdManager.getInstance(requireContext());
        // Null only when the dialog is recreated after a later request found no ad.
        if (adManager.mNativeRateAd != null) {
            FrameLayout adLayout = view.findViewById(R.id.adLayout);
            // Shown with its icon and with its body.
            adManager.populateUnifiedNativeAdView(requireActivity(), adLayout, adManager.mNativeRateAd, true, false);
        }
        view.findViewById(R.id.tv_exit).setOnClickListener(v -> {
            dismiss();
            // Closes this activity and every activity below it in the task that shares its
            // affinity.
            requireActivity().finishAffinity();
        });
        // Closes only the dialog; the app stays open.
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
