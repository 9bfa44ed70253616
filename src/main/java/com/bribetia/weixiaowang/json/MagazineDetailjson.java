/*
 * Parses the single data object of a status-coded magazine detail reply into one bean and returns
 * it inside a list, or stores msg in result when status is not "0". The list field is never
 * cleared, so repeated calls on one instance add one more entry each.
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.MagazineDetailBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MagazineDetailjson {
	private ArrayList<MagazineDetailBean> casedata = new ArrayList<MagazineDetailBean>();
	public String status;
	public String result;

	public ArrayList<MagazineDetailBean> getjson_casedata(String str) {
		try {
			JSONObject json = new JSONObject(str);
			status = json.getString("status");
			if (status.equals("0")) {

				JSONObject jObject = json.getJSONObject("data");

				String temp = jObject.toString();

				// The check runs on the serialized text of the whole data object, so it passes if
				// detail_img appears anywhere in it. When it fails, the bean gets an empty string
				// in that slot instead of letting getString throw.
				if (temp.contains("detail_img")) {
					casedata.add(new MagazineDetailBean(jObject.getString("id"),
							jObject.getString("name"), jObject
									.getString("detail_img"), jObject
									.getString("content"), jObject
									.getString("original_fee"), jObject
									.getString("last_fee"), jObject
									.getString("score_money"), jObject
									.getString("score_item"), jObject
									.getString("promotion"),
							jObject.getString("discount"), jObject
									.getString("gift_name"), jObject
									.getString("gift_logo"), jObject
									.getString("is_buy"), jObject
									.getString("is_fav"), jObject
									.getString("fee_unit")));
				} else {
					// This call takes the same fifteen arguments in the same order as above, with
					// "" in the third slot.
					casedata.add(new MagazineDetailBean(jObject.getString("id"),
							jObject.getString("name"), "", jObject
									.getString("content"), jObject
									.getString("original_fee"), jObject
									.getString("last_fee"), jObject
									.getString("score_money"), jObject
									.getString("score_item"), jObject
									.getString("promotion"),
							jObject.getString("discount"), jObject
									.getString("gift_name"), jObject
									.getString("gift_logo"), jObject
									.getString("is_buy"), jObject
									.getString("is_fav"), jObject
									.getString("fee_unit")));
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
