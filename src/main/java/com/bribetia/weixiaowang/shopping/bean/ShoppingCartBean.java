/*
 * Turns a shopping-cart response in JSON into a bean that holds a fee summary and a list of cart
 * items, all kept as strings. parse reads the top-level msg and status, then the data object.
 * parsingJSON maps its fee_data, and parsingJSONList maps each entry of its item_list. Parsing
 * stops at the first JSONException, and the bean comes back with whatever was set up to that
 * point. getInstance offers a separate, lazily created shared bean, which parse never reads or
 * replaces.
 */
package com.bribetia.weixiaowang.shopping.bean;

import com.bribetia.weixiaowang.bean.APIStatusBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ShoppingCartBean
 * @Description: 购物车实体类
 */
public class ShoppingCartBean extends APIStatusBean {
    /**
     * Set by parse only after every item_list entry has been read. It stays null when parsing
     * fails before or inside the loop, and it is an empty list when data has no item_list.
     */
    public ArrayList<ShoppingItemListInfo> arrayList;

    /**
     * Shared bean handed out by getInstance; parse neither reads nor assigns it.
     */
    public static ShoppingCartBean shoppingCartBean = null;
    /**
     * Null when msg, status, data or fee_data is missing, because the exception comes before
     * setFeeDataInfo runs.
     */
    public ShoppingFeeDataInfo feeDataInfo;

    /**
     * Creates the shared bean on the first call and returns that same object on every later call.
     * Its fields start null until a caller sets them.
     */
    public static ShoppingCartBean getInstance() {
        if (shoppingCartBean == null) {
            shoppingCartBean = new ShoppingCartBean();
        }
        return shoppingCartBean;
    }

