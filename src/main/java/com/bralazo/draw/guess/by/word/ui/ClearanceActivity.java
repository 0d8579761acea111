/*
 * Reads question and gold from the launching intent into fields, because home and works later pass
 * them on in a Bundle under "data". Share first asks for storage permission, then has the
 * presenter save a screenshot under a timestamped name. Back opens the exit dialog instead of
 * leaving.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseMvpActivity;
import com.bralazo.draw.guess.by.word.contract.ClearanceContract;
import com.bralazo.draw.guess.by.word.presenter.ClearancePresenter;
import com.bralazo.draw.guess.by.word.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * Shown after the final question. It carries question and gold on to home, and the question on
 * to works; share sends a screenshot.
 */
public class ClearanceActivity extends BaseMvpActivity<ClearanceContract.Presenter> implements ClearanceContract.View {

    /**
     * These fields are filled by ClearanceActivity_ViewBinding and must not be read before
     * binding.
     */
    @BindView(R.id.tv_question_index)
    TextView tvQuestionIndex;
    @BindView(R.id.tv_congratuations)
    TextView tvConratuations;

    /**
     * Both stay 0 when the intent lacks the extras.
     */
    private long cur_question;
    private long gold;

    @Override
    protected ClearanceContract.Presenter initInject() {
        return new ClearancePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clearance;
    }

    @Override
    protected void initView() {

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
        tvConratuations.setTypeface(tf);

        if(getIntent()!=null){
            cur_question = getIntent().getLongExtra("cur_question", 0);
            gold = getIntent().getLongExtra("gold", 0);
            tvQuestionIndex.setText(cur_question+"");
        }
    }

    @OnClick(R.id.bt_home)
    public void home(){
        MobclickAgent.onEvent(this, "clearance_home");
        // Sets clearance to true so HomeActivity can tell it came from here. finish() removes this
        // screen, so back from home does not return to it.
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("cur_question", cur_question);
        bundle.putLong("gold", gold);
        bundle.putBoolean("clearance", true);
        intent.putExtra("data", bundle);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.bt_share)
    public void share(){
        MobclickAgent.onEvent(this, "clearance_share");
        // Permission is requested on every tap, and the result arrives asynchronously in accept.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The millisecond timestamp gives each screenshot its own name inside
                            // happy_guess/ on external storage.
                            String root = Environment.getExternalStorageDirectory().getPath() + File.separator + "happy_guess/";
                            String file = "screen_" + System.currentTimeMillis() + ".png";
                            mPresenter.screenShort(ClearanceActivity.this, root, file);
                        } else {
                            ToastUtils.showMsg("don't have permission!");
                        }
                    }
                });
    }

    @OnClick(R.id.bt_works)
    public void works(){
        MobclickAgent.onEvent(this, "clearance_works");
        // Passes only the question, and does not finish, so back from works returns here.
        Intent intent = new Intent(this, WorksActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("cur_question", cur_question);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public void shareBitmap(String path) {
        super.shareBitmap(path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that the activity stays open until the exit dialog decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
