/*
 * Shows the details of one order. onCreate reads an "id" extra and requests the order with
 * FinalHttp; the response is parsed into DetailsOrderBean, kept in a field and passed to initData,
 * which fills the views. initData picks the after-sales contact rows from the order's cls value,
 * maps trade_status to an action label and totals the fees. It shows the subscriber or shipping
 * block for item categories "1" and "2" and splits the items between two lists. The action label
 * is stored as the button's tag, and a click on the button opens the pay screen, sends the
 * confirm-receipt request or opens the evaluation screen.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.personal.adapter.OrderDetailsItemAdapter;
import com.bribetia.weixiaowang.personal.bean.DetailsOrderBean;
import com.bribetia.weixiaowang.personal.bean.DetailsOrderBean.DetailsOrderBeanItemInfo;
import com.bribetia.weixiaowang.reading.CustomView.CustomListView;
import com.bribetia.weixiaowang.shopping.activity.SelectPayTypeActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/***
 * 订单详情
 ***/
public class OrderDetailsActivity extends Activity implements OnClickListener {
	private CircleImageView iv_shopping_child_imageview;
	private TextView txt_shopping_child_name, txt_shopping_child_school_grade_class;
	private Context mContext;
	/**
	 * Image loader created in onCreate; initData uses it to load the child's avatar into the round
	 * image view.
	 */
	private FinalBitmap fb;
	private ImageView img_back;

