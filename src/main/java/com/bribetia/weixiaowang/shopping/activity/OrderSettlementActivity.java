/*
 * Drives an order checkout screen: it loads the items and fee summary either from the user's cart
 * or as a one-item direct purchase, fills in totals and the points option, collects a delivery
 * address and/or a child through screens that return a result, then submits the order and opens a
 * payment screen. onCreate reads the "order_type" and "cls" extras to pick which loader runs. Both
 * loaders parse the reply into shoppingCartBean, hand the item list to the adapter and call
 * initFillData, which sets the is_read and is_subscribe flags from each item's cls.
 * tradeConfirmJudge checks those flags against address_id and child_id before submitTradeConfirm
 * sends the order; a reply with an order number opens the payment screen with request code 110,
 * and any result for that code closes this screen.
 */
package com.bribetia.weixiaowang.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.personal.activity.MyAddressManageActivity;
import com.bribetia.weixiaowang.personal.activity.MyChildrenManageActivity;
import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.weixiaowang.shopping.adapter.ShoppingOrderAdapter;
import com.bribetia.weixiaowang.shopping.adapter.TradeConfirmBean;
import com.bribetia.weixiaowang.shopping.bean.ShoppingCartBean;
import com.bribetia.weixiaowang.shopping.view.GridViewDivider;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class OrderSettlementActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private ShoppingOrderAdapter mAdapter;
	private GridViewDivider gridview;
	private TextView txt_baby_shopping_submit_order,// 提交订单按钮
			txt_shopping_order_total_num,// 共几件商品
			txt_baby_shopping_total_price,// 实付总金额
			txt_baby_shopping_excluding,// 运费
			txt_baby_price;// 商品总额
	private TextView txt_shopping_visibility;// 显示选择地址
	private ImageButton imgbtn_return;// 返回键
	private RelativeLayout rel_address;// 地址跳转
	private TextView txt_order_address_name;// 地址名称
	private TextView txt_order_address_phone;// 地址手机号
	private TextView txt_order_address_detailed;// 地址详细
	private LinearLayout linerar_detailed;// 详细地址
	/**
	 * Replaced by the parsed item list when a loader succeeds; the adapter is first built on this
	 * empty list.
	 */
	private ArrayList<ShoppingCartBean.ShoppingItemListInfo> list = new ArrayList<ShoppingCartBean.ShoppingItemListInfo>();
	/**
	 * Starts as the shared instance but is overwritten by the parsed reply in either loader, and
	 * every fee read after that comes from the parsed object.
	 */
	private ShoppingCartBean shoppingCartBean = ShoppingCartBean.getInstance();
	/**
	 * Set only on the direct-purchase path, so a cart order submits an empty item_id.
	 */
	private String item_id="";
	private String quantity="";
	private String cls="";
	/**
	 * Sent to the order request as "1" when the points box is checked and "0" otherwise.
	 */
	private String is_use_quantity = "0";
	private TradeConfirmBean tradeConfirmBean;
	/* 用于获取传递的地址信息 */
	private String sProvince, sCity, sRegion, provinceid, cityid, regionid,
			phone, name;
	private String city_address, detail_address;
	private String gender;
	/**
	 * Scratch holder for the id returned by either picker; the submitted values are copied into
	 * address_id or child_id.
	 */
	private String id = "";
	private String address_id = "";
	private String is_default;
	private TextView txt_shopping_reduction;// 立减
	private TextView txt_shopping_discount;// 优惠积分
	private TextView txt_shopping_exchange_integral;// 兑换积分
	private LinearLayout liner_view;// 优惠信息布局
	private TextView txt_baby_shopping_inteagrl_price;// 积分金额
	private TextView txt_shopping_child_class;// 班级
	private TextView txt_shopping_child_grade;// 年级
	private TextView txt_shopping_child_school;// 学校
	private TextView txt_shopping_child_name;// 姓名
	private CircleImageView iv_shopping_child_imageview;// 头像
	private TextView txt_shopping_child_visibility;// 是否显示绑定控件
	private FinalBitmap fb;// 获取网络图片
	private String child_id = "";// 孩子ID
	private String school_id;// 学校ID
	private String grade_id;// 年级ID
	private String class_id;// 班级ID
	private String city_id;// 市ID
	private String province_id;// 省ID
	private String region_id;// 区ID
	private String school_name;// 学校名字
	private String grade_name;// 年级名字
	private String class_name;// 班级名字
	private String _uid;// 用户uid
	private RelativeLayout rel_childe;// 点击跳转绑定孩子
	private LinearLayout linear_childe;// 头像和绑定孩子的 布局
	private String avatar;
	private String order_type ="-1";//由上一页面传过来的订单类型
	private String is_read = "-1";//为1时需要选择地址
	private String is_subscribe = "-1";//为1时需要选择孩子
	private CheckBox cbx_baby_shopping_is;//是否使用积分
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_baby_shopping_order_settlement);
		mContext = this;
		fb = FinalBitmap.create(mContext);
		// Views must be looked up before listeners and the adapter are attached, and the adapter
		// must exist before either loader's success callback calls addList on it.
		initView();
		initListener();
		initData();
		// Both extras are required: Bundle.getString returns null for a missing key, and the
		// equals calls below would then throw.
		order_type = getIntent().getExtras().getString("order_type");//由购物车跳转过来是-1，由商品详情数量选择跳转过来是1
		cls = getIntent().getExtras().getString("cls");//用于接口提交是1是商品，2是图书
		if(cls.equals("1")){//等于1则显示孩子信息
			rel_childe.setVisibility(RelativeLayout.VISIBLE);
		}else if(cls.equals("2")){//等于2则显示地址信息
			rel_address.setVisibility(RelativeLayout.VISIBLE);
		}
		if(order_type.equals("1")){//是商品详情数量选择然后点击确认跳转过来的
			item_id = getIntent().getExtras().getString("item_id");
			getShoppingDirectBy();
		}else{//是购物车传过来的，购物车要获取到list
			cls = getIntent().getExtras().getString("cls");
			getShoppingData();
		}
	}

	/**
	 * 初始化填充数据
	 */
	private void initFillData() {
		/* 提交订单上面的商品件数和总价格 */
		txt_shopping_order_total_num.setText("共"
				+ shoppingCartBean.getFeeDataInfo().getItem_sum_quantity()
				+ "件");
		// Shown total is item fee plus delivery fee, for example "98.00" and "10.00" give ￥108.00.
		float totail_fee = Float.valueOf(shoppingCartBean.getFeeDataInfo()
				.getItem_total_fee())
				+ Float.valueOf(shoppingCartBean.getFeeDataInfo()
						.getDelivery_fee());
		txt_baby_shopping_total_price.setText("￥"
				+ String.format("%.2f", totail_fee));
		/* 运费 */
		if (Float.parseFloat(shoppingCartBean.getFeeDataInfo()
						.getItem_total_fee()) > 100){
			txt_baby_shopping_excluding.setText("+￥0.00");
		}else{
			txt_baby_shopping_excluding.setText("+"
					+ shoppingCartBean.getFeeDataInfo()
						.getDelivery_fee());
		}
		/* 商品总额 */
		txt_baby_price.setText("￥"
				+ shoppingCartBean.getFeeDataInfo()
						.getItem_total_fee());
		
		// Only the exact text "0.0" hides the discount section; a value such as "0" or "0.00"
		// leaves it visible.
		if(shoppingCartBean.getFeeDataInfo().getPreferential_fee().equals("0.0")){//如果优惠为0，隐藏掉所有下面的布局图层
			txt_shopping_discount.setVisibility(View.GONE);
			txt_shopping_reduction.setVisibility(View.GONE);
			txt_shopping_exchange_integral.setVisibility(View.GONE);
			liner_view.setVisibility(View.GONE);
		}
		
		// An empty points total only relabels the box; the points label below is still set,
		// showing just "积分".
		if(shoppingCartBean.getFeeDataInfo().getDeduction_sum_score_quantity().equals("")){//如果积分总数为空，显示没有积分商品
			cbx_baby_shopping_is.setText("没有积分商品");
			cbx_baby_shopping_is.setFocusable(false);
		}
		txt_baby_shopping_inteagrl_price.setText(shoppingCartBean.getFeeDataInfo()
						.getDeduction_sum_score_quantity()+"积分");
		// parseInt needs a whole-number string, so a value such as "" or "12.5" throws here.
		// Unchecking here fires the checked listener only if the box was checked.
		if(Integer.parseInt(shoppingCartBean.getFeeDataInfo().getUser_surplus_score_quantity())<=0){//如果剩余积分小于或等于0,
			cbx_baby_shopping_is.setFocusable(false);//设置CheckBox不可获取焦点
			cbx_baby_shopping_is.setChecked(false);//设置CheckBox是否打勾
			cbx_baby_shopping_is.setEnabled(false);//设置CheckBox不可点击
			cbx_baby_shopping_is.setText("您当前剩余积分不足");//设置CheckBox显示文字
		}
		
		/*判断显示地址栏还是孩子栏*/
		for(int i = 0 ; i < list.size() ; i++){
			if(list.get(i).getCls().equals("1")){//如果list.cls=1则显示孩子信息
				rel_childe.setVisibility(RelativeLayout.VISIBLE);
				is_subscribe = "1";
			}
			if(list.get(i).getCls().equals("2")){//如果为2则显示地址信息
				rel_address.setVisibility(RelativeLayout.VISIBLE);
				is_read = "1";
			}
		}
	}

	/**
	 * 设置点击事件
	 */
	private void initListener() {
		imgbtn_return.setOnClickListener(this);//返回事件
		rel_address.setOnClickListener(this);//跳转地址
		txt_baby_shopping_submit_order.setOnClickListener(this);//提交订单
		rel_childe.setOnClickListener(this);//跳转绑定孩子
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Built once on the field's initial list; later data arrives through addList rather than a
		// new adapter.
		mAdapter = new ShoppingOrderAdapter(mContext, list);
		gridview.setAdapter(mAdapter);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		rel_childe = (RelativeLayout) findViewById(R.id.rel_childe);
		txt_shopping_child_visibility = (TextView) findViewById(R.id.txt_shopping_child_visibility);
		iv_shopping_child_imageview = (CircleImageView) findViewById(R.id.iv_shopping_child_imageview);
		txt_shopping_child_name = (TextView) findViewById(R.id.txt_shopping_child_name);
		txt_shopping_child_school = (TextView) findViewById(R.id.txt_shopping_child_school);
		txt_shopping_child_grade = (TextView) findViewById(R.id.txt_shopping_child_grade);
		txt_shopping_child_class = (TextView) findViewById(R.id.txt_shopping_child_class);
		linear_childe = (LinearLayout) findViewById(R.id.linear_childe);
		txt_shopping_order_total_num = (TextView) findViewById(R.id.txt_shopping_order_total_num);
		txt_baby_shopping_total_price = (TextView) findViewById(R.id.txt_baby_shopping_total_price);
		txt_baby_shopping_excluding = (TextView) findViewById(R.id.txt_baby_shopping_excluding);
		txt_baby_shopping_submit_order = (TextView) findViewById(R.id.txt_baby_shopping_submit_order);
		cbx_baby_shopping_is = (CheckBox) findViewById(R.id.cbx_baby_shopping_is);
		txt_baby_price = (TextView) findViewById(R.id.txt_baby_price);
		imgbtn_return = (ImageButton) findViewById(R.id.imgbtn_return);
		rel_address = (RelativeLayout) findViewById(R.id.rel_address);
		gridview = (GridViewDivider) findViewById(R.id.gridview);
		txt_shopping_visibility = (TextView) findViewById(R.id.txt_shopping_visibility);
		linerar_detailed = (LinearLayout) findViewById(R.id.linerar_detailed);
		txt_order_address_name = (TextView) findViewById(R.id.txt_order_address_name);
		txt_order_address_phone = (TextView) findViewById(R.id.txt_order_address_phone);
		txt_order_address_detailed = (TextView) findViewById(R.id.txt_order_address_detailed);
		txt_shopping_reduction = (TextView) findViewById(R.id.txt_shopping_reduction);
		txt_shopping_discount = (TextView) findViewById(R.id.txt_shopping_discount);
		txt_shopping_exchange_integral = (TextView) findViewById(R.id.txt_shopping_exchange_integral);
		liner_view = (LinearLayout) findViewById(R.id.liner_view);
		txt_baby_shopping_inteagrl_price = (TextView) findViewById(R.id.txt_baby_shopping_inteagrl_price);
		/*cbx_baby_shopping_is点击事件,true为点击*/
		cbx_baby_shopping_is.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// A zero balance is already disabled by initFillData, so in
								// practice this path runs for positive balances; the negative
								// branch only relabels the box.
								if(Integer.parseInt(shoppingCartBean.getFeeDataInfo().getUser_surplus_score_quantity())>=0){//如果积分大于或等于0允许点击，否则使其无法点击
									// The box's own state is re-read instead of the isChecked
									// argument; both describe the new state.
									if (cbx_baby_shopping_is.isChecked()) {//点击为true,是否点击
										is_use_quantity = "1";
										// is_use_quantity is set before the price refresh so the
										// submitted flag and the shown total match.
										updatePrice(true);
									} else {
										if (!cbx_baby_shopping_is.isChecked()) {//点击为false,
											is_use_quantity = "0";
											updatePrice(false);
										}
									}
								}else{
									cbx_baby_shopping_is.setFocusable(false);
									cbx_baby_shopping_is.setText("您当前剩余积分不足");
								}
							}
						});
	}

	/**
	 * 点击后实付总价跟着变
	 * @param status true为点后
	 */
	private void updatePrice(final boolean status) {
		// Called from the checked listener on the UI thread, where runOnUiThread runs the block
		// immediately.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (status) {//点击后
					// Uses the pre-discount item total, unlike initFillData; for example 120
					// before discount, 5 in points money and 10 delivery give ￥125.00 when checked
					// and ￥130.00 when unchecked.
					float totail_fee = Float.valueOf(shoppingCartBean
							.getFeeDataInfo().getItem_total_fee_before_discount())//折扣前商品总价格
							-Float.valueOf(shoppingCartBean
							.getFeeDataInfo().getDeduction_sum_score_money())//获取可缩减的价格就是积分的价格
							+ Float.valueOf(shoppingCartBean
							.getFeeDataInfo().getDelivery_fee());//运费
					txt_baby_shopping_total_price.setText("￥"
							+ String.format("%.2f", totail_fee));
				} else {
					float totail_fee = Float.valueOf(shoppingCartBean
							.getFeeDataInfo().getItem_total_fee_before_discount())
							+ Float.valueOf(shoppingCartBean
							.getFeeDataInfo().getDelivery_fee());
					txt_baby_shopping_total_price.setText("￥"
							+ String.format("%.2f", totail_fee));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 返回
		case R.id.imgbtn_return:

			finish();
			break;

		// 点击进入到地址界面
		case R.id.rel_address:
			intent = new Intent(mContext, MyAddressManageActivity.class);
			intent.putExtra("type", 1);
			// Request code 3 must match the address case in onActivityResult; the "type" extra of
			// 1 is passed to the picker as is.
			this.startActivityForResult(intent, 3);

			break;
		// 点击跳转绑定孩子
		case R.id.rel_childe:
			intent = new Intent(mContext, MyChildrenManageActivity.class);
			intent.putExtra("type", 1);
			// Request code 4 must match the child case in onActivityResult.
			this.startActivityForResult(intent, 4);
			break;
		// 提交订单
		case R.id.txt_baby_shopping_submit_order:
			tradeConfirmJudge();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交订单之前的判断
	 */
	private void tradeConfirmJudge() {
		// Address is checked before child, so when both are required and both missing only the
		// address prompt shows; the flags come from initFillData and stay "-1" until the fee data
		// has loaded.
		if (is_read.equals("1") && is_subscribe.equals("1")) {
			if (address_id.equals("")) {
				Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (child_id.equals("")) {
					Toast.makeText(mContext, "请选择孩子", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		} else {
			if (is_read.equals("1")) {
				if (address_id.equals("")) {
					Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				if (is_subscribe.equals("1")) {
					if (child_id.equals("")) {
						Toast.makeText(mContext, "请选择孩子", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}
			}
		}
		// The submitted quantity is the fee summary's total item count across the order, not a
		// per-item count.
		quantity = shoppingCartBean.getFeeDataInfo().getItem_sum_quantity();
		_uid = MyApplication.uid;//获取用户id
		submitTradeConfirm();
	}

	/**
	 * 请求网络数据，用于由购物车传过来获取数据
	 */
	private void getShoppingData() {
		FinalHttp finalHttp = new FinalHttp();
		// Uses the global uid; a failed request is ignored and the screen keeps its empty list.
		String url = API.SHOP_CART_LIST + "&_uid=" + MyApplication.uid;

		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				shoppingCartBean = ShoppingCartBean.parse(t);
				// status is read from the class, not from the parsed instance; "0" is the only
				// value that fills the screen.
				if (ShoppingCartBean.status.equals("0")) {
					list = shoppingCartBean.getArrayList();
					mAdapter.addList(list);
					mAdapter.notifyDataSetChanged();
					initFillData();

				}
			}

		});

	}
	
	/**
	 * 请求网络数据，用于由商品详情页面直接跳过来获取数据
	 */
	private void getShoppingDirectBy() {
		FinalHttp finalHttp = new FinalHttp();
		// cls is passed through from the intent extras so the server prices the right kind of
		// item.
		String url = API.TRADE_DIRECT_BUY + "&_uid=" + MyApplication.uid +"&item_id=" +
					item_id +"&quantity=" +1 +"&cls=" +cls;//直接购买，数量固定为1

		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				shoppingCartBean = ShoppingCartBean.parse(t);
				if (ShoppingCartBean.status.equals("0")) {
					list = shoppingCartBean.getArrayList();
					mAdapter.addList(list);
					mAdapter.notifyDataSetChanged();
					initFillData();

				}
			}

		});

	}

	/* 提交订单 */

	private void submitTradeConfirm() {
		FinalHttp finalHttp = new FinalHttp();
		// Unselected address_id or child_id go out as empty strings; values are appended without
		// URL encoding.
		String url = API.TRADE_CONFIRM + "&item_id=" + item_id+ "&quantity=" + quantity+"&cls=" +cls+
				"&_uid=" +_uid+ "&address_id=" + address_id + 
				"&child_id=" +child_id +"&is_use_quantity=" + is_use_quantity;
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(mContext, "下单失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				tradeConfirmBean = TradeConfirmBean.parse(t);
				// A parsed reply with an empty order number counts as failure, the same as a
				// network error.
				if (tradeConfirmBean.getNo().equals("")) {
					Toast.makeText(mContext, "下单失败", Toast.LENGTH_SHORT).show();
				} else {
					paypalPay();
				}

			}

		});
	}

	/*
	 * 选择地址或孩子信息传回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled pickers leave the previous selection and the hidden placeholder state
		// untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 3:
				// 当选择地址时修改收货地址显示
				txt_shopping_visibility.setVisibility(TextView.GONE);
				linerar_detailed.setVisibility(LinearLayout.VISIBLE);
				// Each extra is read with getString, so the picker must return these values as
				// strings; a missing one becomes null and shows as "null" in the concatenated
				// address text.
				sProvince = data.getExtras().getString("provincename");
				sCity = data.getExtras().getString("cityname");
				sRegion = data.getExtras().getString("regionname");
				provinceid = data.getExtras().getString("provinceid");
				cityid = data.getExtras().getString("cityid");
				regionid = data.getExtras().getString("regionid");
				phone = data.getExtras().getString("phone");
				name = data.getExtras().getString("name");
				city_address = data.getExtras().getString("city_address");
				detail_address = data.getExtras().getString("detail_address");
				id = data.getExtras().getString("id");
				txt_order_address_name.setText(name);
				txt_order_address_phone.setText(phone);
				txt_order_address_detailed.setText(city_address + detail_address);
				// Only this copy is submitted; the province, city and region ids are kept but not
				// sent.
				address_id = id;
				break;
			case 4:
				// 当选择孩子时显示孩子信息
				txt_shopping_child_visibility.setVisibility(TextView.GONE);
				linear_childe.setVisibility(LinearLayout.VISIBLE);
				rel_childe.setVisibility(RelativeLayout.VISIBLE);
				iv_shopping_child_imageview.setVisibility(TextView.VISIBLE);
				gender = data.getExtras().getString("sex");
				avatar = data.getExtras().getString("avatar");
				// name and id are shared with the address branch, so after picking a child they
				// hold the child's values, while the submitted address stays in address_id.
				name = data.getExtras().getString("name");
				id = data.getExtras().getString("id");
				city_address = data.getExtras().getString("city_address");
				province_id = data.getExtras().getString("province_id");
				city_id = data.getExtras().getString("city_id");
				region_id = data.getExtras().getString("region_id");
				school_name = data.getExtras().getString("school_name");
				school_id = data.getExtras().getString("school_id");
				school_name = data.getExtras().getString("school_name");
				grade_name = data.getExtras().getString("grade_name");
				grade_id = data.getExtras().getString("grade_id");
				class_name = data.getExtras().getString("class_name");
				class_id = data.getExtras().getString("class_id");

				// FinalBitmap loads the avatar URL into the circular image view.
				fb.display(iv_shopping_child_imageview, avatar);
				txt_shopping_child_name.setText(name);
				txt_shopping_child_school.setText(school_name);
				txt_shopping_child_grade.setText(grade_name);
				txt_shopping_child_class.setText(class_name);
				child_id = id;
				break;

			default:
				break;
			}

		}
		// Result code 2 from the payment screen switches the main screen to the personal center
		// before this screen closes.
		if (requestCode == 110 && resultCode == 2) {
			Fragment newContent = new PersonalCenterFragment();
			switchFragment(newContent);
		}
		// This screen closes once the payment screen returns.
		if (requestCode == 110) {
			// Runs for any result code from the payment screen, including cancellation, so this
			// screen never outlives a payment attempt.
			OrderSettlementActivity.this.finish();
		}
	}

	/**
	 * 跳转到fragment页面
	 * 
	 * @param fragment
	 */
	private void switchFragment(Fragment fragment) {
		// Guards against use after mContext is cleared; it is set once in onCreate.
		if (mContext == null)
			return;

		// Relies on the static MainActivity.context holding a MainActivity instance; the cast
		// throws otherwise.
		MainActivity ra = (MainActivity) MainActivity.context;
		ra.switchContent(fragment);
	}

	/**
	 * 跳转到支付页面
	 */
	private void paypalPay() {

		Intent intent = new Intent(getApplicationContext(),
				SelectPayTypeActivity.class);
		intent.putExtra("orderNum", tradeConfirmBean.getNo());
		// Total sent is the confirmed item fee plus delivery fee as a float string, for example
		// "98.0" and "10.0" give "108.0".
		intent.putExtra("TotalFee", String
				.valueOf(Float.valueOf(tradeConfirmBean.getItem_total_fee())
						+ Float.valueOf(tradeConfirmBean.getDelivery_fee())));
		intent.putExtra("from", "微校网购买单");
		// The global class type is set before launch so it is in place when the payment screen
		// starts.
		MyApplication.classType = 2;
		// Request code 110 ties the payment result to the closing logic in onActivityResult.
		startActivityForResult(intent, 110);

	}

}
