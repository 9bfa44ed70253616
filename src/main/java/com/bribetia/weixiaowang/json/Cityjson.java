/*
 * Builds a three-level province, city and region tree from a region response. Unlike the other
 * parsers here, it has no status check and lets JSONException reach the caller. Each province
 * entry of result holds a citylist, and each city holds a regionlist. Regions are collected first
 * and wrapped into their CityListBean; the finished city list is then wrapped into a CityDataBean.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.CityDataBean;
import com.bribetia.weixiaowang.bean.CityListBean;
import com.bribetia.weixiaowang.bean.RegionlistBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cityjson {
	public ArrayList<CityDataBean> getJSONParserResult(String JSONString)
			throws JSONException {
		// A new list is created on each call, so the parser keeps no state and one instance can be
		// reused.
		ArrayList<CityDataBean> CityDataBeans = new ArrayList<CityDataBean>();
		JSONObject rootObject = new JSONObject(JSONString);// 根
		JSONArray result = rootObject.getJSONArray("result");
		for (int i = 0; i < result.length(); i++) {// 省级城市集合
			ArrayList<CityListBean> mCityListBeans = new ArrayList<CityListBean>();
			JSONObject provinceObject = result.getJSONObject(i);// 参数对象
			String provinceid = provinceObject.getString("provinceid");
			String provincename = provinceObject.getString("provincename");

			JSONArray cityArray = provinceObject.getJSONArray("citylist");// 省级市级城市集合
			for (int j = 0; j < cityArray.length(); j++) {// 市区城市集合
				// Recreated for each city so regions never carry over to the next one. For a
				// province with cities A (regions 1, 2) and B (region 3), A gets [1, 2] and B gets
				// [3].
				ArrayList<RegionlistBean> mRegionlistBeans = new ArrayList<RegionlistBean>();
				JSONObject cityObject = cityArray.getJSONObject(j);// 市级参数
				String cityid = cityObject.getString("cityid");
				String cityname = cityObject.getString("cityname");

				JSONArray regionArray = cityObject.getJSONArray("regionlist");// 地区对象类型集合
				for (int k = 0; k < regionArray.length(); k++) {
					JSONObject regionObject = regionArray.getJSONObject(k);// 地区级参数
					String regionid = regionObject.getString("regionid");
					String regionname = regionObject.getString("regionname");
					mRegionlistBeans.add(new RegionlistBean(regionid, regionname));// 地区级
				}
				mCityListBeans.add(new CityListBean(cityid, cityname,
						mRegionlistBeans));// 市级对象
			}
			CityDataBeans.add(new CityDataBean(provinceid, provincename,
					mCityListBeans));// 省级对象集合
		}
		return CityDataBeans;
	}
}
