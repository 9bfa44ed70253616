/*
 * Uses the same show, hide, dismiss and cancel scheme as BabyHeadlinesDialog, but is built on
 * layout_dialog_home_headlines_bottom with a sixth report option. Share, delete and open are
 * hidden at construction, leaving their_visible, clean and toreport visible. All options share one
 * listener through setOnClickListener.
 */
package com.bribetia.weixiaowang.newbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bribetia.weixiaowang.set.Configure;
import com.bribetia.wwwdr.R;

public class BabyHomeHeadlinesDialog {

    private Context mContext;

    private Dialog mDialog;

    private boolean status = false;

    private boolean ishide = false;

    private TextView txt_dialog_shopping_delete, txt_dialog_shopping_share, txt_dialog_shopping_open, txt_dialog_shopping_their_visible, txt_dialog_shopping_clean, txt_dialog_shopping_toreport;

    public BabyHomeHeadlinesDialog(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.custom_dialog);
        mDialog.setContentView(R.layout.layout_dialog_home_headlines_bottom);
        txt_dialog_shopping_delete = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_delete);
        txt_dialog_shopping_share = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_share);
        txt_dialog_shopping_open = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_open);
        txt_dialog_shopping_their_visible = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_their_visible);
        txt_dialog_shopping_clean = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_clean);
        txt_dialog_shopping_toreport = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_toreport);
        // These hidden views still receive the listener in setOnClickListener, but they cannot be
        // tapped while GONE.
        txt_dialog_shopping_share.setVisibility(View.GONE);
        txt_dialog_shopping_delete.setVisibility(View.GONE);
        txt_dialog_shopping_open.setVisibility(View.GONE);
        Window mWindow = mDialog.getWindow();
        mWindow.setWindowAnimations(R.style.dialog_in_and_out);
        mWindow.setGravity(Gravity.BOTTOM);

        // Closes the dialog until a caller's listener replaces this one through
        // setOnClickListener.
        txt_dialog_shopping_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }

        });
    }

    public void show() {
        if (mDialog != null) {
            // status is refreshed from the Dialog because the clean option or the back key can
            // close it without going through dismiss.
            status = mDialog.isShowing();
            if (!status || ishide) {
                mDialog.show();
                status = true;
                ishide = false;
                WindowManager.LayoutParams lp = mDialog.getWindow()
                        .getAttributes();
                lp.width = Configure.screenWidth;
                mDialog.getWindow().setAttributes(lp);
            }
        }
    }

    /**
     * Only a shown, not yet hidden dialog is hidden; ishide then lets show restore it.
     */
    public void hide() {
        if (status) {
            if (!ishide) {
                mDialog.hide();
                ishide = true;
            }
        }
    }

    /**
     * Clears status so that hide becomes a no-op and the next show performs a fresh Dialog.show.
     */
    public void dismiss() {
        if (status) {
            mDialog.dismiss();
            status = false;
        }
    }

    /**
     * Like dismiss, but goes through Dialog.cancel, which also notifies any cancel listener set on
     * the Dialog.
     */
    public void cancel() {
        if (status) {
            mDialog.cancel();
            status = false;
        }
    }

    /**
     * Replaces each option's click listener with l, including the default close action on clean; l
     * should switch on the view id.
     */
    public void setOnClickListener(android.view.View.OnClickListener l) {
        txt_dialog_shopping_delete.setOnClickListener(l);
        txt_dialog_shopping_share.setOnClickListener(l);
        txt_dialog_shopping_open.setOnClickListener(l);
        txt_dialog_shopping_their_visible.setOnClickListener(l);
        txt_dialog_shopping_clean.setOnClickListener(l);
        txt_dialog_shopping_toreport.setOnClickListener(l);
    }

}
