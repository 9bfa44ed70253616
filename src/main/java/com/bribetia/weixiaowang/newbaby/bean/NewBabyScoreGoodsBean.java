/*
 * Turns a paged list response into a list of NewBabyScoreGoodsInfo entries. parse copies status
 * and msg into a local APIStatusBean and runs the "page" value through the inherited parsePage. It
 * then serializes the "data" array back to text and lets GsonUtil map it into items, using a
 * TypeToken for the generic list type. Each item is a string-only holder whose field names match
 * the JSON keys of one entry.
 */
package com.bribetia.weixiaowang.newbaby.bean;

import com.google.gson.reflect.TypeToken;
import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBabyScoreGoodsBean extends APIStatusBean {

    public static List<NewBabyScoreGoodsInfo> parse(String response)
            throws JSONException {
        // This list is replaced by the GsonUtil result below, so whatever that call returns,
        // including its result for an empty array, is what the caller gets.
        List<NewBabyScoreGoodsInfo> mNewBabyScoreGoodsInfoList = new ArrayList<NewBabyScoreGoodsInfo>();

        JSONObject jsonObject = new JSONObject(response);
        APIStatusBean mBaseBean = new APIStatusBean();
        mBaseBean.setStatus(jsonObject.optString("status"));
        mBaseBean.setMsg(jsonObject.optString("msg"));
        // getString throws JSONException when "page" is missing, so a response without paging data
        // fails before the list is read.
        mBaseBean.setPage(parsePage(jsonObject.getString("page")));

        // getJSONArray throws JSONException if "data" is absent or holds an object rather than an
        // array.
        JSONArray mJSONArray = jsonObject.getJSONArray("data");

        // The anonymous TypeToken subclass keeps the element type ArrayList<NewBabyScoreGoodsInfo>
        // at runtime. A plain class literal cannot carry it, because generic type arguments are
        // erased.
        Type type = new TypeToken<ArrayList<NewBabyScoreGoodsInfo>>() {
        }.getType();
        mNewBabyScoreGoodsInfoList = GsonUtil.jsonToList(
                mJSONArray.toString(), type);

        return mNewBabyScoreGoodsInfoList;
    }

    /**
     * One goods entry. Prices, discount and score values stay raw strings, so any arithmetic on
     * them first needs parsing by the caller.
     */
    public  class NewBabyScoreGoodsInfo {
        private String content;
        private String discount;

        private String fee_unit;
        private String gift_name;
        private String id;
        private String last_fee;
        private String logo;
        private String name;
        private String original_fee;
        private String promotion;
        private String score_item;
        private String score_money;
        private String score_quantity;


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getFee_unit() {
            return fee_unit;
        }

        public void setFee_unit(String fee_unit) {
            this.fee_unit = fee_unit;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLast_fee() {
            return last_fee;
        }

        public void setLast_fee(String last_fee) {
            this.last_fee = last_fee;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOriginal_fee() {
            return original_fee;
        }

        public void setOriginal_fee(String original_fee) {
            this.original_fee = original_fee;
        }

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public String getScore_item() {
            return score_item;
        }

        public void setScore_item(String score_item) {
            this.score_item = score_item;
        }

        public String getScore_money() {
            return score_money;
        }

        public void setScore_money(String score_money) {
            this.score_money = score_money;
        }

        public String getScore_quantity() {
            return score_quantity;
        }

        public void setScore_quantity(String score_quantity) {
            this.score_quantity = score_quantity;
        }


    }
}
