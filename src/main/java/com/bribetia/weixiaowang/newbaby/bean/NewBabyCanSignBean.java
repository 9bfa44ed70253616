/*
 * Turns a "can sign" response into a NewBabyCanSignInfo. parse reads the top-level JSON object and
 * copies status and msg into a local APIStatusBean. It then hands the "data" object to GsonUtil,
 * which maps it onto the nested holder. The holder's field names match the JSON keys under "data".
 */
package com.bribetia.weixiaowang.newbaby.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBabyCanSignBean extends APIStatusBean {

    public static NewBabyCanSignInfo parse(String response) throws JSONException {
        NewBabyCanSignInfo mNewBabyCanSignInfo = new NewBabyCanSignInfo();

        // Throws JSONException if the response is not a JSON object; optString below yields an
        // empty string for a missing status or msg instead of failing.
        JSONObject jsonObject = new JSONObject(response);

        APIStatusBean mBaseBean = new APIStatusBean();
        mBaseBean.setStatus(jsonObject.optString("status"));
        mBaseBean.setMsg(jsonObject.optString("msg"));

        // getJSONObject throws JSONException when "data" is absent or is not an object, so a
        // response without data fails rather than returning the default instance built above.
        JSONObject mJSONObject = jsonObject.getJSONObject("data");
        mNewBabyCanSignInfo = GsonUtil.jsonToBean(
                mJSONObject.toString(), NewBabyCanSignInfo.class);
        return mNewBabyCanSignInfo;
    }

    /**
     * All values are kept as strings, so counts such as already_days or score_today must be parsed
     * by the caller before any arithmetic.
     */
    public static class NewBabyCanSignInfo {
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
