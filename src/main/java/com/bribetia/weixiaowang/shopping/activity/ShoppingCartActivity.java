/*
 * Shows the user's shopping cart and lets them delete items or go to checkout. The cart is fetched
 * on create and on every resume; a successful reply replaces shoppingCartBean, initData builds a
 * fresh adapter over it, and initViewData fills the title, total and shipping text. The edit
 * toggle switches between checkout mode and delete mode, where a select-all box appears and the
 * bottom button deletes the ticked rows. Deletion, from that button or the swipe menu, calls the
 * delete endpoint, copies the reply's list and fee info into the bean and posts message 1 (cart
 * now empty) or 3 to mHandler, which puts the screen back in checkout mode.
 */
package com.bribetia.weixiaowang.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.shopping.adapter.ShoppingCartAdapter;
import com.bribetia.weixiaowang.shopping.bean.ShoppingCartBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * 作用 ：购物车页面
 */

public class ShoppingCartActivity extends Activity implements View.OnClickListener,
		SlideAndDragListView.OnMenuItemClickListener {
	/**
	 * Replaced by the result of ShoppingCartBean.parse on each successful fetch; itemDelete
	 * updates it in place instead.
	 */
	private ShoppingCartBean shoppingCartBean = ShoppingCartBean.getInstance();
	private ImageButton imgbtn_return;
	private Menu mMenu;
	private TextView tv_title, txt_baby_shopping_editor;
	private CheckBox cbox_baby_shopping_all;
	private SlideAndDragListView slideAndDragListView;
	private ShoppingCartAdapter mAdapter;
	/**
	 * True while in delete mode; flipped by the edit button and cleared by handler messages 1 and
	 * 3.
	 */
	private boolean isManage = false;
	private TextView txt_baby_shopping_settlement, txt_baby_shopping_total,
			txt_baby_shopping_excluding;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_baby_shopping);
		mContext = ShoppingCartActivity.this;
		initMenu();
		initView();
		initListener();
		getShoppingData();
	}

	private void initListener() {
		txt_baby_shopping_settlement.setOnClickListener(this);
		imgbtn_return.setOnClickListener(this);
		txt_baby_shopping_editor.setOnClickListener(this);
		cbox_baby_shopping_all.setOnClickListener(this);
		cbox_baby_shopping_all
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cbox_baby_shopping_all.setText("全不选");
							// Ticking pushes the checked state to every row through the adapter.
							mAdapter.isCheckBox(isChecked);
						} else {
							cbox_baby_shopping_all.setText("全选");
							// only a box that was ticked with every row unticks every row
							if (mAdapter.getSelectedItemIndexes().length == shoppingCartBean.getArrayList().size())
								mAdapter.isCheckBox(isChecked);
						}
					}
				});
	}

	/**
	 * Runs on the main thread. Messages 0 and 2 are not sent from this file; the handler is given
	 * to each adapter built in initData.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Case 0 refreshes the totals without changing the current mode.
			case 0:

				if (shoppingCartBean.getArrayList().size() > 0) {
					calculate();
				} else {
					txt_baby_shopping_total.setText("总计:0.00元");
				}
				// The shipping text depends only on whether the total fee is above 100: "120.50"
				// parses to 120.5 and shows free shipping, while exactly "100" shows the fee.
				if ((Float.parseFloat(shoppingCartBean.getFeeDataInfo()
						.getItem_total_fee())) > 100) {
					txt_baby_shopping_excluding.setText("亲,包邮哦");
				} else {
					txt_baby_shopping_excluding.setText("运费:10块");
				}
				break;
			// The cart just became empty: every label is reset to zero and the mode goes back to
			// checkout before the adapter is rebuilt.
			case 1:
				tv_title.setText("购物车(0)");
				txt_baby_shopping_total.setText("总计:0.00");
				txt_baby_shopping_excluding.setText("运费:10.00");
				txt_baby_shopping_settlement.setText("去结算(0)");
				txt_baby_shopping_editor.setText("编辑");
				isManage = false;
				cbox_baby_shopping_all.setVisibility(View.INVISIBLE);
				cbox_baby_shopping_all.setChecked(false);
				initData();
				break;
			case 2:
				// Keeps the delete count on the button in step with the rows now ticked.
				txt_baby_shopping_settlement.setText("删除("
						+ mAdapter.getSelectedItemIndexes().length + ")");

				if (shoppingCartBean.getArrayList().size() == mAdapter
						.getSelectedItemIndexes().length) {
					// setChecked fires the listener set in initListener: ticking pushes the state
					// to every row, unticking leaves the still-ticked rows as they are.
					cbox_baby_shopping_all.setChecked(true);
				} else {
					cbox_baby_shopping_all.setChecked(false);
				}
				break;
			// After a delete that left items: refresh the totals, leave delete mode and rebuild
			// the adapter over the updated bean.
			case 3:
				if (shoppingCartBean.getArrayList().size() > 0) {
					calculate();
				} else {
					txt_baby_shopping_total.setText("总计:0.00元");
				}
				if ((Float.parseFloat(shoppingCartBean.getFeeDataInfo()
						.getItem_total_fee())) > 100) {
					txt_baby_shopping_excluding.setText("亲,包邮哦");
				} else {
					txt_baby_shopping_excluding.setText("运费:10块");
				}
				txt_baby_shopping_editor.setText("编辑");
				isManage = false;
				cbox_baby_shopping_all.setChecked(false);
				cbox_baby_shopping_all.setVisibility(View.INVISIBLE);
				initData();
				break;
			default:
				break;
			}
		};
	};

	private void initData() {
		// A new adapter is made on each call, so any per-row state the old one held is dropped;
		// the menu and click listener are set on the list again each time.
		mAdapter = new ShoppingCartAdapter(mContext, shoppingCartBean, mHandler);
		slideAndDragListView.setMenu(mMenu);
		slideAndDragListView.setAdapter(mAdapter);
		slideAndDragListView.setOnMenuItemClickListener(this);
		mAdapter.notifyDataSetChanged();
	}

	private void initViewData() {
		tv_title.setText("购物车("
				+ shoppingCartBean.getFeeDataInfo().getItem_sum_quantity() + ")");
		txt_baby_shopping_settlement.setText("去结算("
				+ shoppingCartBean.getFeeDataInfo().getItem_sum_quantity() + ")");
		// The fee arrives as a string and is shown with two decimals, for example "35.5" becomes
		// "35.50".
		float totail_fee = Float.valueOf(shoppingCartBean.getFeeDataInfo()
				.getItem_total_fee());
		txt_baby_shopping_total.setText("总计:￥"
				+ String.format("%.2f", totail_fee));
		if ((Float.parseFloat(shoppingCartBean.getFeeDataInfo()
				.getItem_total_fee())) > 100) {
			txt_baby_shopping_excluding.setText("亲,包邮哦");
		} else {
			txt_baby_shopping_excluding.setText("运费:10元");
		}
	}

	/**
	 * function :若需要多个种类的侧滑菜单，可以参考这个方法，添加多个样式的MenuItem
	 */
	private void initMenu() {
		// The menu height comes from the list row height in the dimens, with a light gray
		// background.
		mMenu = new Menu(
				(int) mContext.getResources().getDimension(
						R.dimen.slv_item_height), new ColorDrawable(
						Color.LTGRAY), false);
		MenuItem menuItem2 = new MenuItem(
				(int) getResources().getDimension(
						R.dimen.slv_item_bg_btn_width_img), "删除", 16,
				Color.WHITE, null, new ColorDrawable(Color.rgb(0xf9, 0x58,
						0x5d)), -1);
		// The delete item is the only button added, so it sits at buttonPosition 0 in
		// onMenuItemClick.
		mMenu.addItem(menuItem2);
	}

	private void initView() {
		imgbtn_return = (ImageButton) findViewById(R.id.imgbtn_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		txt_baby_shopping_editor = (TextView) findViewById(R.id.txt_baby_shopping_editor);
		slideAndDragListView = (SlideAndDragListView) findViewById(R.id.slideAndDragListView);
		cbox_baby_shopping_all = (CheckBox) findViewById(R.id.cbox_baby_shopping_all);
		txt_baby_shopping_settlement = (TextView) findViewById(R.id.txt_baby_shopping_settlement);
		txt_baby_shopping_total = (TextView) findViewById(R.id.txt_baby_shopping_total);
		txt_baby_shopping_excluding = (TextView) findViewById(R.id.txt_baby_shopping_excluding);
	}

	/**
	 * 获取购物车列表
	 */
	private void getShoppingData() {
		final FinalHttp finalHttp = new FinalHttp();
		// onCreate and onResume both call this, so a first launch sends the request twice.
		String url = API.SHOP_CART_LIST + "&_uid=" + MyApplication.uid;
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			// A failed fetch is ignored and the screen keeps what it showed before.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}

			@Override
			public void onSuccess(String t) {
				shoppingCartBean = ShoppingCartBean.parse(t);
				// A reply with no list leaves the adapter and labels unchanged.
				if (shoppingCartBean.getArrayList() != null) {
					initData();
					initViewData();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_return: {
			finish();
		}

			break;
		case R.id.txt_baby_shopping_editor: {
			// The flag flips even when the cart is empty; in that case only the toast shows and
			// the layout stays as it was.
			if (isManage) {
				isManage = false;
			} else {
				isManage = true;
			}
			if (shoppingCartBean.getArrayList() == null
					|| shoppingCartBean.getArrayList().size() == 0) {
				Toast.makeText(mContext, "当前购物车空空", Toast.LENGTH_SHORT).show();
			} else {
				switchBtnLayout();
			}
			return;
		}
		case R.id.txt_baby_shopping_settlement: {
			if (shoppingCartBean.getArrayList() == null
					|| shoppingCartBean.getArrayList().size() == 0) {
				Toast.makeText(mContext, "当前购物车空空", Toast.LENGTH_SHORT).show();
			} else {
				// The mode is read back from the button's own label, so changing the "删除" or "去结算"
				// texts changes which branch runs.
				if (txt_baby_shopping_settlement.getText().toString()
						.contains("删除")) {
					// Stops here with a prompt when nothing is ticked, so no request is sent.
					if (mAdapter.getSelectedItemIndexes().length == 0) {
						Toast.makeText(mContext, "请选择你要删除的商品", Toast.LENGTH_SHORT).show();
						return;
					}
					itemDelete(mAdapter.getSelectedJobIdsString());
				} else if (txt_baby_shopping_settlement.getText().toString()
						.contains("去结算")) {
					Intent intent = new Intent(mContext,
							OrderSettlementActivity.class);
					// Checkout passes order type "2" and the cls of the first cart item only.
					intent.putExtra("order_type", "2");
					intent.putExtra("cls", shoppingCartBean.getArrayList().get(0).getCls()+"");
					startActivity(intent);
				}

				return;
			}
		}

		default:
			break;
		}
	}

	/**
	 * function:切换编辑和结算两种状态的显示
	 */
	private void switchBtnLayout() {
		if (isManage) {
			cbox_baby_shopping_all.setVisibility(View.VISIBLE);
			txt_baby_shopping_editor.setText("确定");
			mAdapter.isManage(true);
			txt_baby_shopping_settlement.setText("删除("
					+ mAdapter.getSelectedItemIndexes().length + ")");
		} else {
			cbox_baby_shopping_all.setVisibility(View.INVISIBLE);
			txt_baby_shopping_editor.setText("编辑");
			mAdapter.isManage(false);
			txt_baby_shopping_settlement.setText("去结算("
					+ shoppingCartBean.getFeeDataInfo().getItem_sum_quantity() + ")");
			// Unticking fires the select-all listener, which clears every row only if all rows
			// were ticked.
			cbox_baby_shopping_all.setChecked(false);
		}

	}

	/**
	 * 删除某条列表并且重新计算总价
	 * 
	 * @param position
	 */
	private void itemDelete(String position) {
		// position holds either one item id from the swipe menu or the string from
		// getSelectedJobIdsString, and goes into the URL unencoded.
		final FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host + "api/shop_cart/del?id=" + position
				+ "&_uid=" + MyApplication.uid;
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
			}

			@Override
			public void onSuccess(String t) {
				// The reply is parsed twice, once for the fee info and once for the list, and both
				// replace the bean's values in place.
				shoppingCartBean.setFeeDataInfo(shoppingCartBean.parse(t)
						.getFeeDataInfo());
				shoppingCartBean
						.setArrayList(shoppingCartBean.parse(t).getArrayList());
				mAdapter.notifyDataSetChanged();
				// The screen reset goes through the handler queue, so it runs after this callback
				// returns; an empty list sends 1, otherwise 3.
				if (shoppingCartBean.getArrayList().size() == 0) {
					Message message = Message.obtain(mHandler, 1);
					message.sendToTarget();
				} else {
					Message message = Message.obtain(mHandler, 3);
					message.sendToTarget();
				}
			}
		});
	}

	@Override
	public int onMenuItemClick(View v, int itemPosition, int buttonPosition,
			int direction) {
		switch (direction) {
		// Direction -1 with button 0 is the swipe delete; its return value 2, and 0 everywhere
		// else, go back to SlideAndDragListView.
		case -1:
			switch (buttonPosition) {
			case 0:
				// 侧滑菜单中的删除按钮
				itemDelete(shoppingCartBean.getArrayList().get(itemPosition)
						.getId());
				return 2;
			default:
				return 0;
			}
		default:
			break;
		}
		return 0;
	}

	/**
	 * 全选和多选状态的合计
	 */
	private void calculate() {
		// Updates the total, the checkout count and the title from the fee info alone, whatever
		// mode the screen is in.
		float totail_fee = Float.valueOf(shoppingCartBean.getFeeDataInfo()
				.getItem_total_fee());
		txt_baby_shopping_total.setText("总计:￥"
				+ String.format("%.2f", totail_fee));
		txt_baby_shopping_settlement.setText("去结算("
				+ shoppingCartBean.getFeeDataInfo().getItem_sum_quantity() + ")");
		tv_title.setText("购物车(" + shoppingCartBean.getFeeDataInfo().getItem_sum_quantity() + ")");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here refreshes the cart each time the screen comes back into view, such as
		// after returning from checkout.
		getShoppingData();
	}
}
