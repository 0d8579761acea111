/*
 * Asks the user to confirm a skip. Yes logs an event, posts a SKIP message on the default EventBus
 * and closes; no or the back area logs and only closes.
 */
package com.bralazo.draw.guess.by.word.ui.dialog;

import butterknife.OnClick;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseDialogFragment;
import com.bralazo.draw.guess.by.word.model.bean.MessageEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class SkipDialogFragment extends BaseDialogFragment {

    public static SkipDialogFragment newInstance(){
        return new SkipDialogFragment();
    }

    /**
     * Both ids share this handler, so declining and backing out are logged alike as skip_no.
     */
    @OnClick({R.id.rl_back , R.id.bt_no})
    public void back(){
        MobclickAgent.onEvent(getActivity() , "skip_no");
        dismiss();
    }

    @OnClick(R.id.bt_yes)
    public void skip(){
        MobclickAgent.onEvent(getActivity() , "skip_yes");
        // Posted before dismiss, while the fragment is still attached.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.SKIP));
        dismiss();
    }

    @Override
    protected int getHeight() {
        return R.dimen.dialog_height_skip;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_skip;
    }

    @Override
    protected int getTitle() {
        return 0;
    }

    @Override
    protected int getWidth() {
        return R.dimen.dialog_width_skip;
    }
}
