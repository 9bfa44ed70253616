/*
 * Builds a message dialog with a single button from dialog_ok, using the shared title and button
 * helpers of CustomOkCancelDialog. The only button is set through setNegativeButton, so its
 * listener always receives BUTTON_NEGATIVE and must dismiss the dialog.
 */
package com.bribetia.weixiaowang.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bribetia.wwwdr.R;

/**
 * 只有一个按钮的提示框。这个按钮通过 setNegativeButton 设置，点击时以 BUTTON_NEGATIVE 通知监听者，由监听者关闭对话框。
 */
public class CustomOkDialog extends Dialog {

	public CustomOkDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		/**
		 * Holds the only button's label. There is no positive label, because the layout wires a
		 * single button.
		 */
		private String negativeButtonText;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getString(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomOkDialog create() {
			final CustomOkDialog dialog = new CustomOkDialog(context, R.style.custom_dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_ok, null);
			CustomOkCancelDialog.title(layout, title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			// Only dialog_negative is wired. Any other button in dialog_ok gets no label and no
			// listener here.
			CustomOkCancelDialog.button(layout, R.id.dialog_negative, negativeButtonText, dialog, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
