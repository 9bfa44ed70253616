/*
 * Wraps an Android Dialog built from a fixed layout holding one checkbox and two buttons, and
 * tracks its own visibility in two flags so that show, hide, dismiss and cancel do nothing when
 * they would not change anything. The constructor builds the dialog and looks up the views, so
 * listeners can be attached as soon as the object exists. Each real show stretches the window to
 * the sizes held in Configure.
 */
package com.bribetia.weixiaowang.set;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bribetia.wwwdr.R;

public class AddressDialog {	
	private Context mcontext;
	private Dialog mdialog;
	/**
	 * status is true from a show until a dismiss or cancel; isHide is set by hide and cleared by
	 * show.
	 */
	private boolean status = false;
	private boolean isHide = false;
	public CheckBox rb_remind;
	Button btn_change;
	Button btn_know;

	public AddressDialog(Context context){
		mcontext = context;
		initView();
	}
	@SuppressLint("CutPasteId")
	public void initView(){
		mdialog = new Dialog(mcontext,R.style.custom_dialog);
		mdialog.setContentView(R.layout.view_layout_dialog);
		Window window = mdialog.getWindow();
		window.setWindowAnimations(R.style.dialog_in_and_out);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = mdialog.getWindow().getAttributes();
		mdialog.getWindow().setAttributes(lp);

		rb_remind = (CheckBox) mdialog.findViewById(R.id.rb_remind);

		btn_change = (Button) mdialog.findViewById(R.id.btn_change);

		btn_know = (Button) mdialog.findViewById(R.id.btn_know);
		
	}


	public void show(){
		if(mdialog!=null){
			status = mdialog.isShowing();
			// The isHide test lets a dialog hidden by hide be shown again, whatever isShowing
			// reports.
			if(!status || isHide){
				mdialog.show();
				status = true;
				isHide = false;
				// The size is applied after show, on every real show, from Configure.screenWidth
				// and Configure.screenHeight.
				WindowManager.LayoutParams lp = mdialog.getWindow().getAttributes();
				lp.width = Configure.screenWidth;
				lp.height = Configure.screenHeight;
				mdialog.getWindow().setAttributes(lp);
			}
		}
	}


	public void hide(){
		// Acts only after a show, and not twice in a row.
		if(status && !isHide){
			mdialog.hide();
			isHide = true;
		}
	}


	public void dismiss(){
		// Resets status but not isHide, so a following show still passes its check.
		if(status){
			mdialog.dismiss();
			status = false;
		}
	}
	public void cancel(){
		if(status){
			mdialog.cancel();
			status = false;
		}
	}


	/**
	 * Both buttons share one listener, which must tell them apart by view id.
	 */
	public void setOnclickListener(View.OnClickListener onclicklistener){
		btn_change.setOnClickListener(onclicklistener);
		btn_know.setOnClickListener(onclicklistener);
	}

	public void setOnClickChageListener(CompoundButton.OnCheckedChangeListener change){
		rb_remind.setOnCheckedChangeListener(change);
	}

}
