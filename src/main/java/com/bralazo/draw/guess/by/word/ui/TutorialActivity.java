/*
 * Shows a four-page swipeable tutorial with a row of four dot indicators, in one of two modes
 * chosen from the launching intent. Without a "data" bundle, the pager is built at once and
 * leaving simply finishes the activity. With one, a WelcomeView animation plays first and the play
 * state from the bundle is kept: the drawing, current question, gold and pending rewards. The
 * pager is built only when the animation reports drawEnd, and leaving hands the kept state on to
 * PlayActivity. The back key and the toolbar back item share one exit path, which is ignored while
 * the welcome view is visible.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseMvpActivity;
import com.bralazo.draw.guess.by.word.contract.TutorialContract;
import com.bralazo.draw.guess.by.word.presenter.TutorialPresenter;
import com.bralazo.draw.guess.by.word.ui.tutorial.TutorialFragment;
import com.bralazo.draw.guess.by.word.ui.view.WelcomeView;
import com.bralazo.draw.guess.by.word.ui.view.frame.bean.DrawBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TutorialActivity extends BaseMvpActivity<TutorialContract.Presenter> implements TutorialContract.View ,WelcomeView.OnDrawListener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.welcome_view)
    WelcomeView welcomeView;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_oval_one)
    TextView tvOvalOne;
    @BindView(R.id.tv_oval_two)
    TextView tvOvalTwo;

    @BindView(R.id.tv_oval_three)
    TextView tvOvalThree;
    @BindView(R.id.tv_oval_four)
    TextView tvOvalFour;

    /**
     * One fragment per Tutorial entry, created up front and returned by position from
     * FragmentAdapter, so its size is the page count.
     */
    private List<TutorialFragment> fragmentList;
    private List<Tutorial> list;
    /**
     * True only in the mode started with a "data" bundle; it decides whether leaving goes to
     * PlayActivity or just finishes.
     */
    private boolean isSplash=false;

    private long cur_question,gold;
    private DrawBean drawBean;
    /**
     * Holds the reward values under the keys "gold" and "tip_index". It is set in the same branch
     * as isSplash, so it is non-null whenever startPlay runs.
     */
    private Map<String,Long> rewardMap;

    /**
     * One tutorial page: a string resource id for its tip text, an asset path to its JSON file and
     * the asset folder of its images.
     */
    class Tutorial{
        public int tip;
        public String json;
        public String folderName;
        public Tutorial(int tip , String json,String folderName){
            this.tip=tip;
            this.json=json;
            this.folderName=folderName;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    protected void initView() {
        super.initView();
        setSupportActionBar(toolbar);
        setTitle(R.string.tutorial_title);


        welcomeView.setOnDrawListener(this);
        init();
    }

    /**
     * Builds the page data and fragments, attaches the adapter and keeps the dots in step with the
     * selected page. It is called directly from init, or from drawEnd after the welcome animation.
     */
    private void initViewPager(){
        //指引数据
        list = new ArrayList<>();
        // The four entries match the four dots that setIndex handles for indices 0 to 3, so a
        // fifth entry also needs a new dot view and a new case there.
        list.add(new Tutorial(R.string.tutorial_tip_one,"tutorial/tutorial1/tutorial1.json","tutorial/tutorial1/images"));
        list.add(new Tutorial(R.string.tutorial_tip_two,"tutorial/tutorial2/tutorial2.json","tutorial/tutorial2/images"));
        list.add(new Tutorial(R.string.tutorial_tip_three,"tutorial/tutorial3/tutorial3.json","tutorial/tutorial3/images"));

        list.add(new Tutorial(R.string.tutorial_tip_four,"tutorial/tutorial4/tutorial4.json","tutorial/tutorial4/images"));

        fragmentList=new ArrayList<>();
        for(int i = 0 ; i< list.size() ;i++){
            Tutorial tutorial = list.get(i);
            fragmentList.add(TutorialFragment.newInstance(i,tutorial.json,tutorial.folderName,getString(tutorial.tip)));
        }

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                setIndex(position);
            }
        });
        viewPager.setCurrentItem(0);
        // Called directly so the first dot is lit without relying on the page listener firing for
        // the starting page.
        setIndex(0);
    }
    private void init() {
        Intent intent =getIntent();
        // A missing intent or a missing "data" bundle means the plain tutorial; anything else
        // starts splash mode.
        if(intent ==null || intent.getBundleExtra("data")==null){
           initViewPager();
        }else{
            welcomeView.start();
            welcomeView.setVisibility(View.VISIBLE);
            isSplash=true;

            Bundle bundle=intent.getBundleExtra("data");
            drawBean= (DrawBean) bundle.getSerializable("draw_data");
            // Missing longs fall back to 0; for example, a bundle without "reward_tip_index" gives
            // tip_index 0.
            cur_question=bundle.getLong("cur_question",0);
            gold=bundle.getLong("gold",0);
            rewardMap=new HashMap<>();
            rewardMap.put("gold",bundle.getLong("reward_gold",0));
            rewardMap.put("tip_index",bundle.getLong("reward_tip_index",0));
        }
    }

    @Override
    protected TutorialContract.Presenter initInject() {
        return new TutorialPresenter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tutorial, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_back){
            back();
        }

        // Returns true for every item, so no menu selection reaches the base handling.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, even when back() ignores it while the welcome view is
        // visible.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back(){
        // While the welcome animation is showing, exit requests are dropped, so neither the back
        // key nor the menu can leave mid-animation.
        if(welcomeView.getVisibility()==View.VISIBLE){
            return ;
        }
        if(isSplash){
            startPlay();
        }else{
            finish();
        }

    }

    /**
     * Repacks the kept state under the same keys init read it from, so PlayActivity receives what
     * was passed in. finish then removes the tutorial from the back stack.
     */
    private void startPlay(){
        Intent intent=new Intent(this,PlayActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("draw_data",drawBean);
        bundle.putLong("cur_question",cur_question);
        bundle.putLong("gold",gold);

        // The null checks keep unboxing from failing if a key were absent. Since init puts both
        // keys, the stored values pass straight through; for example, reward_gold 30 is forwarded
        // as 30.
        long reward_gold= rewardMap.get("gold")==null?0: rewardMap.get("gold");
        long reward_tip_index= rewardMap.get("tip_index")==null?0: rewardMap.get("tip_index");
        bundle.putLong("reward_gold",reward_gold);
        bundle.putLong("reward_tip_index",reward_tip_index);
        intent.putExtra("data",bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Fired by WelcomeView when its drawing ends; in splash mode, only then is the pager built.
     */
    @Override
    public void drawEnd() {
        //加载引导页
        initViewPager();
    }


    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {

            return fragmentList.size();
        }
    }

    /**
     * Lights the dot for the given page in yellow and the other three in white; any index outside
     * 0 to 3 leaves the dots unchanged.
     */
    private void setIndex(int index){
        switch (index){
            case 0:
                tvOvalOne.setBackgroundResource(R.drawable.oval_yellow);
                tvOvalTwo.setBackgroundResource(R.drawable.oval_white);
                tvOvalThree.setBackgroundResource(R.drawable.oval_white);
                tvOvalFour.setBackgroundResource(R.drawable.oval_white);
                break;
            case 1:
                tvOvalOne.setBackgroundResource(R.drawable.oval_white);
                tvOvalTwo.setBackgroundResource(R.drawable.oval_yellow);
                tvOvalThree.setBackgroundResource(R.drawable.oval_white);
                tvOvalFour.setBackgroundResource(R.drawable.oval_white);
                break;
            case 2:
                tvOvalOne.setBackgroundResource(R.drawable.oval_white);
                tvOvalTwo.setBackgroundResource(R.drawable.oval_white);
                tvOvalThree.setBackgroundResource(R.drawable.oval_yellow);
                tvOvalFour.setBackgroundResource(R.drawable.oval_white);
                break;
            case 3:
                tvOvalOne.setBackgroundResource(R.drawable.oval_white);
                tvOvalTwo.setBackgroundResource(R.drawable.oval_white);
                tvOvalThree.setBackgroundResource(R.drawable.oval_white);
                tvOvalFour.setBackgroundResource(R.drawable.oval_yellow);
                break;
        }
    }
}
