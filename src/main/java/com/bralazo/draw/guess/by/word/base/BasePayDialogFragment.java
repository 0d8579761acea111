package com.bralazo.draw.guess.by.word.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralazo.draw.guess.by.word.model.pay.PayManager;

/**
 * A dialog that sells through the billing helper: set up when the fragment is created, disposed
 * with it.
 */
public abstract class BasePayDialogFragment extends BaseDialogFragment {

    protected PayManager mPayManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPayManager = new PayManager();
        mPayManager.initHelper(getActivity());
    }

    /**
     * BaseActivity passes on the results the purchase flow sends to the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPayManager.getHelper() == null || !mPayManager.getHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        mPayManager.dispose();
        super.onDestroy();
    }
}
