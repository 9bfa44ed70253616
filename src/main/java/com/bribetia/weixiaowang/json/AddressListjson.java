/*
 * Turns an address list response into AddressListBean objects, one per entry of the data array,
 * copying every field as a string, def included. getjson_casedata sets status first. "0" leads to
 * the list being filled; anything else stores msg in result, and callers read both fields after
 * the call.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.AddressListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListjson {
	public String result, status;
	private ArrayList<AddressListBean> casedata = new ArrayList<AddressListBean>();
	
	public ArrayList<AddressListBean> getjson_casedata(String jsonString) {
		JSONObject json;
		try {
			json = new JSONObject(jsonString);
			status = json.getString("status");
			if (status.equals("0")) {
				JSONArray dataArray = json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jObject = dataArray.getJSONObject(i);
					casedata.add(new AddressListBean(jObject.getString("id"), jObject.getString("province_id"),
							jObject.getString("province_name"), jObject.getString("city_id"),
							jObject.getString("city_name"), jObject.getString("region_id"),
							jObject.getString("region_name"), jObject.getString("address"),
							jObject.getString("name"), jObject.getString("mobile"),
							jObject.getString("def")));
				}
			} else {
				result = json.getString("msg");
			}
		} catch (JSONException e) {
			// On malformed input the list is returned as far as it got, possibly empty. status
			// stays null when the text is not a JSON object or has no status key.
			e.printStackTrace();
		}
		return casedata;
	}
}
