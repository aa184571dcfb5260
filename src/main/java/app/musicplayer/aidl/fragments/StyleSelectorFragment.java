/*
 * Builds a radio group with one button per entry of FragmentProvider's parallel STYLE_IDS and
 * STYLE_NAMES arrays, and checks the button matching the id stored through PreferenceUtils. Each
 * button carries its style id as its tag. On a change, the listener reads that tag back, stores
 * it, and raises the recreate flag in FeedbackPrefs.
 */
package app.musicplayer.aidl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import app.musicplayer.aidl.utils.FeedbackPrefs;
import app.musicplayer.aidl.utils.FragmentProvider;
import app.musicplayer.aidl.utils.PreferenceUtils;

import briririx.hdvideoplayer.musicplayer.R;

/**
 * Lists the styles for "what" (the selector's key) with the stored one checked; checking another
 * stores it and has an open now-playing screen recreate with it.
 */
public class StyleSelectorFragment extends Fragment {

    public static StyleSelectorFragment newInstance(String what) {
        StyleSelectorFragment fragment = new StyleSelectorFragment();
        Bundle args = new Bundle();
        args.putString("what", what);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String what = requireArguments().getString("what");
        RadioGroup group = (RadioGroup) inflater.inflate(R.layout.fragment_style_selector, container, false);
        String current = PreferenceUtils.getStyleId(requireContext(), what);
        for (int i = 0; i < FragmentProvider.STYLE_IDS.length; i++) {
            RadioButton button = new RadioButton(requireContext());
            // RadioGroup tracks checks by view id, so each button needs a unique id for exclusive
            // checking and for findViewById(checkedId) below.
            button.setId(View.generateViewId());
            button.setText(FragmentProvider.STYLE_NAMES[i]);
            button.setTag(FragmentProvider.STYLE_IDS[i]);
            group.addView(button);
            // The buttons are checked before the listener is attached, so setting up this initial
            // state writes nothing to the preferences.
            button.setChecked(FragmentProvider.STYLE_IDS[i].equals(current));
        }
        group.setOnCheckedChangeListener((g, checkedId) -> {
            PreferenceUtils.setStyleId(requireContext(), what, (String) g.findViewById(checkedId).getTag());
            FeedbackPrefs.getInstance(requireContext()).setRecreateRequired(true);
        });
        return group;
    }
}
