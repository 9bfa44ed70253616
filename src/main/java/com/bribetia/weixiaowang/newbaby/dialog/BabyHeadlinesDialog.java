/*
 * Wraps a bottom-anchored Dialog built from layout_dialog_my_headlines_bottom, with five text
 * options of which share is hidden. The constructor builds the dialog once. show, hide, dismiss
 * and cancel are gated by two flags, status and ishide, so repeated calls are ignored.
 * setOnClickListener routes every option to one caller-supplied listener, which then tells options
 * apart by view id.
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

public class BabyHeadlinesDialog {

    private Context mContext;

    private Dialog mDialog;

    /**
     * True from show until dismiss or cancel; hide, dismiss and cancel do nothing while it is
     * false.
     */
    private boolean status = false;

    /**
     * Marks a dialog that was hidden with hide rather than dismissed, so show can bring it back.
     */
    private boolean ishide = false;

    private TextView txt_dialog_shopping_delete, txt_dialog_shopping_share, txt_dialog_shopping_open, txt_dialog_shopping_their_visible, txt_dialog_shopping_clean;

    public BabyHeadlinesDialog(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.custom_dialog);
        mDialog.setContentView(R.layout.layout_dialog_my_headlines_bottom);
        txt_dialog_shopping_delete = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_delete);
        txt_dialog_shopping_share = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_share);
        txt_dialog_shopping_open = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_open);
        txt_dialog_shopping_their_visible = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_their_visible);
        txt_dialog_shopping_clean = (TextView) mDialog.findViewById(R.id.txt_dialog_shopping_clean);
        txt_dialog_shopping_share.setVisibility(View.GONE);
        Window mWindow = mDialog.getWindow();
        mWindow.setWindowAnimations(R.style.dialog_in_and_out);
        mWindow.setGravity(Gravity.BOTTOM);

        // Default close action. A later setOnClickListener replaces it, since a View keeps only
        // one click listener, so the supplied listener must then close the dialog itself for the
        // clean option.
        txt_dialog_shopping_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }

        });
    }

    public void show() {
        if (mDialog != null) {
            status = mDialog.isShowing();
            // Shows again when the dialog is not showing or was only hidden; a second show on a
            // visible dialog is skipped.
            if (!status || ishide) {
                mDialog.show();
                status = true;
                ishide = false;
                // The width is applied after show so the window spans Configure.screenWidth
                // instead of its layout width.
                WindowManager.LayoutParams lp = mDialog.getWindow()
                        .getAttributes();
                lp.width = Configure.screenWidth;
                mDialog.getWindow().setAttributes(lp);
            }
        }
    }

    public void hide() {
        if (status) {
            if (!ishide) {
                mDialog.hide();
                ishide = true;
            }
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

    public void setOnClickListener(android.view.View.OnClickListener l) {
        txt_dialog_shopping_delete.setOnClickListener(l);
        txt_dialog_shopping_share.setOnClickListener(l);
        txt_dialog_shopping_open.setOnClickListener(l);
        txt_dialog_shopping_their_visible.setOnClickListener(l);
        txt_dialog_shopping_clean.setOnClickListener(l);
    }

}