    /**
     * Builds a new bean from the response text. A missing msg, status, data or fee_data key makes
     * the matching getter throw JSONException, which is printed and not rethrown, so callers get a
     * bean with null fields rather than an error.
     */
    public static ShoppingCartBean parse(String json) {
        ShoppingCartBean shoppingBean = new ShoppingCartBean();
        APIStatusBean apiStatusBean = new APIStatusBean();
        ShoppingFeeDataInfo dataInfo = new ShoppingFeeDataInfo();
        ArrayList<ShoppingItemListInfo> arrayList = new ArrayList<ShoppingCartBean.ShoppingItemListInfo>();

        try {
            // Throws JSONException for text that is not a JSON object, for example an HTML error
            // page, which leaves both feeDataInfo and arrayList null.
            JSONObject jsonObject = new JSONObject(json);
            /**
             * 1.0 获取状态,
             */
            apiStatusBean.setMsg(jsonObject.getString("msg"));
            apiStatusBean.setStatus(jsonObject.getString("status"));
            /**
             * 2.0 遍历获取data数据,
             */
            JSONObject jSoObject = jsonObject.getJSONObject("data");
            /**
             * 3.0 遍历获取fee_data 数据,
             */
            JSONObject feeJsonObject = jSoObject.getJSONObject("fee_data");
            // fee_data is mapped before item_list is touched, so a malformed item_list still
            // leaves the fee summary set.
            dataInfo = parsingJSON(feeJsonObject);
            /**
             * 2.1 设置fee——data数据
             */
            shoppingBean.setFeeDataInfo(dataInfo);
            /**
             * 3.0 遍历获取item_list数据
             */
            if (jSoObject.toString().contains("item_list")) {
                JSONArray jsonArray = jSoObject.getJSONArray("item_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ShoppingItemListInfo itemListInfo = new ShoppingItemListInfo();
                    // Each element must be a JSON object, otherwise getJSONObject throws. Items
                    // collected so far are then dropped, because setArrayList runs only after the
                    // loop finishes.
                    itemListInfo = parsingJSONList(jsonArray.getJSONObject(i));
                    // Entries keep the array order, so index i of the list matches index i of
                    // item_list.
                    arrayList.add(itemListInfo);
                }
            }
            /**
             * 3.1 设置item_list数据,
             */
            shoppingBean.setArrayList(arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Always a non-null bean, even when none of the JSON could be read.
        return shoppingBean;
    }


    public ArrayList<ShoppingItemListInfo> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ShoppingItemListInfo> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * fee_data的set,get方法
     */
    public ShoppingFeeDataInfo getFeeDataInfo() {
        return feeDataInfo;
    }

    public void setFeeDataInfo(ShoppingFeeDataInfo feeDataInfo) {
        this.feeDataInfo = feeDataInfo;
    }

    /**
     * item_list解析方法
     */
    private static ShoppingItemListInfo parsingJSONList(JSONObject jsonObject) {
        // Returns null only when given null. Otherwise each of the thirteen fields is copied from
        // the key of the same name.
        ShoppingItemListInfo listInfo = null;
        if (jsonObject != null) {
            listInfo = new ShoppingItemListInfo();
            // optString gives an empty string for a missing key, so the fields of a parsed item
            // are never null. A numeric value such as 12.5 arrives as the text "12.5".
            listInfo.setFee(jsonObject.optString("fee"));
            listInfo.setId(jsonObject.optString("id"));
            listInfo.setLogo(jsonObject.optString("logo"));
            listInfo.setSid(jsonObject.optString("sid"));
            listInfo.setScore_quantity(jsonObject.optString("score_quantity"));
            listInfo.setScore_item(jsonObject.optString("score_item"));
            listInfo.setCls(jsonObject.optString("cls"));
            listInfo.setName(jsonObject.optString("name"));
            listInfo.setLast_fee(jsonObject.optString("last_fee"));
            listInfo.setFee_unit(jsonObject.optString("fee_unit"));
            listInfo.setQuantity(jsonObject.optString("quantity"));
            listInfo.setScore_money(jsonObject.optString("score_money"));
            listInfo.setOriginal_fee(jsonObject.optString("original_fee"));
        }
        return listInfo;
    }

    /**
     * fee_data解析方法
     */
    private static ShoppingFeeDataInfo parsingJSON(JSONObject jsonObject) {
        // Same pattern for the eight fee_data keys: null only for null input, and empty strings
        // for missing keys.
        ShoppingFeeDataInfo dataInfo = null;
        if (jsonObject != null) {
            dataInfo = new ShoppingFeeDataInfo();
            dataInfo.setDeduction_sum_score_money(jsonObject.optString("deduction_sum_score_money"));
            dataInfo.setDeduction_sum_score_quantity(jsonObject.optString("deduction_sum_score_quantity"));
            dataInfo.setItem_total_fee(jsonObject.optString("item_total_fee"));
            dataInfo.setItem_total_fee_before_discount(jsonObject.optString("item_total_fee_before_discount"));
            dataInfo.setItem_sum_quantity(jsonObject.optString("item_sum_quantity"));
            dataInfo.setDelivery_fee(jsonObject.optString("delivery_fee"));
            dataInfo.setPreferential_fee(jsonObject.optString("preferential_fee"));
            dataInfo.setUser_surplus_score_quantity(jsonObject.optString("user_surplus_score_quantity"));
        }
        return dataInfo;
    }

    /**
     * item_list: parseObject,获取item_list的值
     */
    public static class ShoppingItemListInfo {
        /**
         * Every value stays the string taken from the response, so callers must convert numbers
         * such as fee or quantity themselves.
         */
        private String fee, id, logo, sid, score_quantity, score_item;
        private String cls, name, last_fee, fee_unit, quantity, score_money, original_fee;

        public String getOriginal_fee() {
            return original_fee;
        }

        public void setOriginal_fee(String original_fee) {
            this.original_fee = original_fee;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getScore_quantity() {
            return score_quantity;
        }

        public void setScore_quantity(String score_quantity) {
            this.score_quantity = score_quantity;
        }

        public String getScore_item() {
            return score_item;
        }

        public void setScore_item(String score_item) {
            this.score_item = score_item;
        }

        public String getCls() {
            return cls;
        }

        public void setCls(String cls) {
            this.cls = cls;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLast_fee() {
            return last_fee;
        }

        public void setLast_fee(String last_fee) {
            this.last_fee = last_fee;
        }

        public String getFee_unit() {
            return fee_unit;
        }

        public void setFee_unit(String fee_unit) {
            this.fee_unit = fee_unit;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getScore_money() {
            return score_money;
        }

        public void setScore_money(String score_money) {
            this.score_money = score_money;
        }
    }

    /**
     * fee_data: parseObject,获取fee_data的值
     */
    public static class ShoppingFeeDataInfo {
        /**
         * Totals are stored as the response gives them; nothing here recomputes them from the item
         * list.
         */
        private String deduction_sum_score_money, deduction_sum_score_quantity;
        private String item_total_fee, item_sum_quantity, delivery_fee, item_total_fee_before_discount;
        private String user_surplus_score_quantity, preferential_fee;


        public String getItem_total_fee_before_discount() {
            return item_total_fee_before_discount;
        }

        public void setItem_total_fee_before_discount(String item_total_fee_before_discount) {
            this.item_total_fee_before_discount = item_total_fee_before_discount;
        }

        public String getPreferential_fee() {
            return preferential_fee;
        }

        public void setPreferential_fee(String preferential_fee) {
            this.preferential_fee = preferential_fee;
        }

        public String getDeduction_sum_score_money() {
            return deduction_sum_score_money;
        }

        public void setDeduction_sum_score_money(String deduction_sum_score_money) {
            this.deduction_sum_score_money = deduction_sum_score_money;
        }

        public String getDeduction_sum_score_quantity() {
            return deduction_sum_score_quantity;
        }

        public void setDeduction_sum_score_quantity(String deduction_sum_score_quantity) {
            this.deduction_sum_score_quantity = deduction_sum_score_quantity;
        }

        public String getItem_total_fee() {
            return item_total_fee;
        }

        public void setItem_total_fee(String item_total_fee) {
            this.item_total_fee = item_total_fee;
        }

        public String getItem_sum_quantity() {
            return item_sum_quantity;
        }

        public void setItem_sum_quantity(String item_sum_quantity) {
            this.item_sum_quantity = item_sum_quantity;
        }

        public String getDelivery_fee() {
            return delivery_fee;
        }

        public void setDelivery_fee(String delivery_fee) {
            this.delivery_fee = delivery_fee;
        }

        public String getUser_surplus_score_quantity() {
            return user_surplus_score_quantity;
        }

        public void setUser_surplus_score_quantity(String user_surplus_score_quantity) {
            this.user_surplus_score_quantity = user_surplus_score_quantity;
        }
    }
}
