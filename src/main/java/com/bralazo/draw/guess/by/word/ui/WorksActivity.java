/*
 * Shows the works for the current question in a three-column grid with a "current/total" counter,
 * and opens a detail dialog when one is tapped. initView sets up the grid and adapter, and
 * initData reads the question number from the "data" bundle and asks the presenter to load. The
 * presenter answers through updateView, and a network retry repeats the same load.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseMvpActivity;
import com.bralazo.draw.guess.by.word.contract.WorksContract;
import com.bralazo.draw.guess.by.word.model.bean.Work;
import com.bralazo.draw.guess.by.word.presenter.WorksPresenter;
import com.bralazo.draw.guess.by.word.ui.adapter.WorksAdapter;
import com.bralazo.draw.guess.by.word.ui.decoration.GridItemDecoration;
import com.bralazo.draw.guess.by.word.ui.dialog.WorkDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WorksActivity extends BaseMvpActivity<WorksContract.Presenter> implements WorksContract.View , WorksAdapter.OnClickListener{
    @BindView(R.id.tv_stage)
    TextView tvStage;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private WorksAdapter mAdapter;

    /**
     * Read once in initData and reused by netErrorTryAgain, so a retry loads the same question.
     */
    private long cur_question;
    /**
     * Set by updateView and passed whole to the dialog on a click, which uses the position as an
     * index into it.
     */
    private ArrayList<Work> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_works;
    }

    @Override
    protected WorksContract.Presenter initInject() {
        return new WorksPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter=new WorksAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.addItemDecoration(new GridItemDecoration(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent=getIntent();
        // Without a "data" bundle there is nothing to load, so the screen closes instead.
        if(intent==null || intent.getBundleExtra("data")==null){
            finish();
        }else{
            Bundle bundle=intent.getBundleExtra("data");
            cur_question= bundle.getLong("cur_question");
            mPresenter.initData(cur_question);
        }
    }

    @OnClick(R.id.bt_return)
    public void back(){
        finish();
    }

    @Override
    protected void netErrorTryAgain() {
        MobclickAgent.onEvent(this,"works_try_again");
        mPresenter.initData(cur_question);
    }

    @Override
    public void updateView(ArrayList<Work> list ,long total) {
        this.list=list;
        // For example, cur_question 5 and total 120 show "5/120".
        tvStage.setText(cur_question+"/"+total);
        mAdapter.setData(list,total);
    }



    @Override
    public void onClick(int position) {
        MobclickAgent.onEvent(this,"works_click");
        WorkDialogFragment workDialogFragment = (WorkDialogFragment) getSupportFragmentManager().findFragmentByTag("work");
        // A dialog tagged "work" that is still showing blocks another, so quick repeated taps open
        // only one.
        if(workDialogFragment==null || !workDialogFragment.getDialog().isShowing()) {
            WorkDialogFragment.newInstance(list, position).show(getSupportFragmentManager(), "work");
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
