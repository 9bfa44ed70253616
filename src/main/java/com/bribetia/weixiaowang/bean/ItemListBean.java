package com.bribetia.weixiaowang.bean;

/**
 * 订单中的一件商品 (api/trade/list 的 item_list[]). The parsers pass "" for the three values
 * between quantity and cls; nothing reads them, so they are not kept.
 */
public class ItemListBean {

	private String id;

	private String item_id;

	private String name;

	private String logo;

	private String fee_unit;

	private String fee;

	private String quantity;

	private String cls;

	private String comment_status;

	private String trade_status;

	public ItemListBean(String id, String item_id, String name, String logo,
			String fee_unit, String fee, String quantity, String unused1,
			String unused2, String unused3, String cls, String comment_status,
			String trade_status) {
		super();
		this.id = id;
		this.item_id = item_id;
		this.name = name;
		this.logo = logo;
		this.fee_unit = fee_unit;
		this.fee = fee;
		this.quantity = quantity;
		this.cls = cls;
		this.comment_status = comment_status;
		this.trade_status = trade_status;
	}

}
