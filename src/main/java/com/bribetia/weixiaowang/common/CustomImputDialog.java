package com.bribetia.weixiaowang.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
			TextView tv_title = (TextView) layout.findViewById(R.id.dialog_title);
			if (title.length() == 0) {
				tv_title.setVisibility(View.GONE);
			} else {
				tv_title.setText(title);
			}
			et_message = (EditText) layout.findViewById(R.id.dialog_edit);
			Button btn_positive = (Button) layout.findViewById(R.id.dialog_positive);
			btn_positive.setText(positiveButtonText);
			btn_positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button btn_negative = (Button) layout.findViewById(R.id.dialog_negative);
			btn_negative.setText(negativeButtonText);
			btn_negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
