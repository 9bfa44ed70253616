/*
 * Builds a title-less dialog with a transparent window from a custom layout and passes its two
 * buttons to a DialogConfirmListener.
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

import com.bribetia.wwwdr.R;

/**
 * Asks whether to apply for a refund. The positive button tells the listener and closes the
 * dialog; the negative button only tells the listener, which closes it.
 */
public class ConfirmRefundDialogFragment extends DialogFragment implements View.OnClickListener {

	private DialogConfirmListener dialogConfirmListener;

	/**
	 * Must be set before either button is tapped, because onClick calls the listener directly.
	 */
	public void setDialogConfirmListener(DialogConfirmListener listener) {
		this.dialogConfirmListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Inflated with a null parent, since the Dialog has none yet, so root layout params in the
		// XML are not applied.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_activity_confirm_refund, null);
		view.findViewById(R.id.tv_positive).setOnClickListener(this);
		view.findViewById(R.id.tv_negative).setOnClickListener(this);
		Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets the layout's own shape show in place of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_positive:
			dialogConfirmListener.PositiveButton();
			dismiss();
			break;
		case R.id.tv_negative:
			dialogConfirmListener.NegativeButton();
			break;
		default:
			break;
		}
	}

	public interface DialogConfirmListener {
		void PositiveButton();

		void NegativeButton();
	}
}
