/*
 * Parses a category response into a list of id and name pairs, with an extra entry placed first. A
 * missing or malformed "data" array throws JSONException to the caller.
 */
package com.bribetia.weixiaowang.reading.beans;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookClassifyBean extends APIStatusBean {
     public static List<BookClassifyInfo> parse(String str) throws JSONException{
    	 List<BookClassifyInfo> bookClassifyInfo = new ArrayList<BookClassifyInfo>();
 		JSONObject jsonObject = new JSONObject(str);
 		APIStatusBean apiStatusBean = new APIStatusBean();
 		// 解析APIStatusBean 的参数
 		apiStatusBean.setMsg(jsonObject.optString("msg"));
 		apiStatusBean.setStatus(jsonObject.optString("status"));
 		// 解析data需要的bean
 		JSONArray data = jsonObject.getJSONArray("data");
 		Type type = new TypeToken<ArrayList<BookClassifyInfo>>() {
 		}.getType();
 		// The extra entry has an empty id and the name "全部" and always sits at index 0, so three
 		// server items give a list of four.
 		BookClassifyInfo bookClassifyInfo2 = new BookClassifyInfo();
 		bookClassifyInfo2.id="";
 		bookClassifyInfo2.name="全部";
 		bookClassifyInfo.add(bookClassifyInfo2);
 		// Each array element is read as a string and converted on its own, so server items follow
 		// the extra entry in their original order.
 		for(int i = 0;i<data.length();i++){
 			BookClassifyInfo bookClassifyInfo3;
 			String string = data.getString(i);
 			bookClassifyInfo3 = GsonUtil.jsonToBean(string.toString(), BookClassifyInfo.class);
 			bookClassifyInfo.add(bookClassifyInfo3);
 		}
 		
 		return bookClassifyInfo;
     }
     
    /**
     * One category, filled by Gson from the id and name keys.
     */
    public static class BookClassifyInfo{
    	private String id;
    	private String name;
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
