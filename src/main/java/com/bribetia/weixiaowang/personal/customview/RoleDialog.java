/*
 * Wraps an Android Dialog that slides up from the bottom of the screen, showing six role text
 * views and a seventh view, txt_personal_set_clean. All seven views report to one shared click
 * listener. The constructor inflates the layout and tags each role view with its trimmed label, so
 * a listener can read the chosen role from the view's tag. The show, hide, dismiss and cancel
 * methods track the dialog with the status and ishide flags. Each time show really displays the
 * dialog, it stretches the window to Configure.screenWidth.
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

public class RoleDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView txt_personal_set_role_daa;
    private TextView txt_personal_set_role_mother;
    private TextView txt_personal_set_role_grandpa;
    private TextView txt_personal_set_role_grandma;
    private TextView txt_personal_set_role_grandpas;
    private TextView txt_personal_set_role_grandmas;
    private TextView txt_personal_set_clean;
    /**
     * True once show has displayed the dialog, until dismiss or cancel clears it; show also
     * refreshes it from isShowing.
     */
    private boolean status = false;
    /**
     * Set by hide and cleared by show, so show redisplays a hidden dialog whatever status holds.
     */
    private boolean ishide = false;

    public RoleDialog(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, R.style.custom_dialog);
        mDialog.setContentView(R.layout.layout_dialog_set_user_role);

        txt_personal_set_role_daa = (TextView) mDialog.findViewById(R.id.txt_personal_set_role_daa);
        txt_personal_set_role_mother = (TextView) mDialog.findViewById(R.id.txt_personal_set_role_mother);
        txt_personal_set_role_grandpa = (TextView) mDialog.findViewById(R.id.txt_personal_set_role_grandpa);
        txt_personal_set_role_grandma = (TextView) mDialog.findViewById(R.id.txt_personal_set_role_grandma);
        txt_personal_set_role_grandpas = (TextView) mDialog.findViewById(R.id.txt_personal_set_role_grandpas);
        txt_personal_set_role_grandmas = (TextView) mDialog.findViewById(R.id.txt_personal_set_role_grandmas);
        txt_personal_set_clean = (TextView) mDialog.findViewById(R.id.txt_personal_set_clean);

        // Each tag is the view's trimmed text, so a listener can call getTag instead of reading
        // the text. The clean view gets no tag, so its tag stays null and a listener must tell it
        // apart by id.
        txt_personal_set_role_daa.setTag(txt_personal_set_role_daa.getText().toString().trim());
        txt_personal_set_role_mother.setTag(txt_personal_set_role_mother.getText().toString().trim());
        txt_personal_set_role_grandpa.setTag(txt_personal_set_role_grandpa.getText().toString().trim());
        txt_personal_set_role_grandma.setTag(txt_personal_set_role_grandma.getText().toString().trim());
        txt_personal_set_role_grandpas.setTag(txt_personal_set_role_grandpas.getText().toString().trim());
        txt_personal_set_role_grandmas.setTag(txt_personal_set_role_grandmas.getText().toString().trim());

        // Sets the enter and exit animation style and pins the dialog to the bottom edge.
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.dialog_in_and_out);
        window.setGravity(Gravity.BOTTOM);
    }

    public void show() {
        if (mDialog != null) {
            // Reading isShowing means a dialog closed outside these methods is shown again rather
            // than skipped.
            status = mDialog.isShowing();
            if (!status || ishide) {
                mDialog.show();
                status = true;
                ishide = false;
                // The width is set after show on every display, so the dialog spans
                // Configure.screenWidth each time it opens.
                WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
                lp.width = Configure.screenWidth;
                mDialog.getWindow().setAttributes(lp);
            }
        }
    }

    public void hide() {
        // Acts only on a shown dialog that is not already hidden, so repeated calls are no-ops.
        if (status && !ishide) {
            mDialog.hide();
            ishide = true;
        }
    }

    public void dismiss() {
        // Guarded by status, so calling before show or a second time does nothing.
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
     * Pass one listener for all seven views; it tells them apart by view id or, for the six role
     * views, by tag.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        txt_personal_set_role_daa.setOnClickListener(clickListener);
        txt_personal_set_role_mother.setOnClickListener(clickListener);
        txt_personal_set_role_grandpa.setOnClickListener(clickListener);
        txt_personal_set_role_grandma.setOnClickListener(clickListener);
        txt_personal_set_role_grandpas.setOnClickListener(clickListener);
        txt_personal_set_role_grandmas.setOnClickListener(clickListener);
        txt_personal_set_clean.setOnClickListener(clickListener);
    }

}
