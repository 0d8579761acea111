/*
 * Base for the game's dialogs. onCreateView inflates a shared frame, puts the subclass layout into
 * its content area, binds the views and calls initView. onStart then sizes the window from the
 * subclass's dimension resources. The title row follows getTitle, and dismissal is forwarded to a
 * listener that BaseActivity sets.
 */
package com.bralazo.draw.guess.by.word.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.draw.guess.by.word.R;

/**
 * A dialog made of a title row over the subclass's layout, bound with ButterKnife and sized from
 * the subclass's dimens when it starts.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Package-private so the generated binding can assign it. It is null before onCreateView and
     * after unbind.
     */
    TextView tvTitle;

    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;
    private DialogInterface.OnDismissListener mOnDismissListener;

    protected abstract int getLayoutId();

    /**
     * A string id, or 0 for no title.
     */
    @StringRes
    protected abstract int getTitle();

    /**
     * Dimension resources; initWindowSize converts them to pixels with getDimension and truncates
     * the result to int.
     */
    @DimenRes
    protected abstract int getWidth();

    @DimenRes
    protected abstract int getHeight();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the title row is part of the layout, not of the window
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_base, container, false);
        // With attachToRoot true the subclass layout becomes a child of fl_dialog_content. Binding
        // runs after this, so it sees views from both layouts.
        inflater.inflate(getLayoutId(), view.findViewById(R.id.fl_dialog_content), true);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then; it runs on every start.
        initWindowSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the destroyed view hierarchy is not kept referenced.
        mUnbinder.unbind();
    }

    public void initWindowSize() {
        getDialog().getWindow().setLayout((int) getResources().getDimension(getWidth()),
                (int) getResources().getDimension(getHeight()));
    }

    protected void initView() {
        if (getTitle() == 0) {
            hideTitle();
        } else {
            // setText with a resource id resolves the string itself.
            tvTitle.setText(getTitle());
        }
    }

    protected void hideTitle() {
        tvTitle.setVisibility(View.GONE);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the framework's own dismissal handling.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
