/*
 * Lets the user choose a province and then a city from two linked wheels, and returns the names
 * and ids of both to the caller. prepareData reads the bundled area.json asset and parses it into
 * CityDataBean entries, each a province with its list of cities. It fills the province wheel, and
 * fills the city wheel with the first province's cities. Selecting a province rebuilds the city
 * rows in place and resets the city choice to the top. Ending a fling on either wheel stores that
 * wheel's row index in mCurProvince or mCurCity, and the confirm button reads both indexes to
 * build the result intent.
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

import com.bribetia.weixiaowang.bean.CityDataBean;
import com.bribetia.weixiaowang.bean.CityListBean;
import com.bribetia.weixiaowang.json.Cityjson;
import com.bribetia.weixiaowang.personal.activity.MyEditorAddressManageActivity;
import com.bribetia.weixiaowang.view.wheelview.TosAdapterView;
import com.bribetia.weixiaowang.view.wheelview.TosGallery;
import com.bribetia.weixiaowang.view.wheelview.Utils;
import com.bribetia.weixiaowang.view.wheelview.WheelView;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WheelViewAddressActivity extends Activity implements
		View.OnClickListener {

	private Button buttonture;
	private Button buttoncancel;
	// 省/市的显示数据
	ArrayList<TextInfo> mProvince = new ArrayList<WheelViewAddressActivity.TextInfo>();

	/**
	 * City rows for the currently selected province. The same list object is given to the city
	 * adapter and is cleared and refilled whenever the province selection changes.
	 */
	ArrayList<TextInfo> mCity = new ArrayList<WheelViewAddressActivity.TextInfo>();

	/**
	 * Parsed area data. Entry i is the province shown at province row i, and its city list lines
	 * up one-to-one with the city rows built from it.
	 */
	private ArrayList<CityDataBean> mCityDataBeanList;

	private List<String> mProvinceData = new ArrayList<String>();

	private List<String> mCityData = new ArrayList<String>();

	WheelView mProvinceWheel = null;
	WheelView mCityWheel = null;

	/**
	 * Indexes of the chosen province and city. Both start at 0 to match the setSelection(0) calls;
	 * the city index also resets to 0 on a province change.
	 */
	int mCurProvince = 0;
	int mCurCity = 0;
	int mcity = 0;

	/**
	 * 滚动到最后的处理
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {

		@Override
		public void onEndFling(TosGallery v) {
			int pos = v.getSelectedItemPosition();

			// Both wheels share this listener, so the wheel reference decides which index to
			// update. A negative position means no selection and is skipped.
			if (v == mCityWheel && pos > -1) {
				TextInfo info = mCity.get(pos);
				setCity(info.mIndex);
			} else if (v == mProvinceWheel && pos > -1) {
				TextInfo info = mProvince.get(pos);
				setProvince(info.mIndex);

			}
		}
	};

	/**
	 * 设置省份
	 * 
	 * @param provinceIndex
	 *            省份索引
	 */
	private void setProvince(int provinceIndex) {
		if (provinceIndex != mCurProvince) {
			mCurProvince = provinceIndex;

		}
	}

	/**
	 * 设置城市
	 * 
	 * @param cityIndex
	 *            城市索引
	 */
	private void setCity(int cityIndex) {
		if (cityIndex != mCurCity) {
			mCurCity = cityIndex;
		}

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setBackgroundDrawableResource(R.color.white);
		setContentView(R.layout.wheel_address);
		mCityDataBeanList = new ArrayList<CityDataBean>();
		mProvinceWheel = (WheelView) findViewById(R.id.wheel_province);
		mCityWheel = (WheelView) findViewById(R.id.wheel_city);
		mProvinceWheel.setOnEndFlingListener(mListener);
		mCityWheel.setOnEndFlingListener(mListener);
		mProvinceWheel.setSoundEffectsEnabled(true);
		mCityWheel.setSoundEffectsEnabled(true);
		mProvinceWheel.setAdapter(new WheelTextAdapter(this, false));
		mCityWheel.setAdapter(new WheelTextAdapter(this, true));
		buttonture = (Button) findViewById(R.id.buttonture);
		buttoncancel = (Button) findViewById(R.id.buttoncancel);
		buttoncancel.setOnClickListener(this);
		buttonture.setOnClickListener(this);

		// The data comes from a local asset and is read within onCreate, so both wheels are filled
		// before any interaction.
		prepareData();
	}

	private void prepareData() {
		String area_str = FileUtil.readAssets(this, "area.json");
		Cityjson cj = new Cityjson();
		try {
			// On a JSONException the stack trace is printed, and the empty list created in
			// onCreate stays in place.
			mCityDataBeanList = cj.getJSONParserResult(area_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < mCityDataBeanList.size(); i++) {
			mProvince.add(new TextInfo(i, mCityDataBeanList.get(i)
					.getProvincename(), false));
		}
		// The city wheel starts with the first province's cities, which agrees with the province
		// wheel's initial row 0.
		for (int i = 0; i < mCityDataBeanList.get(0).getCityList().size(); i++) {
			mCity.add(new TextInfo(i, mCityDataBeanList.get(0).getCityList()
					.get(i).getCityname(), false));
		}
		((WheelTextAdapter) mProvinceWheel.getAdapter()).setData(mProvince);
		mProvinceWheel.setSelection(0);
		((WheelTextAdapter) mCityWheel.getAdapter()).setData(mCity);
		mCityWheel.setSelection(0);

		// 切换省份时刷新城市列表
		mProvinceWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {

			// This listener, not the end-fling one, rebuilds the city rows. mCurProvince is
			// updated separately, when a fling on the province wheel ends.
			@Override
			public void onItemSelected(TosAdapterView<?> parent, View view,
					int position, long id) {
				mcity = position;
				// Clearing and refilling the list the adapter already holds, then calling setData,
				// is what makes the city wheel redraw with the new province's cities.
				mCity.clear();
				for (int s = 0; s < mCityDataBeanList.get(position)
						.getCityList().size(); s++) {
					mCity.add(new TextInfo(s, mCityDataBeanList.get(position)
							.getCityList().get(s).getCityname(), false));
				}
				((WheelTextAdapter) mCityWheel.getAdapter()).setData(mCity);
				// Without this reset a stale index could point past the new list. For example,
				// city 5 chosen in a province with 8 cities, followed by a switch to one with 3,
				// would make mCity.get(5) fail on confirm.
				mCityWheel.setSelection(0);
				mCurCity = 0;
			}

			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {

			}
		});
		// The city wheel's selection listener does nothing, so the chosen city is tracked only
		// through the end-fling listener.
		mCityWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {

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

			// Every call inflates a new row view and ignores convertView; the text colour comes
			// from the row's TextInfo.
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
			// 返回选中的省市
			String sProvince = mProvince.get(mCurProvince).mText.toString();
			// mCurCity indexes the current mCity rows, which were built from the province at the
			// position last passed to onItemSelected.
			String sCity = mCity.get(mCurCity).mText.toString();

			Intent intent1 = new Intent(WheelViewAddressActivity.this,
					MyEditorAddressManageActivity.class);
			intent1.putExtra("provincename", sProvince);
			intent1.putExtra("cityname", sCity);
			// The ids are looked up with the same two indexes in mCityDataBeanList, relying on
			// wheel row i having been built from entry i.
			intent1.putExtra("provinceid", mCityDataBeanList.get(mCurProvince)
					.getProvinceid());
			intent1.putExtra("cityid", mCityDataBeanList.get(mCurProvince)
					.getCityList().get(mCurCity).getCityid());

			// The caller gets provincename, cityname, provinceid and cityid with RESULT_OK,
			// whereas cancel finishes without setting a result.
			setResult(RESULT_OK, intent1);
			finish();
			break;
		default:
			break;

		}
	}

}
