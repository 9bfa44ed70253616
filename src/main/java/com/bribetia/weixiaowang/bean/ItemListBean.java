package com.bribetia.weixiaowang.bean;

import com.bribetia.weixiaowang.personal.bean.TradeListBean;

/**
 * 订单中的一件商品 (api/trade/list 的 item_list[]): the same goods line as the order screens'
 * TradeListBean.TradeListBeanInfo, built from the old parsers' arguments. They pass "" for the
 * three values between quantity and cls; nothing reads them, so they are not kept.
 */
public class ItemListBean extends TradeListBean.TradeListBeanInfo {

	public ItemListBean(String id, String item_id, String name, String logo,
			String fee_unit, String fee, String quantity, String unused1,
			String unused2, String unused3, String cls, String comment_status,
			String trade_status) {
		new TradeListBean().super();
		setId(id);
		setItem_id(item_id);
		setName(name);
		setLogo(logo);
		setFee_unit(fee_unit);
		setFee(fee);
		setQuantity(quantity);
		setCls(cls);
		setComment_status(comment_status);
		setTrade_status(trade_status);
	}
}
