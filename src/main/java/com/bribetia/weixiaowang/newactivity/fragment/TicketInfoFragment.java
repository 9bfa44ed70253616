/*
 * Collects the holder details for one ticket, validates them and flattens them into a string for
 * the host to upload; the holder form depends on whether ticketType is "REALNAME" or "ANONYMOUS".
 * newInstance sets the ticket type and the user's mobile number, and onSaveInstanceState and
 * onCreate carry them across recreation. onViewCreated binds the views, trims the layout for
 * anonymous tickets, then calls setDefineInfo, which fills up to five custom fields from the
 * arguments "define1" to "define5". The visibility that setDefineInfo gives each custom row is
 * shared state: infoComplete and ticketInfo both read it to decide which custom answers count.
 * Both of those methods need the view to exist, so the host calls them only after onViewCreated.
 */
package com.bribetia.weixiaowang.newactivity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bribetia.weixiaowang.newactivity.fragment.DialogFragment.AlertDialogFragment;
import com.bribetia.weixiaowang.newactivity.fragment.DialogFragment.DatePickerDialogFragment;
import com.bribetia.wwwdr.R;

public class TicketInfoFragment extends Fragment {

	public static final String TAG = "TicketInfoFragment"; 

	// 票类型
	private String ticketType;
	// 用户手机号
	private String userMobileNum;
	
	// 需要填写的信息
	private EditText childNameEditText;
	/**
	 * Bound in onViewCreated; infoComplete and ticketInfo read these directly, so they are null
	 * until the view exists.
	 */
	private EditText childMobileEditText;
	private EditText childSchoolEditText;
	private EditText parentNameEditText;
	private EditText parentRelationEditText;
	private EditText parentMobileEditText;
	
	private LinearLayout childLinearLayout;
	private LinearLayout parentInfoLinearLayout;
	private LinearLayout relationLinearLayout;
	private LinearLayout signUpDefineInfoLineLayout;
	
	/**
	 * A row's visibility marks whether that custom item exists: VISIBLE rows are required by
	 * infoComplete and serialized by ticketInfo, GONE rows are skipped.
	 */
	private LinearLayout customInfoLinearLayout1;
	private LinearLayout customInfoLinearLayout2;
	private LinearLayout customInfoLinearLayout3;
	private LinearLayout customInfoLinearLayout4;
	private LinearLayout customInfoLinearLayout5;
	
	/**
	 * Shows the custom item's label with "*" appended.
	 */
	private TextView customInfoTextView1;
	private TextView customInfoTextView2;
	private TextView customInfoTextView3;
	private TextView customInfoTextView4;
	private TextView customInfoTextView5;
	
	private EditText customInfoEditText1;
	private EditText customInfoEditText2;
	private EditText customInfoEditText3;
	private EditText customInfoEditText4;
	private EditText customInfoEditText5;
	
	// 选择日期
	private TextView childBirthdayTextView;
	/**
	 * Created once in onCreate and reshown each time the birthday text is tapped.
	 */
	private DatePickerDialogFragment datePickerDialogFragment;
	// 选择性别
	private RadioGroup childSexRadioGroup;
	/**
	 * Changes only through the radio listener, so it stays "男" until the user checks another
	 * button.
	 */
	private String childSex = "男";
	
	// 提示报错信息
	private AlertDialogFragment alertDialogFragment;
	
	/**
	 * Writes the fields directly rather than into arguments, so they survive recreation only
	 * through onSaveInstanceState. The custom "define" arguments must be set separately by the
	 * caller.
	 */
	static TicketInfoFragment newInstance(String ticketType, String userMobileNumber) {
		TicketInfoFragment f = new TicketInfoFragment();
		f.ticketType = ticketType;
		f.userMobileNum = userMobileNumber;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the framework builds the fragment without newInstance, so both fields
		// would be null without this restore; the keys match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			ticketType = savedInstanceState.getString("ticketType");
			userMobileNum = savedInstanceState.getString("userMobileNum");
		}
		
		// 选择出生年月日
		datePickerDialogFragment = new DatePickerDialogFragment();
		// The picker is shown only from the birthday view's click handler, so
		// childBirthdayTextView is already bound when this callback runs; it also switches the
		// text from the placeholder colour to a fixed one.
		datePickerDialogFragment.setOnDatePickerLisnter(new DatePickerDialogFragment.onDatePickerListener() {
			@Override
			public void onDatePickFinish(String date) {
				childBirthdayTextView.setText(date);
				childBirthdayTextView.setTextColor(Color.parseColor("#323232"));
			}
		});
		
