package com.fendenix.mu.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.fendenix.mu.inter.BaseFragmentInterface;
import com.fendenix.mu.utils.DialogHelp;

/**
 * Fragment 基类. Each fragment inflates and binds its own layout in onCreateView and then calls
 * initView(view) and initData(); this base adds the wait dialog and inflateView.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

    private ProgressDialog mWaitDialog;

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    /**
     * Loads the fragment's data; subclasses read the flag as "refresh" or "use the cache".
     */
    protected void requestData(boolean refresh) {
    }

    @Override
    public void onClick(View v) {
    }

    public ProgressDialog showWaitDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return mWaitDialog;
        }
        if (mWaitDialog == null) {
            mWaitDialog = DialogHelp.getWaitDialog(getActivity(), message);
        } else {
            mWaitDialog.setMessage(message);
        }
        mWaitDialog.show();
        return mWaitDialog;
    }

    public void hideWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            try {
                mWaitDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
    }

    public View inflateView(int resId) {
        return LayoutInflater.from(getActivity()).inflate(resId, null);
    }

    @Override
    public void onDestroyView() {
        hideWaitDialog();
        super.onDestroyView();
    }
}
