/*
 * Opens a system date picker that starts at 1 January 2010 and does not allow dates after the
 * moment it was created. A chosen date is turned into a "year-month-day" string and passed to the
 * listener set through setOnDatePickerLisnter, if one is set.
 */
package com.bribetia.weixiaowang.newactivity.fragment.DialogFragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment {
	
	 private onDatePickerListener mDatePickerListener; 
	 
	 public void setOnDatePickerLisnter (onDatePickerListener listener){  
		  this.mDatePickerListener = listener;  
	 }
	 
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (mDatePickerListener != null) {
				// monthOfYear is 0-based and nothing is zero-padded, so 5 March 2015 becomes
				// "2015-3-5".
				mDatePickerListener.onDatePickFinish(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}
	};
	
	@Override  
    public Dialog onCreateDialog(Bundle savedInstanceState) {  
		final Calendar c = Calendar.getInstance(); 
		// Month 0 is January, so the picker opens on 2010-01-01.
		DatePickerDialog dialog = new DatePickerDialog(getContext(), mDateSetListener, 2010, 0, 1);
		// The limit is the current time in epoch milliseconds, so future days cannot be chosen.
		dialog.getDatePicker().setMaxDate(c.getTime().getTime());
		return dialog;
    } 
	
	public interface onDatePickerListener{
		
		void onDatePickFinish(String date);
		
	}
}
