/*
 * Shows a swipeable dialog of works, with one page per Work in the list passed at creation and the
 * current work's name, uppercased, in a label. initView reads the list and the starting position
 * from the arguments and installs the pager adapter. It also keeps curPosition and the label in
 * step with page changes. Pages are inflated on demand; loadView asks DataManager for that page's
 * drawing data and passes the parsed stack to the page's FrameView when it arrives. initWindowSize
 * sizes the window from dimension resources, capped against the screen size.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment;
import com.bralazo.draw.guess.by.word.model.bean.Work;
import com.bralazo.draw.guess.by.word.model.data.DataCallback;
import com.bralazo.draw.guess.by.word.model.data.DataManager;
import com.bralazo.draw.guess.by.word.ui.view.LazyViewPager;
import com.bralazo.draw.guess.by.word.ui.view.frame.FrameView;
import com.bralazo.draw.guess.by.word.util.Utils;

import java.util.ArrayList;
import java.util.Map;

public class WorkDialogFragment extends BaseDialogFragment {

    @BindView(R.id.viewpager)
    LazyViewPager viewPager;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Assigned in initView before the adapter is attached. The adapter's count and the page
     * listener both read it.
     */
    private ArrayList<Work> list;
    /**
     * Index of the work on screen. It starts from the argument and follows page selections.
     */
    private int curPosition;


    /**
     * The list is stored as a parcelable list under "works", and position chooses the first page
     * shown. initView reads both back by these keys.
     */
    public static WorkDialogFragment newInstance(ArrayList<Work> list, int position) {
        WorkDialogFragment frag = new WorkDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("works", list);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void initWindowSize() {
        // Width is capped at 90% of the screen width. For example, a 1000 px dimension on a 1080
        // px wide screen becomes 972 px, and the height then becomes 972 plus dialog_work_offset.
        int width = (int) getResources().getDimension(getWidth());
        int height = (int) getResources().getDimension(getHeight());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (width > dm.widthPixels * 0.9) {
            width = (int) (dm.widthPixels * 0.9);
        }
        if (height > dm.heightPixels * 0.9) {
            height = dm.heightPixels;
        }
        // The final height is derived from the clamped width
        height = (int) (width + getResources().getDimension(R.dimen.dialog_work_offset));
        getDialog().getWindow().setLayout(width, height);
        // Unlike the store dialog, this one closes on a touch outside it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        super.initView();
        // This dialog has no title; getTitle returns 0 to match.
        hideTitle();
        // The font file is read from assets on every initView call.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ARLRDBD.TTF");
        tvName.setTypeface(typeface);
        list = getArguments().getParcelableArrayList("works");
        curPosition = getArguments().getInt("position");
        // The adapter is set before setCurrentItem so the requested page exists.
        viewPager.setAdapter(new Adapter());
        viewPager.setOnPageChangeListener(new LazyViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                String name = list.get(curPosition).name.toUpperCase();
                tvName.setText(name);
            }
        });
        viewPager.setCurrentItem(curPosition);
        // The label is also set directly here, so the starting page shows its name whether or not
        // the listener fires for it. The list must be non-empty and the position must be within
        // its range, because get is called without a check.
        String name = list.get(curPosition).name.toUpperCase();
        tvName.setText(name);
    }

    /**
     * The pager position is used as the data index, and 0L is passed unchanged. Only onSuccess
     * acts: it parses the data string and hands its stack to the page's FrameView. Every other
     * outcome leaves that page's frame unfilled.
     */
    private void loadView(int index, ImageView imageView, LottieAnimationView animationView, FrameView frameView) {
        DataManager.getInstance().getDrawData(getActivity(), index, 0L, new DataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                frameView.setData(Utils.parseData(data).stack);
            }

            @Override
            public void noSuchIndex() {
            }

            @Override
            public void onClearance() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onFirebaseError(String error) {
            }

            @Override
            public void onReward(Map<String, Long> map) {

            }
        });
    }

    @OnClick(R.id.rl_back)
    public void back() {
        dismiss();
    }

    /**
     * Each page view is inflated fresh in instantiateItem and removed in destroyItem. The view
     * itself serves as the page key, which is why isViewFromObject compares identity.
     */
    class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pager_work, null);
            ImageView imageView = view.findViewById(R.id.iv_image);
            LottieAnimationView animationView = view.findViewById(R.id.animation_view);
            FrameView frameView = view.findViewById(R.id.frameview);
            // Loading starts before the page is added to the pager. The frame view is filled
            // whenever the callback delivers data.
            loadView(position, imageView, animationView, frameView);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected int getHeight() {
        return R.dimen.dialog_work;
    }

    @Override
    protected int getWidth() {
        return R.dimen.dialog_width;
    }

    @Override
    protected int getTitle() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_work;
    }

}
