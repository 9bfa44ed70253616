/*
 * Holds a response's msg, status and paging values, and parses a Page from JSON. The three fields
 * are static, so every instance shares one copy through its getters and setters, and that includes
 * subclass instances such as HomePageBean.
 */
package com.bribetia.weixiaowang.bean;

import com.bribetia.wwwdr.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class APIStatusBean {
	public  static String msg;
	public  static String status;
	public  static Page page;
	
	
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		APIStatusBean.page = page;
	}
	public  String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		APIStatusBean.msg = msg;
	}
	public  String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		APIStatusBean.status = status;
	}
	
	/**
	 * Runs result through org.json first, so text that is not a JSON object throws JSONException.
	 * The object is then re-serialized and given to GsonUtil.jsonToBean. The Page is returned but
	 * is not stored in the static page field.
	 */
	public static Page parsePage(String result) throws JSONException{
		JSONObject jsObject=new JSONObject(result);
		return GsonUtil.jsonToBean(jsObject.toString(), Page.class);
		
		
	}
	public static class Page{
		private String page_num;
		private String page_size;
		private String total_page;
		private String total_row;
		public String getPage_num() {
			return page_num;
		}
		public void setPage_num(String page_num) {
			this.page_num = page_num;
		}
		public String getPage_size() {
			return page_size;
		}
		public void setPage_size(String page_size) {
			this.page_size = page_size;
		}
		public String getTotal_page() {
			return total_page;
		}
		public void setTotal_page(String total_page) {
			this.total_page = total_page;
		}
		public String getTotal_row() {
			return total_row;
		}
		public void setTotal_row(String total_row) {
			this.total_row = total_row;
		}
	}
}
