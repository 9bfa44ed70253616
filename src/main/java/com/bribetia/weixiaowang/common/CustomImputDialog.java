/*
 * Builds a dialog with a title, one text field and two buttons, using the title and button helpers
 * from CustomOkCancelDialog. The Builder holds the texts and listeners until create inflates
 * dialog_input and wires them up. The builder keeps the text field, so a listener can read the
 * typed text through getMessage after a tap. The buttons do not close the dialog themselves.
 */
package com.bribetia.weixiaowang.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bribetia.wwwdr.R;

/**
 * 带一个输入框的对话框。按钮只通知监听者，输入的文字在关闭后仍可通过 Builder.getMessage() 取得。
 */
public class CustomImputDialog extends Dialog {

	public CustomImputDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Set by create and replaced by each later create, so getMessage reads the field of the
		 * dialog built last.
		 */
		private EditText et_message;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			// The string resource is resolved at once with the builder's context.
			this.positiveButtonText = context.getString(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getString(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 输入框中的文字（create 之后才可调用）
		 */
		public String getMessage() {
			return et_message.getText().toString();
		}

		public CustomImputDialog create() {
			final CustomImputDialog dialog = new CustomImputDialog(context, R.style.custom_dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
			// A null or empty title hides the title view.
			CustomOkCancelDialog.title(layout, title);
			et_message = (EditText) layout.findViewById(R.id.dialog_edit);
			// A tap calls the listener with BUTTON_POSITIVE. The listener must dismiss the dialog
			// itself.
			CustomOkCancelDialog.button(layout, R.id.dialog_positive, positiveButtonText, dialog, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			CustomOkCancelDialog.button(layout, R.id.dialog_negative, negativeButtonText, dialog, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
