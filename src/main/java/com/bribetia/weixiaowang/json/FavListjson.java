/*
 * Parses a paginated favourites list into FavListBean objects with id, name, logo, sid, fee, cls
 * and fav_quantity.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.FavListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavListjson {

	public String result, status;
	/**
	 * Unlike the other paginated parsers, this field has no "0" default, so it is null until a
	 * successful response with page is parsed.
	 */
	public String total_page;
	private ArrayList<FavListBean> casedata = new ArrayList<FavListBean>();

	public ArrayList<FavListBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONArray dataArray = json.getJSONArray("data");// 列表
				// data is fetched before page here, but both must exist before any favourite is
				// added.
				total_page = json.getJSONObject("page").getString("total_page");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new FavListBean(jObject.getString("id"),
							jObject.getString("name"),
							jObject.getString("logo"), jObject
									.getString("sid"), jObject
									.getString("fee"), jObject
									.getString("cls"), jObject
									.getString("fav_quantity")));
				}
			} else {
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return casedata;
	}
}
