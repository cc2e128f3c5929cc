/*
 * Renders one slide of the login carousel from a LoginCarouselItem passed in the arguments.
 * newInstance stores the item, onAttach reads it back, and onCreateView fills in the title,
 * description and image. The title and description strings are used as format strings with the
 * application brand as their argument. The fragment must be created through newInstance, because
 * onAttach reads the arguments without a null check.
 */
package com.zenderex.android.Fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderex.android.ApplicationContext;
import com.zenderex.android.Models.LoginCarouselItem;
import com.zenderex.android.Views.R;

public class LoginOptionsSlideFragment extends Fragment {

    private LoginCarouselItem mCarouselItem;

    public static LoginOptionsSlideFragment newInstance(LoginCarouselItem item) {

        Bundle args = new Bundle();
        args.putSerializable("carouselItem", item);

        LoginOptionsSlideFragment fragment = new LoginOptionsSlideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty public constructor lets the framework re-create the fragment; its state comes only
     * from the arguments.
     */
    public LoginOptionsSlideFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCarouselItem = (LoginCarouselItem) getArguments().getSerializable("carouselItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_login_options_slide, container, false);
        TextView title = (TextView) rootView.findViewById(R.id.tvCarouselTitle);
        TextView desc = (TextView) rootView.findViewById(R.id.tvCarouselDesc);
        ImageView image = (ImageView) rootView.findViewById(R.id.ivCarouselImage);
        TextView learnMore = (TextView) rootView.findViewById(R.id.tvLearnMore);

        // The learn-more link is hidden when the item has none.
        if (!mCarouselItem.hasLearnMore()) learnMore.setVisibility(View.GONE);

        // A title resource of 0 means no title, and the layout's own text is kept. The
        // description, by contrast, is always set.
        if(mCarouselItem.getTitleRes() != 0) {
            String titleText = getString(mCarouselItem.getTitleRes());
            // The brand is the only format argument, so a string without format specifiers is
            // shown unchanged.
            titleText = String.format(titleText, ApplicationContext.getInstance().getApplicationBrand());
            title.setText(titleText);
        }

        String descText = getString(mCarouselItem.getDescRes());
        descText = String.format(descText, ApplicationContext.getInstance().getApplicationBrand());
        desc.setText(descText);

        image.setImageResource(mCarouselItem.getImageRes());

        // Items flagged with a ring get a white circle drawn behind the image.
        if (mCarouselItem.getHasRing())
            image.setBackgroundResource(R.drawable.circle_white);

        return rootView;
    }
}
