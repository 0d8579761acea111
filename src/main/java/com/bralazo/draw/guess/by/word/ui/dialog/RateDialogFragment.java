/*
 * Shows a star rating dialog that starts at the value last saved under "rate" in the "config"
 * preferences. A user rating of 2 or less logs an event and opens an email draft. Above 2 up to 3
 * only logs. Above 3 logs and calls Utils.startAppDetailGooglePlay with this app's package name.
 * Every user rating is then saved, passed to HttpClient, and the dialog closes.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;

import butterknife.BindView;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment;
import com.bralazo.draw.guess.by.word.model.http.HttpClient;
import com.bralazo.draw.guess.by.word.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class RateDialogFragment extends BaseDialogFragment implements RatingBar.OnRatingBarChangeListener {

    @BindView(R.id.ratingbar)
    RatingBar ratingBar;

    private SharedPreferences sp;

    public static RateDialogFragment newInstance(){
        return new RateDialogFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Dialog exists by onStart, so outside taps can be switched off here; within this
        // class only a user rating dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        super.initView();
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        float rate = sp.getFloat("rate" , 0.0F);
        ratingBar.setRating(rate);
        // The listener is attached after setRating, so restoring the saved value is not treated as
        // a new rating.
        ratingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only touches count; programmatic changes arrive with fromUser false and are ignored.
        if (fromUser){
            // Example: 2.5 fails this test and falls to the next branch, which logs rate_1 without
            // leaving the app.
            if (rating <= 2){
                MobclickAgent.onEvent(getActivity() , "rate_rate" , "rate_0");
                sendEmail();
            }else if (rating <= 3){
                // do not pop to the appstore
                MobclickAgent.onEvent(getActivity() , "rate_rate" , "rate_1");
            }else {
                MobclickAgent.onEvent(getActivity() , "rate_rate" , "rate_2");
                // pop to the appstore
                Utils.startAppDetailGooglePlay(getContext() , getContext().getPackageName());
            }
            // commit writes synchronously, so the next initView reads this value.
            sp.edit().putFloat("rate" , rating).commit();
            HttpClient.getInstance().saveRate(rating);
            dismiss();

        }

    }

    private void sendEmail(){
        try{
            Uri uri = Uri.parse("mailto:support@mail.example");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra(Intent.EXTRA_CC, "support@mail.example");
            it.putExtra(Intent.EXTRA_SUBJECT, "");
            it.putExtra(Intent.EXTRA_TEXT, "");
            getActivity().startActivity(it);
        } catch(Exception e){
        }
    }

    @Override
    protected int getHeight() {
        return R.dimen.dialog_height_rate;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_rate;
    }

    @Override
    protected int getTitle() {
        return R.string.dialog_rate_title;
    }

    @Override
    protected int getWidth() {
        return R.dimen.dialog_width;
    }
}
