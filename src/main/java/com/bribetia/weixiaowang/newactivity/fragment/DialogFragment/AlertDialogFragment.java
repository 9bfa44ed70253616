/*
 * Shows an untitled dialog whose only content is a text view holding alertString, with a
 * transparent window background and nothing dimmed behind it. The text is copied into the view
 * once, in onCreateDialog, so setAlertString has to be called before the dialog is built.
 * newInstance attaches the bundle as arguments only when it is non-null. onStart then gives the
 * shown window a fade animation style.
 */
package com.bribetia.weixiaowang.newactivity.fragment.DialogFragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bribetia.wwwdr.R;

public class AlertDialogFragment extends DialogFragment{
	
	private View view;
	/**
	 * Default text, shown when setAlertString is not called before the dialog is created.
	 */
	private String alertString = "请手动设置警告信息";
	private TextView alertTextView;
	
	   public static AlertDialogFragment newInstance(Bundle bundle){
		   AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
	        if (bundle !=null) {
	        	alertDialogFragment.setArguments(bundle);
			}
	        return alertDialogFragment;
	    }

	   @Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
	        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_activity_alertdialog, null);
	        alertTextView = (TextView) view.findViewById(R.id.tv_alert);
	        // The text is set only here, so calling setAlertString after this point leaves the
	        // visible text unchanged.
	        alertTextView.setText(alertString);
	        Dialog dialog = new Dialog(getContext());
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog at full brightness.
	        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  
	        dialog.setContentView(view);
	        return dialog;
	    }
	   
	    public void setAlertString(String alertString) {
			this.alertString = alertString;
		}

	    @Override
	    public void onStart() {
	        super.onStart();
	        // getDialog returns null when the fragment is not being shown as a dialog, so the
	        // animation step is skipped then.
	        if (getDialog() != null){
	            getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
	        }
	    }
   
}
