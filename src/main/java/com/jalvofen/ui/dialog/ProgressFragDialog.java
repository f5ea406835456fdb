package com.jalvofen.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jalvofen.R;
import com.jalvofen.util.Logger;

/**
 * Progress dialog meant to be shown at most once at a time. The cancel flags can be set before or
 * after it is shown.
 */
public class ProgressFragDialog extends DialogFragment {
    private Dialog dialog;

    //点击dialog或back是否关闭dialog
    private boolean canCancelonTouchOutSide = false;
    private boolean canCancelByBackKey = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        // Flags set before the dialog existed take effect here, when the dialog is built.
        dialog.setCancelable(canCancelByBackKey);
        dialog.setCanceledOnTouchOutside(canCancelonTouchOutSide);
        // This must run before the dialog's content view is set, which DialogFragment does after
        // onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View v = inflater.inflate(R.layout.progress_dialog, null);
        return v;
    }

    /**
     * 对话框是否正在显示
     *
     * @return
     */
    public boolean isShowingDialog() {
        // getDialog() is null before the first show and after the fragment is torn down, so both
        // cases count as not showing.
        return (getDialog() == null ? false : getDialog().isShowing());
    }

    /**
     * show() is skipped while the dialog is visible, and its transaction runs at once, so repeated
     * calls do not add the fragment twice. Any exception from show() is logged and swallowed.
     */
    public void singletonShow(FragmentManager fragmentManager, String tag) {
        if (!isShowingDialog()) {
            try {
                this.show(fragmentManager, tag);
                fragmentManager.executePendingTransactions();

            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
    }

    public void singletonDismiss() {
        if (isShowingDialog()) {
            dismiss();
        }
    }

    public boolean isCanCancelonTouchOutSide() {
        return canCancelonTouchOutSide;
    }

    /**
     * Dialog onTouch whether or not to close
     *
     * @param canCancelonTouchOutSide
     */
    public void setCanCancelonTouchOutSide(boolean canCancelonTouchOutSide) {
        this.canCancelonTouchOutSide = canCancelonTouchOutSide;
        // Without a dialog, only the field is stored, and onCreateView applies it later.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(this.canCancelonTouchOutSide);
        }
    }

    public boolean isCanCancelByBackKey() {
        return canCancelByBackKey;
    }

    /**
     * Dialog click on the Back Key whether to close
     *
     * @param canCancelByBackKey
     */
    public void setCanCancelByBackKey(boolean canCancelByBackKey) {
        this.canCancelByBackKey = canCancelByBackKey;
        // DialogFragment keeps the flag and applies it to the dialog now or when it is built.
        setCancelable(this.canCancelByBackKey);
    }

}
