/*
 * Parses a JSON response into a list of search-term entries and always puts a built-in entry named
 * "全部" with an empty id at index 0, ahead of the server's items. If a JSONException is thrown, its
 * stack trace is printed and the bean is returned with its list still null, because the list is
 * only assigned after every element has been parsed.
 */
package com.bribetia.weixiaowang.reading.beans;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @项目描述：搜索热词
 */
public class HostSearchBean extends APIStatusBean {
	
	private ArrayList<HostSearchInfo> list;
	
	public static HostSearchBean parse(String jsonData){
		HostSearchBean hostSearchBean =  new HostSearchBean();
		ArrayList<HostSearchInfo> list = new ArrayList<HostSearchInfo>();
		try {
			APIStatusBean bean = new APIStatusBean();
			JSONObject obj = new JSONObject(jsonData);
			bean.setStatus(obj.getString("status"));
			// getJSONArray throws if "data" is missing or is not an array, which sends control to
			// the catch block.
			JSONArray arry = obj.getJSONArray("data");
			//第一个默认为全部
			HostSearchInfo info = new HostSearchInfo();
			info.id = "";
			info.name = "全部";
			list.add(info);
			for (int i = 0; i < arry.length(); i++) {
				// Each element is turned back into its JSON text and mapped onto HostSearchInfo
				// through GsonUtil.
				list.add(GsonUtil.jsonToBean(arry.get(i).toString(), HostSearchInfo.class));
			}
			
			//放到Bean中去
			hostSearchBean.list = list;	
			return hostSearchBean;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hostSearchBean;
	}
	
	public List<HostSearchInfo> getList() {
		return list;
	}

	public void setList(ArrayList<HostSearchInfo> list) {
		this.list = list;
	}

	public static class HostSearchInfo{
		private String id;//序号值
		private String name;//名称
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
	}
}
