/*
 * Drives a lettered, three-level pick list of provinces, cities and regions inside
 * NewBabyAreaFilterAcitivity. Each row shows one letter from sort_letters and a nested list of the
 * names grouped under that letter in map_province. A click on a nested name goes through
 * MyOnItemClickListener to reloadData. reloadData finds the bean with that name in the current
 * level's list, regroups map_province with setContent from its children and moves type one level
 * down. At the region level it instead returns the collected ids to the calling activity and
 * finishes it. setType must be called first: type starts at 0, and clicks do nothing until it
 * holds one of the three constants.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.bean.CityDataBean;
import com.bribetia.weixiaowang.bean.CityListBean;
import com.bribetia.weixiaowang.bean.RegionlistBean;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyAreaFilterAcitivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyFairgroundActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyFoodActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyMovieActivity;
import com.bribetia.weixiaowang.newbaby.util.AreaFilterUtil;
import com.bribetia.weixiaowang.reading.CustomView.CustomListView;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaAdapter extends BaseAdapter {
	/**
	 * Rows are counted from this map, so it needs one key per entry of sort_letters. After the
	 * constructor it is the map the caller passed in, and setContent clears and refills that same
	 * object.
	 */
	private Map<String, ArrayList<String>> map_province = new HashMap<String, ArrayList<String>>();
	private List<Character> listFirstLetter = new ArrayList<Character>();
	/**
	 * Indexed by row position in getItem and getView; each char, turned into a String, is the key
	 * looked up in map_province.
	 */
	private char[] sort_letters;

	private NewBabyAreaFilterAcitivity context;
	private AreaAdapter adapter = this;

	/**
	 * The current level; reloadData moves it one step down at a time, while setType can set it to
	 * any value.
	 */
	private int type;
	public static final int PROVINCELIST = 1;
	public static final int CITYLIST = 2;
	public static final int REGIONLIST = 3;

	/**
	 * These collect across levels: province_id is set at the province step and kept while the city
	 * and region steps fill the rest, so the final Intent carries all four values.
	 */
	public String province_id = "";
	public String city_id = "";
	public String cityName = "";
	public String region_id = "";

	/**
	 * list_cityBean and list_regionBean stay null until a province and then a city have been
	 * matched by name.
	 */
	private ArrayList<CityDataBean> list_provinceBean;
	private ArrayList<CityListBean> list_cityBean;
	private ArrayList<RegionlistBean> list_regionBean;

	public AreaAdapter(Context context,
			Map<String, ArrayList<String>> map_province, char[] listFirstLetter,
			ArrayList<CityDataBean> list_provinceBean) {
		this.context = (NewBabyAreaFilterAcitivity) context;
		this.map_province = map_province;
		// The char array parameter becomes sort_letters; the listFirstLetter field is a separate
		// list that only setContent refills.
		this.sort_letters = listFirstLetter;
		this.list_provinceBean = list_provinceBean;
	}

	@Override
	public int getCount() {
		return map_province.size();
	}

	@Override
	public Object getItem(int position) {
		return map_province.get(String.valueOf(sort_letters[position]));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater mInflater;
			mInflater = LayoutInflater.from(context);
			convertView = (LinearLayout) mInflater.inflate(R.layout.layout_list_area, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.tv_first_alpha = (TextView) convertView
					.findViewById(R.id.tv_first_alpha);
			viewHolder.lv_province_name = (CustomListView) convertView
					.findViewById(R.id.lv_province_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Row views are reused, so every bind resets the letter, gives the nested list a new
		// AreaNameAdapter over this letter's names and attaches a new click listener.
		viewHolder.tv_first_alpha.setText(String.valueOf(sort_letters[position]));
		ArrayList<String> list_province = map_province.get(String.valueOf(sort_letters[position]));

		AreaNameAdapter adapter = new AreaNameAdapter(context, list_province);
		viewHolder.lv_province_name.setAdapter(adapter);
		viewHolder.lv_province_name
				.setOnItemClickListener(new MyOnItemClickListener());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_first_alpha;
		private CustomListView lv_province_name;
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The nested list's item at the clicked position is used as the name, and the type
			// field, not a parameter, chooses which bean list is searched.
			String name = (String) parent.getItemAtPosition(position);
			Log.d("adapter", name);
			if (type == PROVINCELIST) {
				reloadData(name, list_provinceBean, type);
			} else if (type == CITYLIST) {
				reloadData(name, list_cityBean, type);
			} else if (type == REGIONLIST) {
				reloadData(name, list_regionBean, type);
			}
		}
	}

	/**
	 * Searches list in order for the first bean whose name equals string_target, so the earliest
	 * of duplicate names wins and an unmatched name changes nothing. Example: with type
	 * PROVINCELIST, a click on a province name replaces the grouped rows with its cities, keeps
	 * its province_id and sets type to CITYLIST, so the next click is matched against
	 * list_cityBean.
	 */
	public void reloadData(String string_target, ArrayList<?> list, int type) {
		for (int i = 0; i < list.size(); i++) {
			if (type == PROVINCELIST) {
				ArrayList<CityDataBean> target = (ArrayList<CityDataBean>) list;
				if (target.get(i).getProvincename().equals(string_target)) {
					list_cityBean = target.get(i).getCityList();
					province_id = target.get(i).getProvinceid();
					setContent(target.get(i).getCityList(),
							AreaAdapter.CITYLIST);
					this.type = AreaAdapter.CITYLIST;
					adapter.notifyDataSetChanged();
					return;
				}
			} else if (type == CITYLIST) {
				ArrayList<CityListBean> target = (ArrayList<CityListBean>) list;
				if (target.get(i).getCityname().equals(string_target)) {
					list_regionBean = target.get(i).getRegionlist();
					city_id = target.get(i).getCityid();
					cityName = target.get(i).getCityname();
					setContent(target.get(i).getRegionlist(),
							AreaAdapter.REGIONLIST);
					this.type = AreaAdapter.REGIONLIST;
					adapter.notifyDataSetChanged();
					return;
				}
			} else if (type == REGIONLIST) {
				ArrayList<RegionlistBean> target = (ArrayList<RegionlistBean>) list;
				if (target.get(i).getRegionname().equals(string_target)) {
					region_id = target.get(i).getRegionid();
					// At the last level nothing is regrouped: type_intent on the activity picks
					// the class put in the result Intent, which then carries the three ids and the
					// city name back to the caller.
					Intent intent = null;
					if (context.type_intent == 1) {       //美食
						intent = new Intent(context,
								NewBabyFoodActivity.class);
					}else if (context.type_intent == 2) {  //电影
						intent = new Intent(context,
								NewBabyMovieActivity.class);
					}else if (context.type_intent == 3) {	//游乐场
						intent = new Intent(context,
								NewBabyFairgroundActivity.class);
					}
					intent.putExtra("province_id", province_id);
					intent.putExtra("city_id", city_id);
					intent.putExtra("region_id", region_id);
					intent.putExtra("cityName", cityName);
					context.setResult(NewBabyAreaFilterAcitivity.RESULT_OK, intent);		//把返回数据存入Intent
					context.finish();//您应该在finish()函数前加入结果的代码准备， 因为该函数将结束Activity
					return;
				}
			}
		}
	}

	/**
	 * Rebuilds the grouping from scratch. Both collections are cleared first, so nothing from the
	 * previous level survives, and an empty list leaves zero rows. Each name is handed to
	 * AreaFilterUtil, then sort_letters is rebuilt from the map's keys and passed through sortChar
	 * and sortProvinceByName. It does not refresh the view; reloadData calls notifyDataSetChanged
	 * after it.
	 */
	public void setContent(ArrayList<?> list, int type) {
		map_province.clear();
		listFirstLetter.clear();
		for (int i = 0; i < list.size(); i++) {
			if (type == PROVINCELIST) {
				ArrayList<CityDataBean> target = (ArrayList<CityDataBean>) list;
				AreaFilterUtil.groupProvinceByLetter(target.get(i)
						.getProvincename(), listFirstLetter, map_province);
			} else if (type == CITYLIST) {
				ArrayList<CityListBean> target = (ArrayList<CityListBean>) list;
				AreaFilterUtil.groupProvinceByLetter(target.get(i).getCityname(),
						listFirstLetter, map_province);
			} else if (type == REGIONLIST) {
				ArrayList<RegionlistBean> target = (ArrayList<RegionlistBean>) list;
				AreaFilterUtil.groupProvinceByLetter(target.get(i)
						.getRegionname(), listFirstLetter, map_province);
			}
		}
		sort_letters = AreaFilterUtil.getMapAllKey(map_province);
		AreaFilterUtil.sortChar(sort_letters);
		AreaFilterUtil.sortProvinceByName(sort_letters, map_province);
	}

	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}

	/**
	 * These return the adapter's own lists, so changes made through them reach this adapter.
	 */
	public ArrayList<CityDataBean> getList_provinceBean() {
		return list_provinceBean;
	}

	public ArrayList<CityListBean> getList_cityBean() {
		return list_cityBean;
	}

}
