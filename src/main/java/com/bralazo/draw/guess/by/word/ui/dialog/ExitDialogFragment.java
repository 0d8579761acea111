/*
 * Confirms leaving the app. Back and stay both log an event and close the dialog. Exit logs,
 * finishes every activity tracked by the application object and then ends the process. Width,
 * height and layout come from resource ids, and initView hides the title.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import butterknife.OnClick;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment;
import com.bralazo.draw.guess.by.word.base.MyApp;
import com.umeng.analytics.MobclickAgent;

public class ExitDialogFragment extends BaseDialogFragment {

    public static ExitDialogFragment newInstance() {
        return new ExitDialogFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        hideTitle();
    }

    @OnClick({R.id.rl_back, R.id.bt_stay})
    public void back() {
        MobclickAgent.onEvent(getActivity(), "exit_stay");
        dismiss();
    }

    @OnClick(R.id.bt_exit)
    public void exit() {
        MobclickAgent.onEvent(getActivity(), "exit_exit");
        MyApp.getInstance().removeALLActivity();
        // The analytics agent is told the process is ending before System.exit(0), because no line
        // after exit runs.
        MobclickAgent.onKillProcess(getActivity());
        System.exit(0);
    }

    @Override
    protected int getTitle() {
        return 0;
    }

    @Override
    protected int getWidth() {
        return R.dimen.dialog_width_exit;
    }

    @Override
    protected int getHeight() {
        return R.dimen.dialog_height_exit;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.dialog_fragment_exit;
    }
}