	/**
	 * The two lists receive items by category: listvi_details_order shows category "2" items and
	 * listvi_details_order_child shows category "1" items.
	 */
	private CustomListView listvi_details_order,listvi_details_order_child;
	private LinearLayout line_cls,line_publication,line_read;
	private LinearLayout rel_address,rel_childe;
	private TextView txt_personal_my_order_details_order_status, txt_personal_my_order_details_order_address, txt_personal_my_order_details_order_no, txt_personal_my_order_details_order_number,
			txt_personal_my_order_details_order_price, txt_personal_my_order_details_order_freight, txt_personal_my_order_details_order_phone, txt_personal_my_order_details_order_function,
			txt_order_address_name, txt_order_address_phone, txt_order_address_detailed,txt_order_details_publication_phone,
			txt_order_details_publication_phone_call,txt_order_details_read_phone,txt_order_details_read_phone_call ;
	/**
	 * Null until the detail request succeeds; onSuccess assigns it just before initData renders
	 * it.
	 */
	private DetailsOrderBean bean;
	/**
	 * Adapter for the category "2" items shown in listvi_details_order, despite its name.
	 */
	private OrderDetailsItemAdapter adapter_read;
	/**
	 * Adapter for the category "1" items shown in listvi_details_order_child.
	 */
	private OrderDetailsItemAdapter adapter_child;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById call resolves against
		// it.
		this.setContentView(R.layout.layout_activity_personal_my_order_details);
		mContext = this;
		fb = FinalBitmap.create(mContext);
		// Views are bound before the request starts, so the response callback can write to every
		// field that initData uses.
		initView();
		initListener();
		// The launching intent must carry a string extra "id"; it is appended to the request URL
		// unchanged.
		Bundle bundle = getIntent().getExtras();
		String id = bundle.getString("id");
		getOrderDetails(id);

	}

	/**
	 * Only the back arrow gets a listener here, and it closes the page; the other click handlers
	 * are attached in initData once the order is known.
	 */
	private void initListener() {
		img_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化View
	private void initView() {
		// Binds every view field once; initData relies on all of them being non-null.
		line_cls=(LinearLayout) findViewById(R.id.line_cls);
		line_publication=(LinearLayout) findViewById(R.id.line_publication);
		txt_order_details_publication_phone=(TextView) findViewById(R.id.txt_order_details_publication_phone);
		txt_order_details_publication_phone_call=(TextView) findViewById(R.id.txt_order_details_publication_phone_call);
		line_read=(LinearLayout) findViewById(R.id.line_read);
		txt_order_details_read_phone=(TextView) findViewById(R.id.txt_order_details_read_phone);
		txt_order_details_read_phone_call=(TextView) findViewById(R.id.txt_order_details_read_phone_call);
		img_back = (ImageView) findViewById(R.id.img_back);// 返回按钮
		txt_personal_my_order_details_order_no = (TextView) findViewById(R.id.txt_personal_my_order_details_order_no);// 订单号
		txt_personal_my_order_details_order_status = (TextView) findViewById(R.id.txt_personal_my_order_details_order_status);// 订单状态
		txt_personal_my_order_details_order_number = (TextView) findViewById(R.id.txt_personal_my_order_details_order_number);// 订单数量
		txt_personal_my_order_details_order_price = (TextView) findViewById(R.id.txt_personal_my_order_details_order_price);// 总金额
		txt_personal_my_order_details_order_freight = (TextView) findViewById(R.id.txt_personal_my_order_details_order_freight);// 运费
		txt_personal_my_order_details_order_address = (TextView) findViewById(R.id.txt_personal_my_order_details_order_address);// 收货人
		txt_personal_my_order_details_order_phone = (TextView) findViewById(R.id.txt_personal_my_order_details_order_phone);// 电话
		txt_personal_my_order_details_order_function = (TextView) findViewById(R.id.txt_personal_my_order_details_order_function);// 确认收货按钮
		listvi_details_order = (CustomListView) findViewById(R.id.listvi_details_order);
		txt_order_address_name = (TextView) findViewById(R.id.txt_order_address_name);// 收件人名字
		txt_order_address_phone = (TextView) findViewById(R.id.txt_order_address_phone);// 收件人电话
		txt_order_address_detailed = (TextView) findViewById(R.id.txt_order_address_detailed);// 收件人地址
		iv_shopping_child_imageview = (CircleImageView) findViewById(R.id.iv_shopping_child_imageview);
		txt_shopping_child_school_grade_class = (TextView) findViewById(R.id.txt_shopping_child_school_grade_class);
		rel_address=(LinearLayout) findViewById(R.id.rel_address);
		rel_childe=(LinearLayout) findViewById(R.id.rel_childe);
		txt_shopping_child_name = (TextView) findViewById(R.id.txt_shopping_child_name);
		
		listvi_details_order_child = (CustomListView) findViewById(R.id.listvi_details_order_child);
		
	}

	// 初始化数据
	private void initData(final DetailsOrderBean bean) {
		// Stays empty when trade_status is outside 1 to 11, so the action button gets no text and
		// the status line reads just "订单状态:".
		String status = "";
		// The order-level cls chooses the after-sales rows: "1,2" and "2,1" show the publication
		// row and leave the book row as the layout has it. "1" hides the book row, and "2" hides
		// the publication row. Any other value leaves all three rows untouched and attaches no
		// call listeners.
		if(bean.getDetailsOrderBeanInfo().getCls().equals("1,2")) {
			line_cls.setVisibility(View.VISIBLE);
			line_publication.setVisibility(View.VISIBLE);
			// The link info mixes a number with a label. Digits become the phone number and
			// everything else becomes the contact label, so "Desk 12-34" gives phone "1234" and
			// label "Desk -". The value must be non-null, since replaceAll is called on it.
			final String content=bean.getDetailsOrderBeanInfo().getCustom_service_link_info();
			txt_order_details_publication_phone.setText("刊物售后:"+(content.replaceAll("[^0-9]", "")));
			txt_order_details_publication_phone_call.setText("联系:"+(content.replaceAll("[0-9]", "")));
			txt_order_details_publication_phone_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials straight away instead of opening the dialer, so it needs
					// the CALL_PHONE permission at run time.
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + content.replaceAll("[^0-9]", ""))));
				}
			});
			
			// The book after-sales row uses one fixed number and label for every order, whatever
			// the link info says.
			txt_order_details_read_phone.setText("图书售后:"+"4001234567");
			txt_order_details_read_phone_call.setText("联系:"+"客服专员");
			txt_order_details_read_phone_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567")));
				}
			});
			
			// trade_status must be a decimal integer or parseInt throws. Codes 2 and 3 share the
			// confirm-receipt label, and codes 7, 8 and 9 share the refunded label.
			switch (Integer.parseInt(bean.getDetailsOrderBeanInfo().getTrade_status())) {
			case 1:
				status = "去支付";
				break;
			case 2:
				status = "确认收货";
				break;
			case 3:
				status = "确认收货";
				break;
			case 4:
				status = "去评价";
				break;
			case 5:
				status = "已评价";
				break;
			case 6:
				status = "已删除";
				break;
			case 7:
				status = "已退款";
				break;
			case 8:
				status = "已退款";
				break;
			case 9:
				status = "已退款";
				break;
			case 10:
				status = "业务员退款已同意";
				break;
			case 11:
				status = "已部分退款";
				break;

			}
		}
		else if(bean.getDetailsOrderBeanInfo().getCls().equals("2,1")) {
			line_cls.setVisibility(View.VISIBLE);
			line_publication.setVisibility(View.VISIBLE);
			final String content=bean.getDetailsOrderBeanInfo().getCustom_service_link_info();
			txt_order_details_publication_phone.setText("刊物售后:"+(content.replaceAll("[^0-9]", "")));
			txt_order_details_publication_phone_call.setText("联系:"+(content.replaceAll("[0-9]", "")));
			txt_order_details_publication_phone_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + content.replaceAll("[^0-9]", ""))));
				}
			});
			
			txt_order_details_read_phone.setText("图书售后:"+"4001234567");
			txt_order_details_read_phone_call.setText("联系:"+"客服专员");
			txt_order_details_read_phone_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567")));
				}
			});
			
			switch (Integer.parseInt(bean.getDetailsOrderBeanInfo().getTrade_status())) {
			case 1:
				status = "去支付";
				break;
			case 2:
				status = "确认收货";
				break;
			case 3:
				status = "确认收货";
				break;
			case 4:
				status = "去评价";
				break;
			case 5:
				status = "已评价";
				break;
			case 6:
				status = "已删除";
				break;
			case 7:
				status = "已退款";
				break;
			case 8:
				status = "已退款";
				break;
			case 9:
				status = "已退款";
				break;
			case 10:
				status = "业务员退款已同意";
				break;
			case 11:
				status = "已部分退款";
				break;

			}
		}
		else if(bean.getDetailsOrderBeanInfo().getCls().equals("1")) {
			line_cls.setVisibility(View.VISIBLE);
			line_publication.setVisibility(View.VISIBLE);
			line_read.setVisibility(View.GONE);
			final String content=bean.getDetailsOrderBeanInfo().getCustom_service_link_info();
			txt_order_details_publication_phone.setText("刊物售后:"+(content.replaceAll("[^0-9]", "")));
			txt_order_details_publication_phone_call.setText("联系:"+(content.replaceAll("[0-9]", "")));
			txt_order_details_publication_phone_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + content.replaceAll("[^0-9]", ""))));
				}
			});
			
			txt_order_details_read_phone.setText("图书售后:"+"4001234567");
			txt_order_details_read_phone_call.setText("联系:"+"客服专员");
			txt_order_details_read_phone_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567")));
				}
			});
			
			switch (Integer.parseInt(bean.getDetailsOrderBeanInfo().getTrade_status())) {
			case 1:
				status = "去支付";
				break;
			case 2:
				status = "确认收货";
				break;
			case 3:
				status = "确认收货";
				break;
			case 4:
				status = "去评价";
				break;
			case 5:
				status = "已评价";
				break;
			case 6:
				status = "已删除";
				break;
			case 7:
				status = "已退款";
				break;
			case 8:
				status = "已退款";
				break;
			case 9:
				status = "已退款";
				break;
			case 10:
				status = "业务员退款已同意";
				break;
			case 11:
				status = "已部分退款";
				break;

			}
		}
		else if(bean.getDetailsOrderBeanInfo().getCls().equals("2")) {
			line_cls.setVisibility(View.VISIBLE);
			line_publication.setVisibility(View.GONE);
			line_read.setVisibility(View.VISIBLE);
			final String content=bean.getDetailsOrderBeanInfo().getCustom_service_link_info();
			txt_order_details_publication_phone.setText("刊物售后:"+(content.replaceAll("[^0-9]", "")));
			txt_order_details_publication_phone_call.setText("联系:"+(content.replaceAll("[0-9]", "")));
			txt_order_details_publication_phone_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + content.replaceAll("[^0-9]", ""))));
				}
			});
			
			txt_order_details_read_phone.setText("图书售后:"+"4001234567");
			txt_order_details_read_phone_call.setText("联系:"+"客服专员");
			txt_order_details_read_phone_call.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567")));
				}
			});
			
			switch (Integer.parseInt(bean.getDetailsOrderBeanInfo().getTrade_status())) {
			case 1:
				status = "去支付";
				break;
			case 2:
				status = "确认收货";
				break;
			case 3:
				status = "确认收货";
				break;
			case 4:
				status = "去评价";
				break;
			case 5:
				status = "已评价";
				break;
			case 6:
				status = "已删除";
				break;
			case 7:
				status = "已退款";
				break;
			case 8:
				status = "已退款";
				break;
			case 9:
				status = "已退款";
				break;
			case 10:
				status = "业务员退款已同意";
				break;
			case 11:
				status = "已部分退款";
				break;

			}
		}else {
			switch (Integer.parseInt(bean.getDetailsOrderBeanInfo().getTrade_status())) {
			case 1:
				status = "去支付";
				break;
			case 2:
				status = "确认收货";
				break;
			case 3:
				status = "确认收货";
				break;
			case 4:
				status = "去评价";
				break;
			case 5:
				status = "已评价";
				break;
			case 6:
				status = "已删除";
				break;
			case 7:
				status = "已退款";
				break;
			case 8:
				status = "已退款";
				break;
			case 9:
				status = "已退款";
				break;
			case 10:
				status = "业务员退款已同意";
				break;
			case 11:
				status = "已部分退款";
				break;

			}
		}
		
		// The fees are parsed as floats; an empty freight counts as zero, any other non-numeric fee
		// throws here. For example, total 12.5 plus freight 3 is displayed as "15.50" by %.2f.
		String delivery_fee = bean.getDetailsOrderBeanInfo().getDelivery_fee();
		float totail_fee = Float.valueOf(bean.getDetailsOrderBeanInfo().getTotal_fee()) + Float.valueOf(delivery_fee.equals("") ? "0" : delivery_fee);

		txt_personal_my_order_details_order_no.setText("订单号:" + bean.getDetailsOrderBeanInfo().getNo());
		txt_personal_my_order_details_order_number.setText("订单数量:" + bean.getDetailsOrderBeanInfo().getItem_quantity());
		txt_personal_my_order_details_order_price.setText("订单金额(含运费):" + String.format("%.2f", totail_fee) + "元");

		// Any item with category "1" shows the subscriber block and any item with category "2"
		// shows the address block. Both blocks read order-level fields, so repeated items rewrite
		// the same text; items [1, 2, 1] show both blocks once.
		for (int i = 0; i < bean.getBeanItemInfo().size(); i++) {
			if (bean.getBeanItemInfo().get(i).getCls().equals("1") ) {
				rel_childe.setVisibility(View.VISIBLE);

				fb.display(iv_shopping_child_imageview, bean.getDetailsOrderBeanInfo().getChild_avatar());// 图片
				txt_shopping_child_name.setText("订阅人:" + bean.getDetailsOrderBeanInfo().getChild_name());// 孩子名字
				// School, grade and class names are joined with no separator.
				txt_shopping_child_school_grade_class.setText("订阅地址:" + bean.getDetailsOrderBeanInfo().getChild_school_name() +
						 bean.getDetailsOrderBeanInfo().getChild_grade_name() + bean.getDetailsOrderBeanInfo().getChild_class_name());
			}
			if(bean.getBeanItemInfo().get(i).getCls().equals("2") ) {
				rel_address.setVisibility(View.VISIBLE);

				txt_order_address_name.setText("收件人:" + bean.getDetailsOrderBeanInfo().getAddress_name());// 收货人名字
				txt_order_address_phone.setText("收件人电话:" + bean.getDetailsOrderBeanInfo().getAddress_mobile());// 收货人电话
				txt_order_address_detailed.setText("收件人地址:" + bean.getDetailsOrderBeanInfo().getAddress_province_name() + bean.getDetailsOrderBeanInfo().getAddress_city_name()
						+ bean.getDetailsOrderBeanInfo().getAddress_region_name() + bean.getDetailsOrderBeanInfo().getAddress_address());// 收货人地址
			}
		}
		// The button shows the action label. The status line turns the three actionable labels
		// into waiting states: "确认收货" becomes 待收货, "去评价" becomes 待评价 and "去支付" becomes 待支付. Any
		// other label is shown as it is. The three checks match disjoint labels, so their order
		// does not matter.
		txt_personal_my_order_details_order_function.setText(status);
		if(status.equals("确认收货")) {
			txt_personal_my_order_details_order_status.setText("订单状态:待收货");
		}else {
			txt_personal_my_order_details_order_status.setText("订单状态:" + status);
		}
		if(status.equals("去评价")) {
			txt_personal_my_order_details_order_status.setText("订单状态:待评价");
		}
		if(status.equals("去支付")) {
			txt_personal_my_order_details_order_status.setText("订单状态:待支付");
		}
		// The tag carries the label to the click handler. Labels other than the three checked
		// there, such as 已评价 or an empty label, make the click do nothing.
		txt_personal_my_order_details_order_function.setTag(status);
		txt_personal_my_order_details_order_function.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag().equals("去支付")) {
					// Orders with cls "14" or "19" pay total_fee alone, and that overload also
					// closes this page. Every other cls adds the delivery fee and leaves this page
					// open under the pay screen.
					if (bean.getDetailsOrderBeanInfo().getCls().equals("14")) {
						paypalPay(bean.getDetailsOrderBeanInfo().getNo(), bean.getDetailsOrderBeanInfo().getTotal_fee());
					}else if(bean.getDetailsOrderBeanInfo().getCls().equals("19")){
						paypalPay(bean.getDetailsOrderBeanInfo().getNo(), bean.getDetailsOrderBeanInfo().getTotal_fee());
					}else {
						paypalPay(bean.getDetailsOrderBeanInfo().getNo(), bean.getDetailsOrderBeanInfo().getTotal_fee(),bean.getDetailsOrderBeanInfo().getDelivery_fee());
					}
				} else if (v.getTag().equals("确认收货")) {
					// Uses the id from the parsed order, not the intent extra; on success the
					// request closes this page.
					doConfirmGoods(bean.getDetailsOrderBeanInfo().getId());
				} else if (v.getTag().equals("去评价")) {
					Intent intent = new Intent();
					intent.setClass(mContext, OrderEvaluateActivity.class);
					// 把订单id穿过去
					intent.putExtra("id", bean.getDetailsOrderBeanInfo().getId());
					// Only the first item's id is passed, so the order must have at least one item
					// when this branch runs.
					intent.putExtra("trade_detail_id_", bean.getBeanItemInfo().get(0).getId());
					
					
					mContext.startActivity(intent);
					
					// The details page closes once the evaluation screen is started.
					finish();
				}
			}
		});
		
		// addArrayList collects category "1" items and childArrayList collects category "2" items;
		// items of any other category appear in neither list.
		ArrayList<DetailsOrderBeanItemInfo> addArrayList = new ArrayList<DetailsOrderBean.DetailsOrderBeanItemInfo>();
		ArrayList<DetailsOrderBeanItemInfo> childArrayList = new ArrayList<DetailsOrderBean.DetailsOrderBeanItemInfo>();
		for (int i = 0; i < bean.getBeanItemInfo().size(); i++) {
			if (bean.getBeanItemInfo().get(i).getCls().equals("1")) {
				DetailsOrderBeanItemInfo beanItemInfo = bean.getBeanItemInfo().get(i);
				addArrayList.add(beanItemInfo);
			} else if (bean.getBeanItemInfo().get(i).getCls().equals("2")) {
				DetailsOrderBeanItemInfo beanItemInfo = bean.getBeanItemInfo().get(i);
				childArrayList.add(beanItemInfo);
			}
		}
		// Each list is made visible and given an adapter only when it has items; an empty list
		// keeps its layout visibility.
		if (childArrayList.size() > 0) {
			listvi_details_order.setVisibility(View.VISIBLE);
			adapter_read = new OrderDetailsItemAdapter(mContext, childArrayList);
			listvi_details_order.setAdapter(adapter_read);
		}
		if (addArrayList.size() > 0) {
			listvi_details_order_child.setVisibility(View.VISIBLE);
			adapter_child = new OrderDetailsItemAdapter(mContext, addArrayList);
			listvi_details_order_child.setAdapter(adapter_child);
		}
	}

	// 确认收货
	private void doConfirmGoods(String id) {
		// Sends the confirm-receipt request for the given order id together with the user id held
		// in MyApplication.
		FinalHttp fh = new FinalHttp();
		// The parameters are appended directly to API.CONFIRM_REC, with no separator or encoding
		// added here.
		String url = API.CONFIRM_REC + "_uid=" + MyApplication.uid + "&id=" + id;
		fh.get(url, new AjaxCallBack<String>() {

			// Start and progress callbacks are empty, so no progress is shown while the request
			// runs.
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure shows a short message, and the page stays open.
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(mContext, "确认收货失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String t) {
				// The response body is not inspected; any successful response counts as confirmed
				// and closes the page.
				Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	// 调用支付方法
		private void paypalPay(String orderNum, String Itemtotalfee, String deliveryFee) {//参数1：订单号；参数2：实际金额
			// TotalFee is the float sum turned into text by String.valueOf, not formatted to two
			// decimals: "12.5" plus "3" gives "15.5". An empty delivery fee counts as zero.
			Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
			intent.putExtra("orderNum", orderNum);
			intent.putExtra("TotalFee", String.valueOf((Float.valueOf(Itemtotalfee)+Float.valueOf(deliveryFee.equals("")?"0":deliveryFee))));
			intent.putExtra("from", "微校网购买单");//来源页标识
			
			// The shared static classType is set to 1 before the pay screen starts.
			MyApplication.classType = 1;
			mContext.startActivity(intent);
		}

		/**
		 * Used for cls "14" and "19": the fee is passed without any delivery charge, normalised
		 * through a float, so "12.50" becomes "12.5".
		 */
		private void paypalPay(String orderNum, String Itemtotalfee) {//参数1：订单号；参数2：实际金额
			Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
			intent.putExtra("orderNum", orderNum);
			intent.putExtra("TotalFee", String.valueOf(Float.valueOf(Itemtotalfee)));
			intent.putExtra("from", "微校网购买单");//来源页标识
			MyApplication.classType = 1;
			mContext.startActivity(intent);
			// Unlike the three-argument version, this one closes the details page after starting
			// the pay screen.
			finish();
		}
	

	// 获取订单详情
	private void getOrderDetails(String id) {
		FinalHttp fh = new FinalHttp();
		// The id is appended to API.TRADE_SHOW as is, with no URL encoding.
		String url = API.TRADE_SHOW + "id=" + id;
		// Logs the full request URL.
		Log.i("OrderDetailsActivity===", url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(mContext, "获取订单详情失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(String response) {
				// The parsed order is kept in a field and then rendered. A failed request shows
				// a short message instead.
				bean = DetailsOrderBean.parse(response);
				// initData expects a fully parsed order; any missing fee, status or link field
				// used there surfaces as an exception while rendering.
				initData(bean);
			}
		});
	}

	/**
	 * Handles only the back arrow's id; clicks from any other view fall through to the empty
	 * default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}
}
