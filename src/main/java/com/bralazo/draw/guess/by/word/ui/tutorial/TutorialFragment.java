/*
 * Shows one tutorial page: a Lottie animation loaded from an asset file and image folder, with a
 * tip text below it. newInstance stores the page settings in the arguments, and onCreateView
 * inflates and binds the views. onViewCreated then applies the settings, and setUserVisibleHint
 * plays or pauses the animation as the page is shown or hidden.
 */
package com.bralazo.draw.guess.by.word.ui.tutorial;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.draw.guess.by.word.R;

public class TutorialFragment extends Fragment {

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.tv_tip)
    TextView tvTip;

    public TutorialFragment() {
    }


    /**
     * Arguments live in a Bundle so they come back when the system recreates the fragment through
     * the empty constructor.
     */
    public static TutorialFragment newInstance(int index, String fileName, String folderName, String tip) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putString("fileName", fileName);
        args.putString("folderName", folderName);
        args.putString("tip", tip);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_tutorial, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs newInstance: with no arguments set, getArguments() is null and this line throws.
        int index = getArguments().getInt("index");
        String fileName = getArguments().getString("fileName");
        String folderName = getArguments().getString("folderName");
        String tip = getArguments().getString("tip");
        animationView.setAnimation(fileName);
        animationView.setImageAssetsFolder(folderName);
        // Only index 0 plays as soon as its view is created; other pages wait for
        // setUserVisibleHint(true).
        if (index == 0) {

            animationView.playAnimation();
        }
        tvTip.setText(tip);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint may arrive before ButterKnife has bound the view; the field is then null
            // and the call does nothing.
            if (animationView != null)
                animationView.playAnimation();
        } else {
            if (animationView != null) {
                animationView.pauseAnimation();
            }
        }
    }

}
