/*
 * Wraps an Android Dialog that slides up from the bottom with three text views. A caller's single
 * click listener receives taps on all of them. The status and ishide flags guard show, hide,
 * dismiss and cancel the same way: show displays the dialog only when it is not showing or was
 * hidden. It then widens the window to Configure.screenWidth.
 */
package com.bribetia.weixiaowang.personal.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bribetia.weixiaowang.set.Configure;
import com.bribetia.wwwdr.R;

public class TakingPicturesDialog {

    private Context mContext;
    private TextView txt_personal_set_pictures;
    private TextView txt_personal_set_album;
    private TextView txt_personal_set_clean;
    private Dialog mDialog;
    /**
     * True after show, false after dismiss or cancel; show re-reads it from isShowing.
     */
    private boolean status = false;
    /**
     * Marks a hide without a dismiss, so show will display the dialog again.
     */
    private boolean ishide = false;

    public TakingPicturesDialog(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.custom_dialog);
        mDialog.setContentView(R.layout.layout_dialog_set_user_pictures);
        txt_personal_set_pictures = (TextView) mDialog.findViewById(R.id.txt_personal_set_pictures);
        txt_personal_set_album = (TextView) mDialog.findViewById(R.id.txt_personal_set_album);
        txt_personal_set_clean = (TextView) mDialog.findViewById(R.id.txt_personal_set_clean);

        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_in_and_out);
        window.setGravity(Gravity.BOTTOM);
    }

    public void show() {
        if (mDialog != null) {
            // If the dialog is already visible and not hidden, show leaves it untouched, including
            // its width.
            status = mDialog.isShowing();
            if (!status || ishide) {
                mDialog.show();
                status = true;
                ishide = false;
                WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                lp.width = Configure.screenWidth;
                mDialog.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Hides only a shown dialog that is not already hidden.
     */
    public void hide() {
        if (status && !ishide) {
            mDialog.hide();
            ishide = true;
        }
    }

    public void dismiss() {
        if (status) {
            mDialog.dismiss();
            status = false;
        }
    }

    public void cancel() {
        if (status) {
            mDialog.cancel();
            status = false;
        }
    }

    /**
     * No tags are set here, so the listener must tell the three views apart by id.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        txt_personal_set_pictures.setOnClickListener(clickListener);
        txt_personal_set_album.setOnClickListener(clickListener);
        txt_personal_set_clean.setOnClickListener(clickListener);
    }

}
