/*
 * Hosts a one-tab TabHost whose content is a MagazineSortActivity intent carrying filter extras,
 * and lets the user narrow that list by place and by one filter. A three-level province, city and
 * region picker fills its lists from the area.json asset. The chosen ids are saved to
 * SharedPreferences and restored in onCreateView. A popup of two lists (groups on the left,
 * options on the right) sets the filter strings. After any address or filter change,
 * prepareIntent, setupIntent and prepareView run in that order to rebuild the tab with the new
 * extras, and MyApplication's address-show flag mirrors the picker panel's visibility.
 */
package com.bribetia.weixiaowang.fragment;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.adapter.AddressSelectAdapter;
import com.bribetia.weixiaowang.adapter.ClassFirstClassAdapter;
import com.bribetia.weixiaowang.adapter.ClassSecondClassAdapter;
import com.bribetia.weixiaowang.bean.AgeTypeBean;
import com.bribetia.weixiaowang.bean.CityDataBean;
import com.bribetia.weixiaowang.bean.CityListBean;
import com.bribetia.weixiaowang.bean.FirstClassItem;
import com.bribetia.weixiaowang.bean.RegionlistBean;
import com.bribetia.weixiaowang.bean.SecondClassItem;
import com.bribetia.weixiaowang.common.FileUtil;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.ScreenUtils;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.json.AgeTypeListjson;
import com.bribetia.weixiaowang.json.Cityjson;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.magazine.MagazineSortActivity;
import com.bribetia.weixiaowang.magazine.SearchActivity;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class MagazineFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	View view;
	private ImageView img_menu;
	/**
	 * Static, so it is shared by every instance of this fragment; it is assigned in onCreateView,
	 * and the static setCurrentTabByTag relies on that having happened.
	 */
	public static TabHost mTabHost = null;
	public Intent mSort;
	public final String TAB_SORT = "sort";
	public int mCurTabId = R.id.menu_1;
	LinearLayout menu_1, menu_3;
	TextView tv_addressSelect, tv_goodsSelect;
	private RelativeLayout rl_shopcart, rl_search;
	/**
	 * Gates search, the address toggle and the filter popup; it is set from a restored province id
	 * or by a completed pick in the address lists.
	 */
	private boolean isAdressSelected = false;
	private View darkView;
	private Animation animIn;
	private Animation animOut;
	AddressShowMsgReceiver msgReceiver;
	MyApplication myAplication;
	private LocalActivityManager activityGroup;
	private ListView leftLV, rightLV;
	private RelativeLayout il_address_select;
	private PopupWindow popupWindow;
	private List<FirstClassItem> firstList;
	private List<SecondClassItem> secondList;
	private ArrayList<SecondClassItem> priceList;
	private ArrayList<SecondClassItem> scoreList;
	private ArrayList<SecondClassItem> enumList;
	private ArrayList<SecondClassItem> ageList;
	/**
	 * Filter values sent as extras to the tab's activity; an empty string means no limit on that
	 * field, so "101" with an empty end_price is an open-ended range.
	 */
	private String begin_price = "";
	private String end_price = "";
	/**
	 * Location ids; the restore check in onCreateView treats an empty province_id as no address
	 * chosen.
	 */
	private String province_id = "";
	private String city_id = "";
	private String region_id = "";
	private String age_id = "";
	private String score_item = "";
	private String type_id = "";
	private ListView lv_address_select, lv_city_select, lv_region_select;
	private ScrollView sl_address_one, sl_address_two, sl_address_three;
	// =============================地址选择===========================
	// 数据集
	private ArrayList<CityDataBean> mCityDataBeanList;
	// 记录当前选中项
	private int mCurProvince;
	private int mCurCity;
	private int mCurRegion;
	// 省市区数据集
	AddressSelectAdapter cityAdapter;
	ArrayList<SecondClassItem> cityList;
	AddressSelectAdapter regionAdapter;
	ArrayList<SecondClassItem> regionList;
	private TextView tv_city, tv_region;
	/**
	 * savaddress is the label that is persisted and shown on the address menu (city, or city plus
	 * region); address also carries the province name.
	 */
	private String address, city, province, address_name,savaddress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_magazine, container, false);

		// Registers for "ACTIION_ADDRESS_SHOW_CHANGE" so another component can hide the address
		// panel; onDestroy unregisters it.
		myAplication = (MyApplication) getActivity().getApplication();
		msgReceiver = new AddressShowMsgReceiver();
		IntentFilter intentFilter3 = new IntentFilter();
		intentFilter3.addAction("ACTIION_ADDRESS_SHOW_CHANGE");
		getActivity().registerReceiver(msgReceiver, intentFilter3);
		// TabHost.setup needs a LocalActivityManager to run intent-based tab content inside this
		// fragment, and the manager must receive dispatchCreate before any tab starts.
		activityGroup = new LocalActivityManager(
				getActivity(), true);
		activityGroup.dispatchCreate(savedInstanceState);

		img_menu = (ImageView) view.findViewById(R.id.img_menu);
		img_menu.setOnClickListener(this);

		rl_shopcart = (RelativeLayout) view.findViewById(R.id.rl_shopcart);
		rl_shopcart.setOnClickListener(this);
		rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
		rl_search.setOnClickListener(this);

		mTabHost = (TabHost) view.findViewById(R.id.my_tab);
		mTabHost.setup(activityGroup);

		// Restores the address saved by saveAddressid, so a returning user skips the picker.
		SharedPreferences sp = getActivity().getSharedPreferences("WeiXiaoWang",
				Context.MODE_PRIVATE);	
		province_id = sp.getString("magazine_province_id", "");
		city_id = sp.getString("magazine_city_id", "");
		region_id = sp.getString("magazine_region_id", "");
		address_name=sp.getString("magazine_address_name", "");

		tv_addressSelect = (TextView) view.findViewById(R.id.menu_1_text);
		tv_goodsSelect = (TextView) view.findViewById(R.id.menu_3_text);
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),
				"yuan.ttf");
		tv_addressSelect.setTypeface(type);
		tv_goodsSelect.setTypeface(type);
		findView();
		// initData must run before initPopup, because initPopup reads firstList.get(0) to fill the
		// right list.
		initData();
		initPopup();
		il_address_select = (RelativeLayout) view
				.findViewById(R.id.il_address_select);// 地址选择显示框
		initAddressPopup();
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_region = (TextView) view.findViewById(R.id.tv_region);
		// A saved province builds the tab right away and hides the picker; otherwise the tab stays
		// empty, and the menu listeners are not attached until a pick calls prepareView.
		if (!province_id.equals("")) {
			isAdressSelected = true;
			il_address_select.setVisibility(View.INVISIBLE);
			myAplication.setIsAddressAhow(false);
			tv_addressSelect.setText(address_name);
			prepareIntent();
            setupIntent();
            prepareView();
			
		}
		return view;
	}

	private void findView() {

		darkView = view.findViewById(R.id.main_darkview);
		animIn = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_in_anim);
		animOut = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_out_anim);
	}

	/**
	 * Builds the four filter groups shown in the popup's left list, each starting with a "全部"
	 * entry; the age and type groups get more entries later, when their async requests succeed.
	 */
	private void initData() {
		firstList = new ArrayList<FirstClassItem>();
		priceList = new ArrayList<SecondClassItem>();
		priceList.add(new SecondClassItem(100, "全部"));
		priceList.add(new SecondClassItem(101, "0-50元"));
		priceList.add(new SecondClassItem(102, "51-100元"));
		priceList.add(new SecondClassItem(103, "100元以上"));
		firstList.add(new FirstClassItem(1, "价格区间", priceList));

		ageList = new ArrayList<SecondClassItem>();
		ageList.add(new SecondClassItem(99, "全部"));
		itemllAge();
		firstList.add(new FirstClassItem(2, "年龄区间", ageList));

		enumList = new ArrayList<SecondClassItem>();
		enumList.add(new SecondClassItem(98, "全部"));
		itemllEnum();
		firstList.add(new FirstClassItem(3, "杂志类别", enumList));
		scoreList = new ArrayList<SecondClassItem>();
		scoreList.add(new SecondClassItem(3, "全部"));
		scoreList.add(new SecondClassItem(1, "积分商品"));
		firstList.add(new FirstClassItem(4, "是否积分", scoreList));
	}

	@Override
	public void onClick(View arg0) {
		// Every branch except the menu and the cart needs an address first, shown by
		// isAdressSelected; without it a toast asks the user to choose a region.
		switch (arg0.getId()) {
		case R.id.img_menu:
			showLeftFragment();
			break;
		case R.id.rl_shopcart:
			// An empty "userid" in preferences means nobody is logged in, so the cart opens the
			// login screen instead.
			if (getActivity()
					.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE)
					.getString("userid", "").equals("")) {
				gotoLogin();
			} else {
				Intent intent = new Intent(getActivity(),
						ShoppingCartActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.rl_search:
			if (isAdressSelected) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// Search gets the same location ids as the tab, plus a fixed "model" of "0".
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				intent.putExtra("region_id", region_id);
				intent.putExtra("model", "0");
				startActivity(intent);
			} else {
				Tools.showToast("请先选择区域", getActivity());
			}

			break;
		case R.id.menu_1:
			if (isAdressSelected) {
				// Toggles the address picker panel and keeps MyApplication's flag in step with its
				// visibility.
				if (il_address_select.getVisibility() == View.VISIBLE) {
					il_address_select.setVisibility(View.INVISIBLE);
					myAplication.setIsAddressAhow(false);
				} else {
					il_address_select.setVisibility(View.VISIBLE);
					myAplication.setIsAddressAhow(true);
				}
			} else {
				Tools.showToast("请先选择区域", getActivity());
			}

			break;
		case R.id.menu_3:
			if (isAdressSelected) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					// Anchors the popup below the divider line and fades in the dark overlay; the
					// dismiss listener in initPopup fades it out again.
					popupWindow.showAsDropDown(view
							.findViewById(R.id.main_div_line));
					popupWindow.setAnimationStyle(-1);

					darkView.startAnimation(animIn);
					darkView.setVisibility(View.VISIBLE);
				}
			} else {
				Tools.showToast("请先选择区域", getActivity());
			}

			break;
		}

	}

	/**
	 * Opens the host's side menu; the cast assumes the fragment sits in MainActivity.
	 */
	private void showLeftFragment() {
		if (getActivity() != null) {
			MainActivity ra = (MainActivity) getActivity();
			ra.showMenu();
		}
	}

	/**
	 * Attaches the menu click listeners and selects the single tab; it must follow setupIntent, or
	 * the tag "sort" has no tab to select.
	 */
	private void prepareView() {

		menu_1 = (LinearLayout) view.findViewById(R.id.menu_1);
		menu_3 = (LinearLayout) view.findViewById(R.id.menu_3);
		menu_1.setOnClickListener(this);
		menu_3.setOnClickListener(this);

		mTabHost.setCurrentTabByTag(TAB_SORT);

	}

	private void prepareIntent() {
		// Clears the tabs first, so the following setupIntent leaves exactly one tab under
		// TAB_SORT, carrying the current filter and location values.
		mTabHost.clearAllTabs();
		mSort = new Intent(getActivity(), MagazineSortActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mSort.putExtra("begin_price", begin_price);
		mSort.putExtra("end_price", end_price);
		mSort.putExtra("province_id", province_id);
		mSort.putExtra("city_id", city_id);
		mSort.putExtra("region_id", region_id);
		mSort.putExtra("age_id", age_id);
		mSort.putExtra("score_item", score_item);
		mSort.putExtra("type_id", type_id);

	}

	private void setupIntent() {
		mTabHost.addTab(buildTabSpec(TAB_SORT, R.string.sort,
				R.drawable.my_logo, mSort));

	}

	/**
	 * Builds a tab with a label and icon whose content is the given intent, started by the
	 * LocalActivityManager given to setup.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resId,
			final Intent content) {
		return mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel), getResources().getDrawable(resId))
				.setContent(content);

	}

	public static void setCurrentTabByTag(String tag) {
		mTabHost.setCurrentTabByTag(tag);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * The popup is the full screen width and two-thirds of its height, and it is focusable, so it
	 * takes touches and key presses while shown.
	 */
	private void initPopup() {
		popupWindow = new PopupWindow(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.class_popup_layout, null);
		leftLV = (ListView) view.findViewById(R.id.pop_listview_left);
		rightLV = (ListView) view.findViewById(R.id.pop_listview_right);
		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setHeight(ScreenUtils.getScreenH(getActivity()) * 2 / 3);
		popupWindow.setWidth(ScreenUtils.getScreenW(getActivity()));
		// On dismiss, hides the overlay and scrolls both lists back to the top.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				darkView.startAnimation(animOut);
				darkView.setVisibility(View.GONE);
				leftLV.setSelection(0);
				rightLV.setSelection(0);

			}
		});

		final ClassFirstClassAdapter firstAdapter = new ClassFirstClassAdapter(
				getActivity(), firstList);
		leftLV.setAdapter(firstAdapter);
		// secondList is a copy that the right adapter owns; updateSecondListView replaces its
		// contents instead of swapping adapters.
		secondList = new ArrayList<SecondClassItem>();
		secondList.addAll(firstList.get(0).getSecondList());
		final ClassSecondClassAdapter secondAdapter = new ClassSecondClassAdapter(
				getActivity(), secondList);
		rightLV.setAdapter(secondAdapter);

		// 左菜单
		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				List<SecondClassItem> list = firstList.get(position)
						.getSecondList();
				// A group with no options counts as a final choice and reports secondId -1; each
				// group built in initData starts with one entry, so those groups take the else
				// path.
				if (list == null || list.size() == 0) {
					popupWindow.dismiss();
					int firstId = firstList.get(position).getId();
					String selectedName = firstList.get(position).getName();
					handleResult(firstId, -1, selectedName);
				} else {
					ClassFirstClassAdapter adapter = (ClassFirstClassAdapter) parent
							.getAdapter();
					// Tapping the group that is already selected does nothing, so the right list
					// keeps its contents.
					if (adapter.getSelectedPosition() != position) {
						adapter.setSelectedPosition(position);
						adapter.notifyDataSetChanged();
						updateSecondListView(list, secondAdapter);
					}
				}
			}
		});

		// 右菜单
		rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				popupWindow.dismiss();
				// The option is read from the group selected in the left adapter, so position
				// indexes that group's own option list.
				int firstPosition = firstAdapter.getSelectedPosition();
				int firstId = firstList.get(firstPosition).getId();
				int secondId = Integer.valueOf(firstList.get(firstPosition)
						.getSecondList().get(position).getId());
				String selectedName = firstList.get(firstPosition)
						.getSecondList().get(position).getName();
				firstList.get(firstPosition).getSecondList().get(position)
						.getId();
				
				// Only one filter field is active at a time: each choice clears the others. For
				// example, price option 2 gives begin_price "51" and end_price "100", with age,
				// type and points emptied.
				switch (firstPosition) {
				case 0:
					switch (position) {
					case 0:
						type_id = "";
						begin_price = "";
						end_price = "";
						age_id = "";
						score_item = "";
						break;
					case 1:
						type_id = "";
						begin_price = "0";
						end_price = "50";
						age_id = "";
						score_item = "";
						break;
					case 2:
						type_id = "";
						begin_price = "51";
						end_price = "100";
						age_id = "";
						score_item = "";
						break;
					case 3:
						type_id = "";
						begin_price = "101";
						end_price = "";
						age_id = "";
						score_item = "";
						break;
					}

					break;
				case 1:
					if(position==0){
						age_id = "";
						begin_price = "";
						end_price = "";
						score_item = "";
						type_id = "";
					}else{
						// Position 0 is the "全部" entry; later positions line up with the age
						// entries appended by itemllAge.
						age_id = String.valueOf(ageList.get(position).getId());
						begin_price = "";
						end_price = "";
						score_item = "";
						type_id = "";
					}
					
					break;
				case 2:
					if(position==0){
						age_id = "";
						begin_price = "";
						end_price = "";
						score_item = "";
						type_id = "";
					}else{
						type_id = String.valueOf(enumList.get(position).getId());
						begin_price = "";
						end_price = "";
						score_item = "";
						age_id = "";
					}					
					break;
				// Points option 1 sets score_item "1"; option 0 leaves no points filter.
				case 3:
					type_id = "";
					age_id = "";
					begin_price = "";
					end_price = "";
					switch (position) {
					case 0:
						score_item = "";
						break;
					case 1:
						score_item = "1";
						break;
					}
					break;
				}
				handleResult(firstId, secondId, selectedName);

			}
		});
	}

	/**
	 * Refills the right list in place and tells its adapter to redraw.
	 */
	private void updateSecondListView(List<SecondClassItem> list,
			ClassSecondClassAdapter secondAdapter) {
		secondList.clear();
		secondList.addAll(list);
		secondAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tab so the embedded activity restarts with the new extras, then shows the
	 * chosen option's name on the filter menu.
	 */
	private void handleResult(int firstId, int secondId, String selectedName) {
		String str = "first id:" + firstId + ",second id:" + secondId;
		prepareIntent();
		setupIntent();
		prepareView();
		tv_goodsSelect.setText(selectedName);
	}

	private void initAddressPopup() {
		mCityDataBeanList = new ArrayList<CityDataBean>();
		// prepareData replaces the empty list when parsing succeeds; if parsing fails, the empty
		// list stays and the province list has no rows.
		prepareData();
		lv_address_select = (ListView) view.findViewById(R.id.lv_address_select);
		lv_city_select = (ListView) view.findViewById(R.id.lv_city_select);
		lv_region_select = (ListView) view.findViewById(R.id.lv_region_select);
		sl_address_one = (ScrollView) view.findViewById(R.id.sl_address_one);
		sl_address_two = (ScrollView) view.findViewById(R.id.sl_address_two);
		sl_address_three = (ScrollView) view.findViewById(R.id.sl_address_three);
		ImageView img_back = (ImageView) view.findViewById(R.id.img_back);
		ImageView img_region_back = (ImageView) view
				.findViewById(R.id.img_region_back);
		// Goes back from the region panel to the city panel.
		img_region_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sl_address_one.setVisibility(View.INVISIBLE);
				sl_address_two.setVisibility(View.VISIBLE);
				sl_address_three.setVisibility(View.INVISIBLE);
			}
		});

		final ArrayList<SecondClassItem> provinceList = new ArrayList<SecondClassItem>();
		// Province ids are parsed with Integer.valueOf, so each id in area.json must be a decimal
		// integer string.
		for (int i = 0; i < mCityDataBeanList.size(); i++) {
			provinceList.add(new SecondClassItem(Integer
					.valueOf(mCityDataBeanList.get(i).getProvinceid()),
					mCityDataBeanList.get(i).getProvincename()));
		}

		final AddressSelectAdapter firstAdapter = new AddressSelectAdapter(
				getActivity(), provinceList);
		lv_address_select.setAdapter(firstAdapter);
		lv_address_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Refills the city list for the tapped province; a province without cities stays
				// on the first panel and changes nothing else.
				mCurProvince = arg2;
				cityList.clear();
				for (int i = 0; i < mCityDataBeanList.get(arg2).getCityList()
						.size(); i++) {
					cityList.add(new SecondClassItem(Integer
							.valueOf(mCityDataBeanList.get(arg2).getCityList()
									.get(i).getCityid()),
							mCityDataBeanList.get(arg2).getCityList().get(i)
									.getCityname()));
				}

				cityAdapter.notifyDataSetChanged();
				if (cityList.size() > 0) {
					sl_address_one.setVisibility(View.INVISIBLE);
					sl_address_two.setVisibility(View.VISIBLE);
					province = provinceList.get(arg2).getName();
					tv_city.setText(province);
				}
			}
		});

		// cityList and regionList are assigned after the province listener is registered; this
		// works because the listeners only read them when an item is tapped.
		cityList = new ArrayList<SecondClassItem>();
		cityAdapter = new AddressSelectAdapter(getActivity(), cityList);
		lv_city_select.setAdapter(cityAdapter);
		lv_city_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A city that has regions moves on to the region panel; a city without regions is
				// the final choice.
				mCurCity = arg2;
				regionList.clear();
				for (int i = 0; i < mCityDataBeanList.get(mCurProvince)
						.getCityList().get(arg2).getRegionlist().size(); i++) {
					regionList.add(new SecondClassItem(Integer
							.valueOf(mCityDataBeanList.get(mCurProvince)
									.getCityList().get(arg2).getRegionlist()
									.get(i).getRegionid()),
							mCityDataBeanList.get(mCurProvince).getCityList()
									.get(arg2).getRegionlist().get(i)
									.getRegionname()));
				}
				regionAdapter.notifyDataSetChanged();
				if (regionList.size() > 0) {
					city = mCityDataBeanList.get(mCurProvince).getCityList()
							.get(mCurCity).getCityname();
					address = province + city;
					savaddress = city;
					sl_address_one.setVisibility(View.INVISIBLE);
					sl_address_two.setVisibility(View.INVISIBLE);
					sl_address_three.setVisibility(View.VISIBLE);
					tv_region.setText(address);
				} else {
					// With no regions, the city id is reused as region_id. The choice is saved,
					// and the tab is rebuilt just as it is after a region pick.
					city = mCityDataBeanList.get(mCurProvince).getCityList()
							.get(mCurCity).getCityname();
					address = province + city;
					savaddress = city;
					il_address_select.setVisibility(View.INVISIBLE);
					myAplication.setIsAddressAhow(false);
					tv_addressSelect.setText(city);
					isAdressSelected = true;
					province_id = String.valueOf(provinceList.get(
							mCurProvince).getId());
					city_id=String.valueOf(cityList.get(arg2).getId());
					region_id = city_id;
					saveAddressid();
					prepareIntent();
                    setupIntent();
                    prepareView();

				}
			}
		});

		regionList = new ArrayList<SecondClassItem>();
		regionAdapter = new AddressSelectAdapter(getActivity(), regionList);
		lv_region_select.setAdapter(regionAdapter);
		lv_region_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A region tap completes the choice; for example, city "X" and region "Y" make the
				// label "XY", and that label is saved as the address name.
				mCurRegion = arg2;
				address = province + city + regionList.get(arg2).getName();
				savaddress=city + regionList.get(arg2).getName();
				tv_addressSelect.setText(city + regionList.get(arg2).getName());
				il_address_select.setVisibility(View.INVISIBLE);
				myAplication.setIsAddressAhow(false);
				sl_address_one.setVisibility(View.INVISIBLE);
				sl_address_two.setVisibility(View.INVISIBLE);
				sl_address_three.setVisibility(View.VISIBLE);
				isAdressSelected = true;
				province_id = String.valueOf(provinceList.get(
						mCurProvince).getId());
				city_id=String.valueOf(cityList.get(mCurCity).getId());
				region_id = String.valueOf(regionList.get(arg2).getId());
				saveAddressid();
				prepareIntent();
                setupIntent();
                prepareView();

			}
		});

		// Goes back from the city panel to the province panel.
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sl_address_one.setVisibility(View.VISIBLE);
				sl_address_two.setVisibility(View.INVISIBLE);
			}
		});

	}

	/**
	 * Writes the keys that onCreateView reads back; commit writes them synchronously.
	 */
	protected void saveAddressid() {
		SharedPreferences sp = getActivity().getSharedPreferences("WeiXiaoWang",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("magazine_province_id", province_id);
		editor.putString("magazine_city_id", city_id);
		editor.putString("magazine_region_id", region_id);
		editor.putString("magazine_address_name", savaddress);
		editor.commit();

	}

	/**
	 * Loads the bundled area.json asset; a JSONException is printed and the data is left
	 * unchanged.
	 */
	private void prepareData() {
		String area_str = FileUtil.readAssets(getActivity(), "area.json");
		Cityjson cj = new Cityjson();
		try {
			mCityDataBeanList = cj.getJSONParserResult(area_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asynchronously appends age options to ageList. The popup's right list is a copy made when a
	 * group is selected, so entries that arrive later appear only after the group is selected
	 * again.
	 */
	public void itemllAge() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host + "api/res/get_enum?type=item_age";
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				AgeTypeListjson ju = new AgeTypeListjson();
				ArrayList<AgeTypeBean> mAgeTypeBeans = ju.getjson_casedata(t);
				// Status "0" means success; otherwise the server's result text is shown, but only
				// while the fragment is attached to an activity.
				if (ju.status.equals("0")) {
					for (int i = 0; i < mAgeTypeBeans.size(); i++) {
						ageList.add(new SecondClassItem(Integer
								.valueOf(mAgeTypeBeans.get(i).getId()),
								mAgeTypeBeans.get(i).getName()));
					}
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), ju.result,
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Same flow as itemllAge, but for the "item_type" list, filling enumList for the magazine-type
	 * group.
	 */
	public void itemllEnum() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host + "api/res/get_enum?type=item_type";
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				AgeTypeListjson ju = new AgeTypeListjson();
				ArrayList<AgeTypeBean> mAgeTypeBeans = ju.getjson_casedata(t);
				if (ju.status.equals("0")) {
					for (int i = 0; i < mAgeTypeBeans.size(); i++) {
						enumList.add(new SecondClassItem(Integer
								.valueOf(mAgeTypeBeans.get(i).getId()),
								mAgeTypeBeans.get(i).getName()));
					}
				} else if (getActivity() != null) {
					Toast.makeText(getActivity(), ju.result,
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void gotoLogin() {
		Intent intent3 = new Intent(getActivity(), NewLoginActivity.class);
		startActivity(intent3);
	}

	/**
	 * Destroys the embedded tab activities together with the view, and nulls the manager so this
	 * runs once.
	 */
	@Override
	public void onDestroyView() {
		if (activityGroup != null) {
			activityGroup.dispatchDestroy(true);
			activityGroup = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Balances the registration in onCreateView and clears the app-wide flag, so no other
		// component sees the panel as open.
		getActivity().unregisterReceiver(msgReceiver);
		myAplication.setIsAddressAhow(false);
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getActivity());
	}

	/**
	 * On the registered broadcast, hides the address panel and clears the shared flag.
	 */
	public class AddressShowMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			il_address_select.setVisibility(View.INVISIBLE);
			myAplication.setIsAddressAhow(false);
		}

	}

	// ----友盟统计----
	@Override
	public void onResume() {
		// Page start here and page end in onPause bracket the time this fragment is visible for
		// analytics.
		super.onResume();
		MobclickAgent.onPageStart("MagazineFragment");
		ZhugeSDK.getInstance().init(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MagazineFragment");
	}
	

}
