/*
 * Builds the reading home page from a HomePageBean: for each activity section it inflates one
 * layout_reading_item_view, fills up to seven book slots from that section's book list, and
 * appends the result to a LinearLayout the caller supplies. The first three slots each have an
 * add-to-cart button, which checks the stored userid and then either opens the login screen or
 * calls itemllBookAdd. Every slot opens the book's details, and the section's more link opens the
 * recommendation list. itemllBookAdd sends the cart request; on a region conflict it shows a
 * dialog whose confirm button sends the same book again with force set. initView replaces the
 * viewHolder field each time it runs, so a section must be filled before the next one is inflated.
 */
package com.bribetia.weixiaowang.reading.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.bean.HomePageBean;
import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.reading.activity.BookDetailsActivity;
import com.bribetia.weixiaowang.reading.activity.MoreRecommendActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingItemView {

	/**
	 * Replaced by each initView call and filled right after by initViewData, so it only refers to
	 * the section currently being built.
	 */
	private ViewHolder viewHolder = null;
	private Context mContext;
	/**
	 * Image loader that fetches each slot's logo from its URL into the slot's ImageView.
	 */
	private FinalBitmap fb;

	/**
	 * Read again from SharedPreferences on each add click and used there only for the logged-in
	 * check.
	 */
	private String userid;
	/**
	 * Set by initViewData; after each successful add it receives an empty message with what 0. It
	 * stays null until initViewData runs.
	 */
	private Handler mHandler;
	/**
	 * The book of the last add to the cart, and the force value it is sent with: "1" only while
	 * it is sent again after "清空购物车".
	 */
	private String addId, force = "";

	/**
	 * Only keeps the context and creates the image loader; nothing is shown until initViewData is
	 * called.
	 */
	public ReadingItemView(Context context) {

		fb = FinalBitmap.create(context);
		this.mContext = context;
	}

	/**
	 * Creates and adds views, so it runs on the UI thread; it also stores the handler that later
	 * receives cart results.
	 */
	@SuppressLint("ResourceAsColor")
	public void initViewData(HomePageBean homePageBean, LinearLayout view,
			Handler mHandler) {

		this.mHandler = mHandler;
		// One section per activity in getArrayList(). Its books come from getList() at the same
		// index i, so when getList() is non-empty it needs at least as many entries as there are
		// activities, or get(i) throws IndexOutOfBoundsException.
		for (int i = 0; i < homePageBean.getArrayList().size(); i++) {

			// Must come before the lines below, because initView swaps in the new viewHolder that
			// they fill.
			View hideView = initView();
			// Each section is wrapped in its own full-width, wrap-content LinearLayout before it
			// is added to view.
			LinearLayout linear = new LinearLayout(mContext);
			LayoutParams layou = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			HomePageBean.HomePageInfoActivity homePageInfoActivity = homePageBean
					.getArrayList().get(i);

			viewHolder.txt_read_title.setText(homePageInfoActivity
					.getActivity_name());
			// Integer.parseInt normalizes the id, so "007" is shown as "7". A non-numeric id
			// throws NumberFormatException, and no later section is built.
			viewHolder.txt_read_more_id.setText(""
					+ Integer.parseInt(homePageInfoActivity.getActivity_id()));
			viewHolder.txt_read_more.setTag(homePageInfoActivity
					.getActivity_name());
			// The view id and tag store the activity id and name, which the more-link listener
			// reads back from the clicked view. This replaces the id the layout gave
			// txt_read_more.
			viewHolder.txt_read_more.setId(Integer
					.parseInt(homePageInfoActivity.getActivity_id()));

			for (int t = 0; t < homePageBean.getList().size(); t++) {

				List<HomePageBean.HomePageInfo> arrayList = homePageBean
						.getList().get(i);

				// Position h picks the slot. Positions 0 to 2 are the large slots with add button,
				// original price and discount; 3 to 6 show only image, name and price. Books past
				// index 6 are not shown.
				for (int h = 0; h < arrayList.size(); h++) {

					HomePageBean.HomePageInfo homePageInfo = arrayList.get(h);

					if (h == 0) {

						fb.display(viewHolder.iv_read_one,
								homePageInfo.getLogo());
						viewHolder.iv_read_one.setTag(homePageInfo.getId());
						viewHolder.txt_read_one_title.setText(homePageInfo
								.getName());
						// Prices are shown as given, so a last fee of 12.5 becomes "￥12.5元".
						viewHolder.txt_read_one_price.setText("￥"
								+ homePageInfo.getLast_fee() + "元");
						viewHolder.txt_read_one_prices.setText("原价 ￥"
								+ homePageInfo.getOriginal_fee() + "元");
						// setFlags replaces all the paint's flags with exactly strike-through and
						// anti-aliasing, so the original price is drawn crossed out.
						viewHolder.txt_read_one_prices.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG
										| Paint.ANTI_ALIAS_FLAG);

						// The add listener reads its book id back from this tag, so it sends the
						// book shown in this slot even after viewHolder moves on to later
						// sections.
						viewHolder.btn_read_ont_add.setTag(""
								+ homePageInfo.getId());
						// The discount belongs to the section, not the book, so all three large
						// slots show the same discount_info when discount_type is "1" and hide it
						// otherwise.
						if (homePageInfoActivity.getDiscount_type().equals("1")) {
							viewHolder.txt_read_one_minus.setVisibility(View.VISIBLE);
							viewHolder.txt_read_one_minus
									.setText(homePageInfoActivity
											.getDiscount_info());
						} else {
							viewHolder.txt_read_one_minus.setVisibility(View.GONE);

						}
						viewHolder.btn_read_ont_add
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// isGotoLogin is set to "0" before the login check,
										// whether or not the login screen is opened afterwards.
										changeisGotoLogin();
										SharedPreferences settings = mContext
												.getSharedPreferences(
														"WeiXiaoWang",
														Context.MODE_PRIVATE);
										// Read at click time, so a login completed after the page
										// was built is seen; an empty string counts as logged out.
										userid = settings.getString("userid",
												"");
										if (userid.equals("")) {
											// The tapped book is not added after login; the user
											// has to tap again.
											gotoLogin();
										} else {
											itemllBookAdd(v.getTag().toString()
													.trim());
										}

									}
								});

						// Tapping anywhere in the slot opens BookDetailsActivity with the book id
						// from this tag as the "id" extra.
						viewHolder.linear_one.setTag(homePageInfo.getId());
						viewHolder.linear_one
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												BookDetailsActivity.class);
										intent.putExtra("id", v.getTag()
												.toString().trim());
										mContext.startActivity(intent);
									}
								});

					} else if (h == 1) {
						// Filled the same way as the first slot, except that the image gets no
						// tag.
						fb.display(viewHolder.iv_read_two,
								homePageInfo.getLogo());

						viewHolder.txt_read_two_title.setText(homePageInfo
								.getName());
						viewHolder.txt_read_two_price.setText("￥"
								+ homePageInfo.getLast_fee() + "元");
						viewHolder.txt_read_two_prices.setText("原价 ￥"
								+ homePageInfo.getOriginal_fee() + "元");
						viewHolder.txt_read_two_prices.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG
										| Paint.ANTI_ALIAS_FLAG);

						viewHolder.btn_read_two_add.setTag(""
								+ homePageInfo.getId());
						if (homePageInfoActivity.getDiscount_type().equals("1")) {
							viewHolder.txt_read_two_minus.setVisibility(View.VISIBLE);
							viewHolder.txt_read_two_minus
									.setText(homePageInfoActivity
											.getDiscount_info());
						} else {
							viewHolder.txt_read_two_minus.setVisibility(View.GONE);

						}
						viewHolder.btn_read_two_add
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										changeisGotoLogin();
										SharedPreferences settings = mContext
												.getSharedPreferences(
														"WeiXiaoWang",
														Context.MODE_PRIVATE);
										userid = settings.getString("userid",
												"");
										if (userid.equals("")) {
											gotoLogin();
										} else {
											itemllBookAdd(v.getTag().toString()
													.trim());
										}

									}
								});

						viewHolder.linear_two.setTag(homePageInfo.getId());
						viewHolder.linear_two
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												BookDetailsActivity.class);
										intent.putExtra("id", v.getTag()
												.toString().trim());
										mContext.startActivity(intent);
									}
								});

					} else if (h == 2) {
						fb.display(viewHolder.iv_read_three,
								homePageInfo.getLogo());
						viewHolder.txt_read_three_title.setText(homePageInfo
								.getName());
						viewHolder.txt_read_three_price.setText("￥"
								+ homePageInfo.getLast_fee() + "元");
						viewHolder.txt_read_three_prices.setText("原价 ￥"
								+ homePageInfo.getOriginal_fee() + "元");
						viewHolder.txt_read_three_prices.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG
										| Paint.ANTI_ALIAS_FLAG);

						viewHolder.btn_read_three_add.setTag(""
								+ homePageInfo.getId());
						if (homePageInfoActivity.getDiscount_type().equals("1")) {
							viewHolder.txt_read_three_minus.setVisibility(View.VISIBLE);
							viewHolder.txt_read_three_minus
									.setText(homePageInfoActivity
											.getDiscount_info());
						} else {
							viewHolder.txt_read_three_minus.setVisibility(View.GONE);

						}
						viewHolder.btn_read_three_add
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										changeisGotoLogin();
										SharedPreferences settings = mContext
												.getSharedPreferences(
														"WeiXiaoWang",
														Context.MODE_PRIVATE);
										userid = settings.getString("userid",
												"");
										if (userid.equals("")) {
											gotoLogin();
										} else {
											itemllBookAdd(v.getTag().toString()
													.trim());
										}

									}
								});

						viewHolder.linear_three.setTag(homePageInfo.getId());
						viewHolder.linear_three
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												BookDetailsActivity.class);
										intent.putExtra("id", v.getTag()
												.toString().trim());
										mContext.startActivity(intent);
									}
								});

					} else if (h == 3) {
						// From here on the small slots show no original price, discount or add
						// button.
						fb.display(viewHolder.iv_read_four,
								homePageInfo.getLogo());

						viewHolder.txt_read_four_title.setText(homePageInfo
								.getName());
						viewHolder.txt_read_four_price.setText("￥"
								+ homePageInfo.getLast_fee() + "元");

						viewHolder.linear_four.setTag(homePageInfo.getId());
						viewHolder.linear_four
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												BookDetailsActivity.class);
										intent.putExtra("id", v.getTag()
												.toString().trim());
										mContext.startActivity(intent);
									}
								});

					} else if (h == 4) {
						fb.display(viewHolder.iv_read_five,
								homePageInfo.getLogo());

						viewHolder.txt_read_five_title.setText(homePageInfo
								.getName());
						viewHolder.txt_read_five_price.setText("￥"
								+ homePageInfo.getLast_fee() + "元");
						viewHolder.linear_five.setTag(homePageInfo.getId());
						viewHolder.linear_five
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												BookDetailsActivity.class);
										intent.putExtra("id", v.getTag()
												.toString().trim());
										mContext.startActivity(intent);
									}
								});

					} else if (h == 5) {
						fb.display(viewHolder.iv_read_six,
								homePageInfo.getLogo());
						viewHolder.txt_read_six_title.setText(homePageInfo
								.getName());
						viewHolder.txt_read_six_price.setText("￥"
								+ homePageInfo.getLast_fee() + "元");
						viewHolder.linear_six.setTag(homePageInfo.getId());
						viewHolder.linear_six
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												BookDetailsActivity.class);
										intent.putExtra("id", v.getTag()
												.toString().trim());
										mContext.startActivity(intent);
									}
								});

					} else if (h == 6) {
						fb.display(viewHolder.iv_read_seven,
								homePageInfo.getLogo());
						viewHolder.txt_read_seven_title.setText(homePageInfo
								.getName());
						viewHolder.txt_read_seven_price.setText("￥"
								+ homePageInfo.getLast_fee() + "元");
						viewHolder.linear_seven.setTag(homePageInfo.getId());
						viewHolder.linear_seven
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(mContext,
												BookDetailsActivity.class);
										intent.putExtra("id", v.getTag()
												.toString().trim());
										mContext.startActivity(intent);
									}
								});

					}

					// Registered inside the book loop, so a section whose book list is empty gets
					// no listener on its more link.
					viewHolder.txt_read_more
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mContext,
											MoreRecommendActivity.class);
									// Both extras come from the clicked view: an id of 7 gives
									// activity_id "7", and the tag gives the section name as
									// title_name.
									intent.putExtra("activity_id", v.getId()
											+ "");
									intent.putExtra("title_name", v.getTag()
											.toString().trim());
									mContext.startActivity(intent);
								}
							});

				}

			}
			// The view is not cleared first, so calling initViewData twice appends a second copy
			// of every section, in getArrayList() order.
			linear.addView(hideView, layou);
			view.addView(linear);
		}
	}

	/**
	 * Inflates a fresh layout_reading_item_view on each call, binds its views into a new
	 * ViewHolder, stores that holder both in the viewHolder field and as the root view's tag, and
	 * returns the root. The casts must match the layout: slot containers one to three are
	 * LinearLayouts and four to seven are FrameLayouts.
	 */
	private View initView() {
		View convertView = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.layout_reading_item_view, null);

			viewHolder.txt_read_title = (TextView) convertView
					.findViewById(R.id.txt_read_title);
			viewHolder.txt_read_more = (TextView) convertView
					.findViewById(R.id.txt_read_more);
			viewHolder.txt_read_more_id = (TextView) convertView
					.findViewById(R.id.txt_read_more_id);

			viewHolder.iv_read_one = (ImageView) convertView
					.findViewById(R.id.iv_read_one);
			viewHolder.txt_read_one_title = (TextView) convertView
					.findViewById(R.id.txt_read_one_title);
			viewHolder.txt_read_one_price = (TextView) convertView
					.findViewById(R.id.txt_read_one_price);
			viewHolder.txt_read_one_prices = (TextView) convertView
					.findViewById(R.id.txt_read_one_prices);
			viewHolder.btn_read_ont_add = (Button) convertView
					.findViewById(R.id.btn_read_ont_add);
			viewHolder.txt_read_one_minus = (TextView) convertView
					.findViewById(R.id.txt_read_one_minus);

			viewHolder.iv_read_two = (ImageView) convertView
					.findViewById(R.id.iv_read_two);
			viewHolder.btn_read_two_add = (Button) convertView
					.findViewById(R.id.btn_read_two_add);
			viewHolder.txt_read_two_title = (TextView) convertView
					.findViewById(R.id.txt_read_two_title);
			viewHolder.txt_read_two_price = (TextView) convertView
					.findViewById(R.id.txt_read_two_price);
			viewHolder.txt_read_two_prices = (TextView) convertView
					.findViewById(R.id.txt_read_two_prices);
			viewHolder.txt_read_two_minus = (TextView) convertView
					.findViewById(R.id.txt_read_two_minus);

			viewHolder.iv_read_three = (ImageView) convertView
					.findViewById(R.id.iv_read_three);
			viewHolder.btn_read_three_add = (Button) convertView
					.findViewById(R.id.btn_read_three_add);
			viewHolder.txt_read_three_title = (TextView) convertView
					.findViewById(R.id.txt_read_three_title);
			viewHolder.txt_read_three_price = (TextView) convertView
					.findViewById(R.id.txt_read_three_price);
			viewHolder.txt_read_three_prices = (TextView) convertView
					.findViewById(R.id.txt_read_three_prices);
			viewHolder.txt_read_three_minus = (TextView) convertView
					.findViewById(R.id.txt_read_three_minus);

			viewHolder.iv_read_four = (ImageView) convertView
					.findViewById(R.id.iv_read_four);
			viewHolder.txt_read_four_title = (TextView) convertView
					.findViewById(R.id.txt_read_four_title);
			viewHolder.txt_read_four_price = (TextView) convertView
					.findViewById(R.id.txt_read_four_price);

			viewHolder.iv_read_five = (ImageView) convertView
					.findViewById(R.id.iv_read_five);
			viewHolder.txt_read_five_title = (TextView) convertView
					.findViewById(R.id.txt_read_five_title);
			viewHolder.txt_read_five_price = (TextView) convertView
					.findViewById(R.id.txt_read_five_price);

			viewHolder.iv_read_six = (ImageView) convertView
					.findViewById(R.id.iv_read_six);
			viewHolder.txt_read_six_title = (TextView) convertView
					.findViewById(R.id.txt_read_six_title);
			viewHolder.txt_read_six_price = (TextView) convertView
					.findViewById(R.id.txt_read_six_price);

			viewHolder.iv_read_seven = (ImageView) convertView
					.findViewById(R.id.iv_read_seven);
			viewHolder.txt_read_seven_title = (TextView) convertView
					.findViewById(R.id.txt_read_seven_title);
			viewHolder.txt_read_seven_price = (TextView) convertView
					.findViewById(R.id.txt_read_seven_price);

			viewHolder.linear_one = (LinearLayout) convertView
					.findViewById(R.id.linear_one);
			viewHolder.linear_two = (LinearLayout) convertView
					.findViewById(R.id.linear_two);
			viewHolder.linear_three = (LinearLayout) convertView
					.findViewById(R.id.linear_three);
			viewHolder.linear_four = (FrameLayout) convertView
					.findViewById(R.id.linear_four);
			viewHolder.linear_five = (FrameLayout) convertView
					.findViewById(R.id.linear_five);
			viewHolder.linear_six = (FrameLayout) convertView
					.findViewById(R.id.linear_six);
			viewHolder.linear_seven = (FrameLayout) convertView
					.findViewById(R.id.linear_seven);
			// 建立holder
			convertView.setTag(viewHolder);
		} else {
			// 读取holder
			viewHolder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	// 添加购物车
	public void itemllBookAdd(String bookids) {
		// Kept so that the region-conflict dialog can send the same book again.
		addId = bookids;

		SharedPreferences settings = mContext.getSharedPreferences(
				"WeiXiaoWang", 0);
		// Region of the current magazine; if none was stored, the request carries an empty
		// region_id.
		String region_id = settings.getString("magazine_region_id", "");

		FinalHttp fh = new FinalHttp();
		// The query string is built by plain concatenation. cls is fixed at 2 and force is empty
		// unless the cart is being replaced. The uid comes from MyApplication, not from the userid
		// read at click time.
		String urlString = API.SHOP_CART_SAVE + "id=" + bookids + "&cls=" + 2
				+ "&_uid=" + MyApplication.uid + "&region_id=" + region_id
				+ "&force=" + force;

		// The request runs asynchronously, so the callbacks below run after this method has
		// already returned.
		fh.get(urlString, new AjaxCallBack<String>() {

					@Override
					public void onLoading(long count, long current) {

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(mContext, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(String t) {
						JSONObject obj;
						try {
							obj = new JSONObject(t);
							// getString throws JSONException when status is missing, which falls
							// through to the failure toast in the catch.
							String status = obj.getString("status");
							if (status.equals("0")) {
								Toast.makeText(mContext, "恭喜，添加成功！", Toast.LENGTH_SHORT)
										.show();
								// An empty message with what 0 tells the handler's owner that a
								// book was added.
								Message message = Message.obtain(mHandler, 0);
								message.sendToTarget();

							} else if (status.equals("-2")) {

								// Status -2 means the book's region differs from the cart's; the
								// dialog lets the user clear the cart or cancel.
								CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(
										mContext);
								mbuilder.setTitle("");
								mbuilder.setMessage("当前刊物与购物车内刊物所属区域不同，若继续添加");
								mbuilder.setPositiveButton("清空购物车",
										dialogButtonClickListener);
								mbuilder.setNegativeButton(R.string.cancel,
										dialogButtonClickListener);
								mbuilder.create().show();

							} else {
								// Any other status is treated as not purchasable.
								Toast.makeText(mContext, "当前商品不能购买!", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e1) {
							// An unparsable response is logged and the user is told the add failed.
							e1.printStackTrace();
							Toast.makeText(mContext, "添加失败，请稍后重试!", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onStart() {

					}

				});
	}

	/**
	 * "清空购物车" sends the last book again with force=1, which empties the cart and adds it;
	 * the other button only dismisses the dialog.
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;

			// force is set only around the call. itemllBookAdd copies it into the URL before it
			// returns, so resetting it afterwards keeps later ordinary adds at an empty force
			// without changing this request.
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				// 清空购物车, then add the same book again
				force = "1";
				itemllBookAdd(addId);
				force = "";
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Holds the views of one inflated section; initView is the only code that assigns its fields.
	 */
	public static class ViewHolder {
		private ImageView iv_read_one;
		private TextView txt_read_one_title;
		private TextView txt_read_one_price;
		private TextView txt_read_one_prices;
		private TextView txt_read_one_minus;
		private Button btn_read_ont_add;

		private ImageView iv_read_two;
		private TextView txt_read_two_title;
		private TextView txt_read_two_price;
		private TextView txt_read_two_prices;
		private TextView txt_read_two_minus;
		private Button btn_read_two_add;

		private ImageView iv_read_three;
		private TextView txt_read_three_title;
		private TextView txt_read_three_price;
		private TextView txt_read_three_prices;
		private TextView txt_read_three_minus;
		private Button btn_read_three_add;

		private ImageView iv_read_four;
		private TextView txt_read_four_title;
		private TextView txt_read_four_price;
		private TextView txt_read_four_prices;

		private ImageView iv_read_five;
		private TextView txt_read_five_title;
		private TextView txt_read_five_price;
		private TextView txt_read_five_prices;

		private ImageView iv_read_six;
		private TextView txt_read_six_title;
		private TextView txt_read_six_price;
		private TextView txt_read_six_prices;

		private ImageView iv_read_seven;
		private TextView txt_read_seven_title;
		private TextView txt_read_seven_price;
		private TextView txt_read_seven_prices;

		private TextView txt_read_title;
		private TextView txt_read_more;
		private TextView txt_read_more_id;

		private LinearLayout linear_one;
		private LinearLayout linear_two;
		private LinearLayout linear_three;
		private FrameLayout linear_four;
		private FrameLayout linear_five;
		private FrameLayout linear_six;
		private FrameLayout linear_seven;

	}

	/**
	 * Opens the login screen from mContext; nothing waits for its result.
	 */
	private void gotoLogin() {
		Intent intent3 = new Intent(mContext, NewLoginActivity.class);
		mContext.startActivity(intent3);
	}

	/**
	 * Writes isGotoLogin "0" to the shared "WeiXiaoWang" preferences with commit, which finishes
	 * the write before the click handler goes on; its return value is ignored.
	 */
	private void changeisGotoLogin() {
		SharedPreferences settings = mContext.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("isGotoLogin", "0");
		editor.commit();
	}

}
