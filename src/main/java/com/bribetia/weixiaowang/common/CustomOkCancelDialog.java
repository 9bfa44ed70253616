/*
 * Builds a message dialog with two buttons. It also holds the static title and button helpers that
 * the input dialog and the one-button dialog use. The Builder collects the title, message, button
 * labels and listeners. create then inflates dialog_ok_cancel, fills it in and wires each button
 * to its listener with the matching which code.
 */
package com.bribetia.weixiaowang.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bribetia.wwwdr.R;

/**
 * 带“确定”“取消”两个按钮的提示框。按钮只通知监听者（which 为 BUTTON_POSITIVE / BUTTON_NEGATIVE），由监听者自己关闭对话框。
 */
public class CustomOkCancelDialog extends Dialog {

	public CustomOkCancelDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The resource is resolved at once. A later setMessage(String) replaces it, because both
		 * setters write the same field.
		 */
		public Builder setMessage(int message) {
			this.message = context.getString(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = context.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getString(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomOkCancelDialog create() {
			// The dialog is handed to the button helper, so each listener receives it and can
			// dismiss it.
			final CustomOkCancelDialog dialog = new CustomOkCancelDialog(context, R.style.custom_dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_ok_cancel, null);
			CustomOkCancelDialog.title(layout, title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			CustomOkCancelDialog.button(layout, R.id.dialog_positive, positiveButtonText, dialog, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			CustomOkCancelDialog.button(layout, R.id.dialog_negative, negativeButtonText, dialog, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/** Shows the title, or hides its view when the title is empty. */
	static void title(View layout, String title) {
		// The layout must contain dialog_title, because the view is used without a check.
		TextView tv_title = (TextView) layout.findViewById(R.id.dialog_title);
		// Both null and "" hide the view. GONE also removes the space it would take.
		if (title == null || title.length() == 0) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setText(title);
		}
	}

	/** Labels the button and makes a tap tell the listener which button it was. */
	static void button(View layout, int id, String text, final DialogInterface dialog,
			final DialogInterface.OnClickListener listener, final int which) {
		// The id must name a Button in the given layout.
		Button button = (Button) layout.findViewById(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button that can be tapped needs a listener set, because the tap calls it
				// directly.
				listener.onClick(dialog, which);
			}
		});
	}
}
