/*
 * Shows one scrolling wheel of named items fetched from the server, lets the user pick one, and
 * hands its id and name back to the caller. onCreate chooses the request URL and the dialog title
 * from the "model" extra, then starts the fetch through itemll. On a good response each entry
 * becomes a SchoolBean, and prepareData copies the names into TextInfo rows for the wheel's
 * adapter. Ending a fling records the chosen row in mCurProvince, and the confirm button reads
 * that index back out of mSchoolBeanList to build the result intent.
 */
package com.bribetia.weixiaowang.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.bean.SchoolBean;
import com.bribetia.weixiaowang.personal.activity.MyEditorAddressManageActivity;
import com.bribetia.weixiaowang.view.wheelview.TosAdapterView;
import com.bribetia.weixiaowang.view.wheelview.TosGallery;
import com.bribetia.weixiaowang.view.wheelview.Utils;
import com.bribetia.weixiaowang.view.wheelview.WheelView;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleWheelViewActivity extends Activity implements
		View.OnClickListener {

	private Button buttonture;
	private Button buttoncancel;
	/**
	 * Display rows for the wheel. The adapter is handed this same list, and row i carries mIndex
	 * i, so each row maps straight back to item i of mSchoolBeanList.
	 */
	ArrayList<TextInfo> mProvince = new ArrayList<SingleWheelViewActivity.TextInfo>();

	/**
	 * Fetched id/name pairs in response order; the confirm button reads the result from here.
	 */
	private ArrayList<SchoolBean> mSchoolBeanList = new ArrayList<SchoolBean>();

	WheelView mProvinceWheel = null;

	/**
	 * Index into mSchoolBeanList of the chosen row. It starts at 0 to match the wheel's initial
	 * setSelection(0), and it changes only when a fling ends.
	 */
	int mCurProvince = 0;

	/**
	 * 滚动到最后的处理
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {

		@Override
		public void onEndFling(TosGallery v) {
			int pos = v.getSelectedItemPosition();

			// A negative position means nothing is selected, so the check keeps it from reaching
			// mProvince.get.
			if (v == mProvinceWheel && pos > -1) {
				TextInfo info = mProvince.get(pos);
				setProvince(info.mIndex);
			}
		}
	};

	/**
	 * 设置当前选中项
	 * 
	 * @param provinceIndex
	 *            选中项索引
	 */
	private void setProvince(int provinceIndex) {
		if (provinceIndex != mCurProvince) {
			mCurProvince = provinceIndex;
		}
	}

	// 弹出框标题
	private TextView tv_title;
	String model;
	String url;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setBackgroundDrawableResource(R.color.white);
		setContentView(R.layout.wheel_single);
		mSchoolBeanList = new ArrayList<SchoolBean>();
		mProvinceWheel = (WheelView) findViewById(R.id.wheel_province);
		mProvinceWheel.setOnEndFlingListener(mListener);
		mProvinceWheel.setSoundEffectsEnabled(true);
		mProvinceWheel.setAdapter(new WheelTextAdapter(this, false));
		buttonture = (Button) findViewById(R.id.buttonture);
		buttoncancel = (Button) findViewById(R.id.buttoncancel);
		buttoncancel.setOnClickListener(this);
		buttonture.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The caller must supply "model". For "school" it must also supply "cityid", which is
		// appended as the region_id query parameter, while "grade" and "class" use fixed
		// endpoints.
		model = getIntent().getExtras().getString("model");
		if (model.equals("school")) {
			url = HttpUtil.Host
					+ "api/res/get_school?region_id="
					+ getIntent().getExtras().getString("cityid");
			tv_title.setText("学校选择");
		} else if (model.equals("grade")) {
			url = HttpUtil.Host + "api/res/get_grade";
			tv_title.setText("年级选择");
		} else if (model.equals("class")) {
			url = HttpUtil.Host + "api/res/get_class";
			tv_title.setText("班级选择");
		}

		// The request completes later, so until it succeeds the adapter has no data and getCount
		// returns 0.
		itemll();
	}

	private void prepareData() {

		// Rows are appended, not replaced: one TextInfo per fetched item, with mIndex equal to its
		// position, so the third item gets index 2.
		for (int i = 0; i < mSchoolBeanList.size(); i++) {
			mProvince.add(new TextInfo(i, mSchoolBeanList.get(i).getName(),
					false));
		}
		((WheelTextAdapter) mProvinceWheel.getAdapter()).setData(mProvince);
		mProvinceWheel.setSelection(0);
		// The selection listener does nothing, so the chosen row is tracked only through the
		// end-fling listener.
		mProvinceWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
			}
		});
	}

	/**
	 * 文本信息
	 * 
	 */
	protected class TextInfo {
		public TextInfo(int index, String text, boolean isSelected) {
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;
			if (isSelected) {
				mColor = Color.BLUE;
			}
		}

		public int mIndex;
		public String mText;
		public boolean mIsSelected = false;
		public boolean mIsfull = false;
		/**
		 * Rows render in this colour. It turns blue only for rows built as selected, and every row
		 * here is built unselected.
		 */
		public int mColor = Color.BLACK;
		public int mColorStatus = Color.RED;
	}

	/**
	 * 数据适配器
	 * 
	 */
	protected class WheelTextAdapter extends BaseAdapter {
		public WheelTextAdapter(Context context, boolean isSingle) {
			mContext = context;
			this.isSingle = isSingle;
			mHeight = (int) Utils.pixelToDp(context, mHeight);
		}

		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		public void setSingle(boolean single) {
			isSingle = single;
			notifyDataSetChanged();
		}

		public void setItemSize(int width, int height) {
			mWidth = width;
			mHeight = (int) Utils.pixelToDp(mContext, height);
		}

		ArrayList<TextInfo> mData = null;
		int mWidth = -1;
		int mHeight = 50;
		Context mContext = null;
		boolean isSingle = false;

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = new TextView(mContext);

			// A fresh row view is inflated on every call and convertView is not reused; the text
			// colour comes from the row's TextInfo.
			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.wheel_item, null);
			TextView textView = (TextView) itemView
					.findViewById(R.id.textView2);
			textView.setTextColor(Color.BLACK);

			TextInfo info = mData.get(position);
			textView.setText(info.mText);
			textView.setTextColor(info.mColor);

			return itemView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.buttoncancel:

			finish();
			break;

		case R.id.buttonture:
			// With no fetched items there is nothing to return, so the button does nothing and the
			// screen stays open.
			if (mSchoolBeanList.isEmpty()) {
				break;
			}
			Intent intent1 = new Intent(SingleWheelViewActivity.this,
					MyEditorAddressManageActivity.class);
			// mCurProvince indexes mSchoolBeanList directly, which holds because wheel row i was
			// built from item i.
			intent1.putExtra("id", mSchoolBeanList.get(mCurProvince).getId());
			intent1.putExtra("name", mSchoolBeanList.get(mCurProvince)
					.getName());
			// The caller gets the "id" and "name" extras with RESULT_OK, whereas cancel finishes
			// without setting a result.
			setResult(RESULT_OK, intent1);
			finish();
			break;
		default:
			break;

		}
	}

	// 获取数据
	public void itemll() {
		// 创建FinalHttp
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(SingleWheelViewActivity.this,
						"网络异常！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String s) {
				try {
					JSONObject json = new JSONObject(s);
					// A status of "0" marks success. Any other status gets the same network-error
					// toast as a transport failure, and the list stays unchanged.
					if (json.getString("status").equals("0")) {

						JSONArray jArray = json.getJSONArray("data");

						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jsonObject = jArray.getJSONObject(i);
							// Each entry needs both "id" and "name". A missing key throws
							// JSONException, which jumps to the catch after any earlier entries
							// have already been added.
							mSchoolBeanList
									.add(new SchoolBean(jsonObject
											.getString("id"), jsonObject
											.getString("name")));
						}
						// prepareData runs only once the whole array has been parsed, so the wheel
						// is filled from the complete list.
						prepareData();
					} else {
						Toast.makeText(SingleWheelViewActivity.this,
								"网络异常！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A malformed response is logged and reported; the wheel keeps whatever it
					// already held.
					e.printStackTrace();
					Toast.makeText(SingleWheelViewActivity.this,
							"网络异常！", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

}