		// 提示报错信息
		alertDialogFragment = AlertDialogFragment.newInstance(null);
		alertDialogFragment.setAlertString("请完善您的信息");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_activity_ticketinfo, container, false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must stay in step with the reads in onCreate.
		outState.putString("ticketType", ticketType);
		outState.putString("userMobileNum", userMobileNum);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// 搜集孩子信息
		childNameEditText = (EditText) view.findViewById(R.id.et_child_name);
		
		// 性别选择，默认为“男”
		childSexRadioGroup = (RadioGroup) view.findViewById(R.id.rg_child_sex);
		// Ids other than the two sex buttons leave childSex unchanged.
		childSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_sex_boy) {
					childSex = "男";
				} else if (checkedId == R.id.rb_sex_girl) {
					childSex = "女";
				}
			}
		});

		// 日期选择
		childBirthdayTextView = (TextView) view.findViewById(R.id.tv_child_birthday);
		childBirthdayTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Using the child fragment manager ties the dialog to this fragment's lifecycle.
				datePickerDialogFragment.show(getChildFragmentManager(), null);
			}
		});
		
		childMobileEditText = (EditText) view.findViewById(R.id.et_child_mobile);
		childSchoolEditText = (EditText) view.findViewById(R.id.et_child_school);
		
		// 搜集父母信息
		parentNameEditText = (EditText) view.findViewById(R.id.et_parent_name);
		parentRelationEditText = (EditText) view.findViewById(R.id.et_parent_relation);
		parentMobileEditText = (EditText) view.findViewById(R.id.et_parent_mobile);
		//默认填入用户手机号
		parentMobileEditText.setText(userMobileNum);
		
		childLinearLayout = (LinearLayout) view.findViewById(R.id.ll_child);		
		parentInfoLinearLayout = (LinearLayout) view.findViewById(R.id.ll_parent_info);
		relationLinearLayout = (LinearLayout) view.findViewById(R.id.ll_relation);
		
		// 用户自定义信息
		signUpDefineInfoLineLayout = (LinearLayout) childLinearLayout.findViewById(R.id.ll_userdefine);
		customInfoLinearLayout1 = (LinearLayout) signUpDefineInfoLineLayout.findViewById(R.id.ll_custom_info1);
		customInfoTextView1 = (TextView) signUpDefineInfoLineLayout.findViewById(R.id.tv_custom_info1);
		customInfoEditText1 = (EditText) signUpDefineInfoLineLayout.findViewById(R.id.et_custom_info1);
		
		customInfoLinearLayout2 = (LinearLayout) signUpDefineInfoLineLayout.findViewById(R.id.ll_custom_info2);
		customInfoTextView2 = (TextView) signUpDefineInfoLineLayout.findViewById(R.id.tv_custom_info2);
		customInfoEditText2 = (EditText) signUpDefineInfoLineLayout.findViewById(R.id.et_custom_info2);
		
		customInfoLinearLayout3 = (LinearLayout) signUpDefineInfoLineLayout.findViewById(R.id.ll_custom_info3);
		customInfoTextView3 = (TextView) signUpDefineInfoLineLayout.findViewById(R.id.tv_custom_info3);
		customInfoEditText3 = (EditText) signUpDefineInfoLineLayout.findViewById(R.id.et_custom_info3);
		
		customInfoLinearLayout4 = (LinearLayout) signUpDefineInfoLineLayout.findViewById(R.id.ll_custom_info4);
		customInfoTextView4 = (TextView) signUpDefineInfoLineLayout.findViewById(R.id.tv_custom_info4);
		customInfoEditText4 = (EditText) signUpDefineInfoLineLayout.findViewById(R.id.et_custom_info4);
		
		customInfoLinearLayout5 = (LinearLayout) signUpDefineInfoLineLayout.findViewById(R.id.ll_custom_info5);
		customInfoTextView5 = (TextView) signUpDefineInfoLineLayout.findViewById(R.id.tv_custom_info5);
		customInfoEditText5 = (EditText) signUpDefineInfoLineLayout.findViewById(R.id.et_custom_info5);

		
		// 若票为不记名类型，则只需填写手机号和姓名（家长姓名）
		if (ticketType.equals("ANONYMOUS")) {
			childLinearLayout.removeView(signUpDefineInfoLineLayout);
			((ViewGroup) view).addView(signUpDefineInfoLineLayout);
			childLinearLayout.setVisibility(View.GONE);
			relationLinearLayout.setVisibility(View.GONE);
			parentInfoLinearLayout.setVisibility(View.GONE);
		}
		
		// Runs after every custom view is bound, because it changes their text and visibility.
		setDefineInfo();
	}
	
	//把用户的自定义信息设置上去
	public void setDefineInfo(){
		// Each key must hold a non-null string; an empty string hides that row. Example: define1 =
		// "学号" and define2 = "" give a first label "学号*" and a GONE second row.
		String infoA=getArguments().getString("define1");
		String infoB=getArguments().getString("define2");
		String infoC=getArguments().getString("define3");
		String infoD=getArguments().getString("define4");
		String infoE=getArguments().getString("define5");
		
		if(!infoA.equals("")){
			customInfoTextView1.setText(infoA+"*");
		}else{
			customInfoLinearLayout1.setVisibility(View.GONE);
		}
		
		if(!infoB.equals("")){
			customInfoTextView2.setText(infoB+"*");
		}else{
			customInfoLinearLayout2.setVisibility(View.GONE);
		}
		
		if(!infoC.equals("")){
			customInfoTextView3.setText(infoC+"*");
		}else{
			customInfoLinearLayout3.setVisibility(View.GONE);
		}
		
		if(!infoD.equals("")){
			customInfoTextView4.setText(infoD+"*");
		}else{
			customInfoLinearLayout4.setVisibility(View.GONE);
		}
		
		if(!infoE.equals("")){
			customInfoTextView5.setText(infoE+"*");
		}else{
			customInfoLinearLayout5.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判断选票人信息是否完整
	 */
	public boolean infoComplete() {
		// A failed phone-format check on an earlier call leaves the format message in place, so
		// the default message is restored here.
		boolean infoComplete = true;
		alertDialogFragment.setAlertString("请完善您的信息");
		// Anonymous tickets need only the parent name and a well-formed mobile. The else-if chain
		// stops at the first failure, so each call shows at most one alert.
		if (ticketType.equals("ANONYMOUS")) {
			// 搜集父母信息
			if (parentNameEditText.getText().toString().equals("")) {
				infoComplete = false;
				alertUser();
			} else if (parentMobileEditText.getText().toString().equals("")) {
				infoComplete = false;
				alertUser();
			} else if (!isMobileNo(parentMobileEditText.getText().toString())) {
				infoComplete = false;
				alertDialogFragment.setAlertString(getResources().getString(R.string.phone_format_false));
				alertUser();
			}
			
		} else if (ticketType.equals("REALNAME")) {
			// 搜集孩子信息
			if (childNameEditText.getText().toString().equals("")) {
				infoComplete = false;
				alertUser();
			} else if (!childMobileEditText.getText().toString().equals("")
					&& !isMobileNo(childMobileEditText.getText().toString())) {
				// 填了孩子手机号时校验其格式
				infoComplete = false;
				alertDialogFragment.setAlertString(getResources().getString(R.string.phone_format_false));
				alertUser();
			// 搜集父母信息
			} else if (parentNameEditText.getText().toString().equals("")) {
				infoComplete = false;
				alertUser();
			} else if (parentRelationEditText.getText().toString().equals("")) {
				infoComplete = false;
				alertUser();
			} else if (parentMobileEditText.getText().toString().equals("")) {
				infoComplete = false;
				alertUser();
			} else if (!isMobileNo(parentMobileEditText.getText().toString())) {
				infoComplete = false;
				alertDialogFragment.setAlertString(getResources().getString(R.string.phone_format_false));
				alertUser();
			}
		}
		
		// Custom rows are checked only after the basic fields pass, which keeps it to one alert
		// per call; rows hidden by setDefineInfo are ignored.
		if(!infoComplete){
			infoComplete=false;
		}else{
			//判断自定义项是否有
			if(customInfoLinearLayout1.getVisibility()==View.VISIBLE&&customInfoEditText1.getText().toString().equals("")){
				infoComplete=false;
				alertUser();
			}else if(customInfoLinearLayout2.getVisibility()==View.VISIBLE&&customInfoEditText2.getText().toString().equals("")){
				infoComplete=false;
				alertUser();
			}else if(customInfoLinearLayout3.getVisibility()==View.VISIBLE&&customInfoEditText3.getText().toString().equals("")){
				infoComplete=false;
				alertUser();
			}else if(customInfoLinearLayout4.getVisibility()==View.VISIBLE&&customInfoEditText4.getText().toString().equals("")){
				infoComplete=false;
				alertUser();
			}else if(customInfoLinearLayout5.getVisibility()==View.VISIBLE&&customInfoEditText5.getText().toString().equals("")){
				infoComplete=false;
				alertUser();
			}
		}
		return infoComplete;
	}
	
	/**
	 * 使用正则表达式验证手机号码格式
	 */
	private Boolean isMobileNo(String mobileNo) {
		// 验证手机号码的正则表达式
		String telRegex = "^0?(13[0-9]|15[012356789]|17[0678]|18[0-9]|14[57])[0-9]{8}$";
		// matches needs the whole string to fit: an optional leading 0, a three-digit prefix from
		// the listed ranges, then eight digits. Example: "13812345678" passes (prefix 138, then
		// 12345678), while "16012345678" fails because 16x is not listed.
		return mobileNo.matches(telRegex);
	}

	// 判空时，提示用户
	private void alertUser() {
		// Returns early while the dialog is still showing, so repeated taps do not add it twice.
		if (alertDialogFragment.isAdded()) return;
		alertDialogFragment.show(getChildFragmentManager(), null);
		// The handler posts to the thread that calls this, the UI thread, and closes the alert
		// after 500 ms. The isAdded check skips dismissal if the dialog has already gone, and
		// dismissAllowingStateLoss still works after state has been saved.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (alertDialogFragment.isAdded()) {
					alertDialogFragment.dismissAllowingStateLoss();
				}
			}
		}, 500);
	}
	
	/**
	 * 上传选票信息，如果是实名票，则拼接字符串如下：
	 * 	childName,childSex,childBirthday,childSchool,parentName,parentMobile,relation
	 * 如果是不记名票，则拼接字符串如下：
	 * 	&name=parentName&mobile=parentMobile
	 */
	public String ticketInfo() {
		// Example for a real-name ticket: child "A", sex "男", school left empty, parent "B",
		// mobile "13812345678", relation "父亲" gives "A,男,<birthday text>,,B,13812345678,父亲" before
		// the remark. An empty field still keeps its comma, so positions stay fixed.
		StringBuilder sb = new StringBuilder();
		
		if (ticketType.equals("REALNAME")) {
			sb.append(childNameEditText.getText().toString()).append(",");
			sb.append(childSex).append(",");
			sb.append(childBirthdayTextView.getText()).append(",");
			sb.append(childSchoolEditText.getText().toString()).append(",");
			sb.append(parentNameEditText.getText().toString()).append(",");
			sb.append(parentMobileEditText.getText().toString()).append(",");
			sb.append(parentRelationEditText.getText().toString());
		} 
		else if (ticketType.equals("ANONYMOUS")) {
			sb.append("&name=" + parentNameEditText.getText().toString());
			sb.append("&mobile=" + parentMobileEditText.getText().toString());
		}
		
		// "&remark=" is appended for every ticket type, even if no custom row is visible.
		sb.append("&remark=");
		// "@@@" goes before rows 2 to 5 whether or not row 1 is visible. Example: rows 1 and 3
		// visible with "x" and "y" give "&remark=x@@@y", and only row 2 with "z" gives
		// "&remark=@@@z".
		if(customInfoLinearLayout1.getVisibility()==View.VISIBLE){
			sb.append(customInfoEditText1.getText().toString());
		}
		if(customInfoLinearLayout2.getVisibility()==View.VISIBLE){
			sb.append("@@@");
			sb.append(customInfoEditText2.getText().toString());
		}
		if(customInfoLinearLayout3.getVisibility()==View.VISIBLE){
			sb.append("@@@");
			sb.append(customInfoEditText3.getText().toString());
		}
		if(customInfoLinearLayout4.getVisibility()==View.VISIBLE){
			sb.append("@@@");
			sb.append(customInfoEditText4.getText().toString());
		}
		if(customInfoLinearLayout5.getVisibility()==View.VISIBLE){
			sb.append("@@@");
			sb.append(customInfoEditText5.getText().toString());
		}
		return sb.toString();
	}
}
