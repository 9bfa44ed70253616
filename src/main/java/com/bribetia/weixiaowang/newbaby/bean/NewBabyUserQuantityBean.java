/*
 * Parses a user-counters response into a NewBabyUserQuantityInfo, or into null. parse reads the
 * status field first and only maps the "data" object through GsonUtil when status is "0". Any
 * other status skips data entirely, so callers must null-check the result.
 */
package com.bribetia.weixiaowang.newbaby.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;
import com.bribetia.wwwdr.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBabyUserQuantityBean extends APIStatusBean {

    public static NewBabyUserQuantityInfo parse(String response)
            throws JSONException {
        NewBabyUserQuantityInfo mNewBabyUserQuantityInfo = new NewBabyUserQuantityInfo();

        JSONObject jsonObject = new JSONObject(response);

        APIStatusBean mBaseBean = new APIStatusBean();
        mBaseBean.setStatus(jsonObject.optString("status"));

        // "0" is the only success value. For example, status "1" returns null without touching
        // "data", so an error response with no data key does not throw.
        if (mBaseBean.getStatus().equals("0")) {
            // Even in the success branch, a missing or non-object "data" still throws
            // JSONException.
            JSONObject mJSONObject = jsonObject.getJSONObject("data");
            mNewBabyUserQuantityInfo = GsonUtil.jsonToBean(mJSONObject.toString(),
                    NewBabyUserQuantityInfo.class);
        } else {
            mNewBabyUserQuantityInfo = null;
        }
        return mNewBabyUserQuantityInfo;
    }

    /**
     * Counts for favourites, unread messages, score and cart items, all kept as strings.
     */
    public static class NewBabyUserQuantityInfo {
        private String fav_quantity;

        private String no_read_msg_quantity;

        private String score_quantity;

        private String shop_cart_item_quantity;

        public String getFav_quantity() {
            return fav_quantity;
        }

        public void setFav_quantity(String fav_quantity) {
            this.fav_quantity = fav_quantity;
        }

        public String getNo_read_msg_quantity() {
            return no_read_msg_quantity;
        }

        public void setNo_read_msg_quantity(String no_read_msg_quantity) {
            this.no_read_msg_quantity = no_read_msg_quantity;
        }

        public String getScore_quantity() {
            return score_quantity;
        }

        public void setScore_quantity(String score_quantity) {
            this.score_quantity = score_quantity;
        }

        public String getShop_cart_item_quantity() {
            return shop_cart_item_quantity;
        }

        public void setShop_cart_item_quantity(String shop_cart_item_quantity) {
            this.shop_cart_item_quantity = shop_cart_item_quantity;
        }

    }
}
