/*
 * A question dialog with fixed texts whose no button just closes it. setConfirmClickListener makes
 * yes close it and then call onConfirm.
 */
package com.velvenia.neets.widget.dialog;

import android.content.Context;

/**
 * Says why the camera is needed before the system asks for it.
 */
public class CameraPermissionDialog extends DeleteFootPrintDialog {
    public interface ConfirmClickListener {
        void onConfirm();
    }

    public CameraPermissionDialog(Context context) {
        super(context, "拍摄清单封面需要使用相机权限", "去授权", "取消");
        // dismiss takes no arguments, so the method reference fits onNoOnclickListener.
        setNoOnclickListener(this::dismiss);
    }

    public void setConfirmClickListener(ConfirmClickListener listener) {
        setYesOnclickListener(() -> {
            dismiss();
            listener.onConfirm();
        });
    }
}
