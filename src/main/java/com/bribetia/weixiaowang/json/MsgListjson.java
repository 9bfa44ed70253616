/*
 * Parses one page of messages from a status-coded reply. It stores the paging totals in public
 * fields and one bean per element in the returned list, or stores msg in result when status is not
 * "0".
 */
package com.bribetia.weixiaowang.json;

import com.bribetia.weixiaowang.bean.MsgListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListjson {
	private ArrayList<MsgListBean> casedata = new ArrayList<MsgListBean>();
	public String status;
	public String result;
	public String total_page = "0";
	public String total_row = "0";
	String hasNext;

	public String getHasNext() {
		return hasNext;
	}

	public ArrayList<MsgListBean> getjson_casedata(String str) {
		try {

			JSONObject json = new JSONObject(str);
			status = json.getString("status");

			if (status.equals("0")) {
				// The data array is read before the page object, so a reply without data leaves
				// total_page and total_row at their earlier values.
				JSONArray book = json.getJSONArray("data");
				JSONObject page = json.getJSONObject("page");
				total_page = page.getString("total_page");
				total_row = page.getString("total_row");

				for (int i = 0; i < book.length(); i++) {
					JSONObject jObject = book.getJSONObject(i);// 里面集合内的单个对象

					// srcid comes before id in the argument order, and the last two arguments are
					// fixed empty strings.
					casedata.add(new MsgListBean(jObject.getString("srcid"),
							jObject.getString("id"), jObject
									.getString("srcsrcid"), jObject
									.getString("content"), jObject
									.getString("cls"), jObject
									.getString("read_status"), jObject
									.getString("srcsrccls"), "", ""));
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
