/*
 * Shows a settings dialog whose rows and buttons each log an analytics event before acting.
 * Tutorial, privacy and terms open their activities and leave the dialog up. Feedback opens an
 * email draft, and share sends plain text through a system chooser. Rate us opens the rating
 * dialog on the activity's fragment manager and then closes this one.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment;
import com.bralazo.draw.guess.by.word.ui.PrivacyActivity;
import com.bralazo.draw.guess.by.word.ui.TermsActivity;
import com.bralazo.draw.guess.by.word.ui.TutorialActivity;
import com.umeng.analytics.MobclickAgent;

public class SettingsDialogFragment extends BaseDialogFragment {

    @BindView(R.id.bt_share) Button btShare;
    @BindView(R.id.bt_rate_us) Button btRateUs;

    public static SettingsDialogFragment newInstance(){
        return new SettingsDialogFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        // Only the two buttons get the asset font; the rows keep the layout's typeface.
        initTypeface();
    }

    private void initTypeface(){
        AssetManager mgr = getContext().getAssets();//得到AssetManager
        Typeface tf = Typeface.createFromAsset(mgr, "fonts/ARLRDBD.TTF");//根据路径得到Typeface
        btShare.setTypeface(tf);
        btRateUs.setTypeface(tf);
    }

    @OnClick(R.id.ll_settings_tutorial)
    public void tutorial(){
        MobclickAgent.onEvent(getActivity() , "settings_tutorial");
        Intent intent = new Intent(getActivity() , TutorialActivity.class);
        // Unlike rateUs, this does not dismiss, so the settings dialog stays behind the tutorial
        // screen.
        startActivity(intent);
    }

    @OnClick(R.id.ll_settings_feedback)
    public void feedback(){
        MobclickAgent.onEvent(getActivity() , "settings_feedback");
        sendEmail();
    }

    @OnClick(R.id.ll_setting_privacy)
    public void privacy(){
        MobclickAgent.onEvent(getActivity() , "settings_privacy");
        Intent intent = new Intent(getActivity() , PrivacyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_setting_terms)
    public void terms(){
        MobclickAgent.onEvent(getActivity() , "settings_terms");
        Intent intent = new Intent(getActivity() , TermsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.bt_share)
    public void share(){
        MobclickAgent.onEvent(getActivity() , "settings_share");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT , getResources().getString(R.string.dialog_settings_share_context));
        // createChooser shows the app picker each time rather than reusing a default app.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.dialog_settings_share_title)));
    }

    @OnClick(R.id.bt_rate_us)
    public void rateUs(){
        MobclickAgent.onEvent(getActivity() , "settings_rate");
        showRateDialog();
        dismiss();
    }

    private void showRateDialog(){
        // The activity's fragment manager is used, not this dialog's child manager, so the rating
        // dialog outlives this dialog's dismissal; the "rate" tag lets a later call find it.
        RateDialogFragment rateDialogFragment = (RateDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("rate");
        // A new instance is shown only when none is registered under the tag or the old one is not
        // showing, which avoids stacking two visible rating dialogs.
        if (rateDialogFragment == null || !rateDialogFragment.getDialog().isShowing()){
            RateDialogFragment.newInstance().show(getActivity().getSupportFragmentManager() , "rate");
        }
        dismiss();
    }

    private void sendEmail(){
        // If no app handles the mailto intent, startActivity throws and the exception is dropped,
        // leaving the dialog as it was.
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
        return R.dimen.dialog_height_setting;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_settings;
    }

    @Override
    protected int getTitle() {
        return R.string.dialog_title_settings;
    }

    @Override
    protected int getWidth() {
        return R.dimen.dialog_width;
    }
}
