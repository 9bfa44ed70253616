/*
 * Shows three linked wheels for picking a province, a city and a district from the bundled
 * area.json asset, and hands the chosen names and ids back to the caller as an OK result.
 * prepareData parses the asset into a tree of CityDataBean. It fills the province wheel, plus the
 * cities of the first province and the districts of that province's first city. Item-selected
 * listeners on the province and city wheels rebuild the lists beneath them. The end-fling listener
 * records where each wheel settles in mCurProvince, mCurCity and mCurRegion, which the confirm
 * button reads to build its result.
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
import com.bribetia.weixiaowang.bean.RegionlistBean;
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

public class WheelViewDateActivity extends Activity implements View.OnClickListener{
	/**
	 * These TextInfo lists are handed to the adapters by reference in setData, so clear() and
	 * add() on them change what the wheels show; setData is called again afterwards to notify the
	 * wheel.
	 */
	ArrayList<TextInfo> mProvince = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mCity = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mRegion = new ArrayList<TextInfo>();
	/**
	 * Parsed area tree, indexed by province, then by position in getCityList(), then by position
	 * in getRegionlist().
	 */
	private ArrayList<CityDataBean> mCityDataBeanList;
	private List<String> mProvinceData = new ArrayList<String>();
	private List<String> mCityData = new ArrayList<String>();
	private List<String> mRegionData = new ArrayList<String>();
    private Button buttonture;  
    private Button buttoncancel;
	WheelView mProvinceWheel = null;// 省
	WheelView mCityWheel = null;// 市
	WheelView mRegionWheel = null;// 县区

	/**
	 * Positions in mProvince, mCity and mRegion that onClick reads. The end-fling listener writes
	 * them, and the item-selected listeners reset the city and region values to 0 when a wheel
	 * above them changes.
	 */
	int mCurProvince=0;
	int mCurCity=0;
	int mCurRegion=0;
	/**
	 * Province position last reported by the province wheel's item-selected listener; the city
	 * listener uses it to find the province whose city list it reads.
	 */
	int mcity=0;

	/**
	 * Stores the new index only when it differs from the current one, so an equal value leaves the
	 * state as it is.
	 */
	private void setProvince(int index) {
		if (index == mCurProvince)
			return;
		mCurProvince = index;
	}

	private void setCity(int index) {
		if (index == mCurCity)
			return;
		mCurCity = index;
	}
	
	private void setRegion(int index) {
		if (index == mCurRegion)
			return;
		mCurRegion = index;
	}

	/** 滚动结束监听. */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {

		@Override
		public void onEndFling(TosGallery v) {
			// A position of -1 means nothing is selected, so each branch reads its list only when
			// index > -1. The lists are built with mIndex equal to the loop counter, so mIndex
			// matches the list position.
			int index = v.getSelectedItemPosition();
			if (v == mRegionWheel && index > -1) {
				TextInfo tag = (TextInfo) mRegion.get(index);
				setRegion(tag.mIndex);
			} else if (v == mCityWheel && index > -1) {
				TextInfo tag = (TextInfo) mCity.get(index);
				setCity(tag.mIndex);
			} else if (v == mProvinceWheel && index > -1) {
				TextInfo tag = (TextInfo) mProvince.get(index);
				setProvince(tag.mIndex);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawableResource(R.color.white);
		setContentView(R.layout.wheel_date);
		mCityDataBeanList = new ArrayList<CityDataBean>();
		mProvinceWheel = (WheelView) findViewById(R.id.wheel_province);
		mCityWheel = (WheelView) findViewById(R.id.wheel_city);
		mRegionWheel = (WheelView) findViewById(R.id.wheel_region);
	
		// 滚动停止监听
		mProvinceWheel.setOnEndFlingListener(mListener);
		mCityWheel.setOnEndFlingListener(mListener);
		mRegionWheel.setOnEndFlingListener(mListener);

		// 播放切换音效
		mProvinceWheel.setSoundEffectsEnabled(true);
		mCityWheel.setSoundEffectsEnabled(true);
		mRegionWheel.setSoundEffectsEnabled(true);

		 // Each adapter starts with no data and reports a count of 0; prepareData supplies the
		 // lists.
		 mProvinceWheel.setAdapter(new WheelTextAdapter(this, false));
		 mCityWheel.setAdapter(new WheelTextAdapter(this, true));
		 mRegionWheel.setAdapter(new WheelTextAdapter(this, true));
		 buttonture =(Button) findViewById(R.id.buttonture);
		 buttoncancel=(Button) findViewById(R.id.buttoncancel);
		 buttoncancel.setOnClickListener(this);
		 buttonture.setOnClickListener(this);
		// Runs after the adapters are set, because prepareData casts getAdapter() to
		// WheelTextAdapter.
		prepareData();

	}
	@SuppressWarnings("unchecked")
	private void prepareData() {
		  String area_str = FileUtil.readAssets(this, "area.json");
		  
	      Cityjson cj = new Cityjson();
	      
			try {
				// On a JSON error the stack trace is printed and mCityDataBeanList keeps the empty
				// list created in onCreate.
				mCityDataBeanList = cj.getJSONParserResult(area_str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		for(int i=0;i<mCityDataBeanList.size();i++){
			mProvince.add(new TextInfo(i, mCityDataBeanList.get(i).getProvincename(), false));
		}
		// The starting city and district lists come from province 0 and its first city, matching
		// the setSelection(0) calls below.
		for(int i=0;i<mCityDataBeanList.get(0).getCityList().size();i++){
			mCity.add(new TextInfo(i,mCityDataBeanList.get(0).getCityList().get(i).getCityname(), false));
		}
		for(int i=0;i<mCityDataBeanList.get(0).getCityList().get(0).getRegionlist().size();i++){
			mRegion.add(new TextInfo(i,mCityDataBeanList.get(0).getCityList().get(0).getRegionlist().get(i).getRegionname(), false));
		}
		((WheelTextAdapter) mProvinceWheel.getAdapter()).setData(mProvince);
		mProvinceWheel.setSelection(0);
		((WheelTextAdapter) mCityWheel.getAdapter()).setData(mCity);
		mCityWheel.setSelection(0);
		((WheelTextAdapter) mRegionWheel.getAdapter()).setData(mRegion);
		mRegionWheel.setSelection(0);
		// Example: choosing the province at position 3 sets mcity to 3, rebuilds mCity from
		// province 3's cities, rebuilds mRegion from that province's first city, and moves both
		// lower wheels back to index 0.
		mProvinceWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
     	    @Override
     	    public void onItemSelected(TosAdapterView<?> parent, View view, int position,
     	                               long id) {
     	    	mcity=position;
     	    	mCurCity=0;
     	    	mCurRegion=0;
     	    	// Both lists are emptied before they are refilled, because the adapters hold these
     	    	// same list objects.
     	    	mCity.clear();
     	    	mRegion.clear();
     	    	for(int i=0;i<mCityDataBeanList.get(position).getCityList().size();i++){
     	    		mCity.add(new TextInfo(i,mCityDataBeanList.get(position).getCityList().get(i).getCityname(), false));
     	    	}
     	    	((WheelTextAdapter) mCityWheel.getAdapter()).setData(mCity);
     		    mCityWheel.setSelection(0);
     		    for(int i=0;i<mCityDataBeanList.get(position).getCityList().get(0).getRegionlist().size();i++){
     	    		mRegion.add(new TextInfo(i,mCityDataBeanList.get(position).getCityList().get(0).getRegionlist().get(i).getRegionname(), false));
     	    	}
     	    	((WheelTextAdapter) mRegionWheel.getAdapter()).setData(mRegion);
     	      	mRegionWheel.setSelection(0);
   	    }
     	
     	    @Override
     	    public void onNothingSelected(TosAdapterView<?> parent) {
     	    }
     	});
		mCityWheel.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
     	    @Override
     	    public void onItemSelected(TosAdapterView<?> parent, View view, int position,
     	                               long id) {
     	    	// Districts are looked up through mcity, the province from the last province
     	    	// selection, combined with the newly selected city position.
     	    	mRegion.clear();
     	    	mCurRegion=0;
     	    	for(int i=0;i<mCityDataBeanList.get(mcity).getCityList().get(position).getRegionlist().size();i++){
     	    		mRegion.add(new TextInfo(i,mCityDataBeanList.get(mcity).getCityList().get(position).getRegionlist().get(i).getRegionname(), false));
     	    	}
     	    	((WheelTextAdapter) mRegionWheel.getAdapter()).setData(mRegion);
     	    	mRegionWheel.setSelection(0);
      	    	}

			@Override
			public void onNothingSelected(TosAdapterView<?> arg0) {
			}
		});
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		case R.id.buttoncancel :
			      finish();
			break;
		case R.id.buttonture:
		    // Names are read by the fling-tracked indices, which point into the lists the wheels
		    // currently show.
		    String sProvince=mProvince.get(mCurProvince).mText.toString();

		    String sCity = mCity.get(mCurCity).mText.toString();
		    String sRegion="";
		    // A city with no districts gives an empty district name here and a regionid of "0"
		    // below.
		    if(mCityDataBeanList.get(mCurProvince).getCityList().get(mCurCity).getRegionlist().size()==0){
		    	 sRegion="";
		    }else{
		    	 sRegion= mRegion.get(mCurRegion).mText.toString();
		    }
		    Intent  intent = new Intent(this,MyEditorAddressManageActivity.class);
		    intent.putExtra("provincename", sProvince);
		    intent.putExtra("cityname", sCity);
		    intent.putExtra("regionname", sRegion);
		    intent.putExtra("provinceid", mCityDataBeanList.get(mCurProvince).getProvinceid());
		    intent.putExtra("cityid",mCityDataBeanList.get(mCurProvince).getCityList().get(mCurCity).getCityid() );
		    if(mCityDataBeanList.get(mCurProvince).getCityList().get(mCurCity).getRegionlist().size()==0){
		    	 intent.putExtra("regionid", "0");
		    }
		    else{
		    	intent.putExtra("regionid", mCityDataBeanList.get(mCurProvince).getCityList().get(mCurCity).getRegionlist().get(mCurRegion).getRegionid() );
		    }
		    // The intent is passed to setResult rather than started, so the calling activity
		    // receives these extras as an OK result when this one finishes.
		    setResult(Activity.RESULT_OK, intent);  
		    finish();
			break;
		}
	}

	/**
	 * One wheel row. mIndex is the row's position in its source list and mText is its label.
	 * mColor becomes blue only when the row is created as selected; every caller here passes
	 * false, so rows stay black.
	 */
	protected class TextInfo {
		public int mIndex;
		public String mText;
		public boolean mIsSelected = false;
		public boolean mIsfull = false;
		public int mColor = Color.BLACK;
		public int mColorStatus = Color.RED;

		public TextInfo(int index, String text, boolean isSelected) {
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;
			if (isSelected == true)
				mColor = Color.BLUE;
		}
	}

	/**
	 * Renders each TextInfo of the current list as an inflated wheel_item row.
	 */
	protected class WheelTextAdapter extends BaseAdapter {
		ArrayList<TextInfo> mData = null;
		int mWidth = -1;
		int mHeight = 50;
		Context mContext = null;
		boolean isSingle = false;

		public WheelTextAdapter(Context context, boolean single) {
			mContext = context;
			isSingle = single;
			// The default height of 50 is passed through Utils.pixelToDp with this context.
			mHeight = (int) Utils.pixelToDp(context, mHeight);
		}

		/**
		 * Keeps the caller's list itself, so later changes to that list show up after the next
		 * notifyDataSetChanged.
		 */
		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		public void setSingle(boolean single) {
			isSingle = single;
			notifyDataSetChanged();
		}

		/**
		 * The height goes through the same pixelToDp conversion as the default in the constructor.
		 */
		public void setItemSize(int width, int height) {
			mWidth = width;
			mHeight = (int) Utils.pixelToDp(mContext, height);
		}

		@Override
		public int getCount() {
			// Returns 0 until setData supplies a list, so the wheels render empty before
			// prepareData.
			return (mData != null ? mData.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			new TextView(mContext);
			// Every call inflates a fresh row and ignores convertView.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.wheel_item, null);
			TextView textView = (TextView) view.findViewById(R.id.textView2);
			textView.setTextColor(Color.BLACK);
			TextInfo textinfo = mData.get(position);
			textView.setText(textinfo.mText);
			// Overrides the black set above with the row's own color.
			textView.setTextColor(textinfo.mColor);
			return view;
		}

	}
}
