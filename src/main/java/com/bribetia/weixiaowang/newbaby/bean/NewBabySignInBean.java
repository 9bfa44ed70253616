/*
 * Parses the response of a sign-in action into a NewBabySignInInfo. parse reads status and msg
 * into a local APIStatusBean, then maps the "data" object onto the nested holder through GsonUtil.
 * The holder carries the same five keys as NewBabyCanSignInfo.
 */
package com.bribetia.weixiaowang.newbaby.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBabySignInBean extends APIStatusBean {

    public static NewBabySignInInfo parse(String response) throws JSONException {
        NewBabySignInInfo mNewBabySignInInfo = new NewBabySignInInfo();

        // A body that is not a JSON object throws JSONException here; a missing status or msg only
        // becomes an empty string.
        JSONObject jsonObject = new JSONObject(response);

        APIStatusBean mBaseBean = new APIStatusBean();
        mBaseBean.setStatus(jsonObject.optString("status"));
        mBaseBean.setMsg(jsonObject.optString("msg"));

        // "data" is required: an absent or non-object value throws JSONException, so the default
        // instance created at the top is never returned.
        JSONObject mJSONObject = jsonObject.getJSONObject("data");
        mNewBabySignInInfo = GsonUtil.jsonToBean(
                mJSONObject.toString(), NewBabySignInInfo.class);
        return mNewBabySignInInfo;
    }

    /**
     * Values arrive as strings, so the day and score counts need parsing before they are compared
     * or added.
     */
    public static class NewBabySignInInfo {
        private String already_days;

        private String score_quantity;

        private String score_today;

        private String score_tomorrow;

        private String shop_cart_item_quantity;


        public String getAlready_days() {
            return already_days;
        }

        public void setAlready_days(String already_days) {
            this.already_days = already_days;
        }

        public String getScore_quantity() {
            return score_quantity;
        }

        public void setScore_quantity(String score_quantity) {
            this.score_quantity = score_quantity;
        }

        public String getScore_today() {
            return score_today;
        }

        public void setScore_today(String score_today) {
            this.score_today = score_today;
        }

        public String getScore_tomorrow() {
            return score_tomorrow;
        }

        public void setScore_tomorrow(String score_tomorrow) {
            this.score_tomorrow = score_tomorrow;
        }

        public String getShop_cart_item_quantity() {
            return shop_cart_item_quantity;
        }

        public void setShop_cart_item_quantity(String shop_cart_item_quantity) {
            this.shop_cart_item_quantity = shop_cart_item_quantity;
        }

    }
}
