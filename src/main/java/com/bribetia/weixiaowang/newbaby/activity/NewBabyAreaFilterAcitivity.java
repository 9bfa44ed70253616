package com.bribetia.weixiaowang.newbaby.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bribetia.weixiaowang.bean.CityDataBean;
import com.bribetia.weixiaowang.common.FileUtil;
import com.bribetia.weixiaowang.json.Cityjson;
import com.bribetia.weixiaowang.newbaby.adapter.AreaAdapter;
import com.bribetia.weixiaowang.newbaby.util.AreaFilterUtil;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 区域筛选：省份 → 城市 → 区县，按拼音首字母分组。选中区县后由 AreaAdapter 带回 province_id、city_id、
 * region_id 和 cityName。
 */
public class NewBabyAreaFilterAcitivity extends Activity implements View.OnClickListener {
	/**
	 * Who opened the picker, from the "type" extra: 1 food, 2 movie, 3 fairground. AreaAdapter
	 * reads it to build the result.
	 */
	public int type_intent;

	private ListView lv_area;
	private ImageButton imgbtn_return;
	private AreaAdapter adapter;

	private ArrayList<CityDataBean> listProvinceData = new ArrayList<CityDataBean>();//省份城市列表
	private Map<String, ArrayList<String>> map_province = new HashMap<String, ArrayList<String>>();
	private List<Character> listFirstLetter = new ArrayList<Character>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_activity_newbaby_area_filter);
		type_intent = getIntent().getIntExtra("type", 0);

		lv_area = (ListView) findViewById(R.id.lv_area);
		imgbtn_return = (ImageButton) findViewById(R.id.btn_return);
		imgbtn_return.setOnClickListener(this);

		prepareData();
		// The provinces are grouped under their first letters, the letters sorted, and the names
		// in each group sorted, as AreaAdapter.setContent does for the lower levels.
		for (CityDataBean province : listProvinceData) {
			AreaFilterUtil.groupProvinceByLetter(province.getProvincename(), listFirstLetter,
					map_province);
		}
		char[] sort_letters = AreaFilterUtil.getMapAllKey(map_province);
		AreaFilterUtil.sortChar(sort_letters);
		AreaFilterUtil.sortProvinceByName(sort_letters, map_province);

		adapter = new AreaAdapter(this, map_province, sort_letters, listProvinceData);
		adapter.setType(AreaAdapter.PROVINCELIST);
		lv_area.setAdapter(adapter);
	}

	//准备城市列表
	private void prepareData() {
		String area_str = FileUtil.readAssets(this, "area.json");
		Cityjson cj = new Cityjson();
		try {
			listProvinceData = cj.getJSONParserResult(area_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Goes up one level: region to city, city to province. At the province level the picker closes
	 * without a result.
	 */
	private void goBack() {
		if (adapter.getType() == AreaAdapter.REGIONLIST) {
			adapter.setContent(adapter.getList_cityBean(), AreaAdapter.CITYLIST);
			adapter.setType(AreaAdapter.CITYLIST);
			adapter.notifyDataSetChanged();
		} else if (adapter.getType() == AreaAdapter.CITYLIST) {
			adapter.setContent(adapter.getList_provinceBean(), AreaAdapter.PROVINCELIST);
			adapter.setType(AreaAdapter.PROVINCELIST);
			adapter.notifyDataSetChanged();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			goBack();
			break;
		default:
			break;
		}
	}
}
