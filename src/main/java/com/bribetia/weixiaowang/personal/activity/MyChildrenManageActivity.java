/*
 * Shows the user's children in a swipeable list where each child can be added, edited or deleted,
 * or picked when the screen is opened for picking. Each load sends a GET with the user id and
 * parses the reply into ChildBean rows. The isDelete flag then decides whether the rows are
 * appended to the adapter or a new adapter replaces it. Every handler indexes the shared field
 * list by row position, so it must hold the rows on screen. Returning from the editor runs
 * onResume, which reloads, and a successful delete reloads the same way.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.personal.adapter.ChildrenAdapter;
import com.bribetia.weixiaowang.personal.bean.ChildBean;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChildrenManageActivity extends Activity implements
		View.OnClickListener, SlideAndDragListView.OnMenuItemClickListener {
	private ImageView iv_my_childern_back;
	private TextView txt_my_childer_add;
	private Context mContext;
	private SlideAndDragListView listview_childern;
	private Menu mMenu;
	private ChildrenAdapter adapter;

	private ArrayList<ChildBean> list = new ArrayList<ChildBean>();
	/**
	 * Read when a load response arrives, not when the request is sent: false appends the parsed
	 * rows to the current adapter, true replaces the adapter. It starts false, onResume and a
	 * successful delete set it true, and nothing sets it back.
	 */
	private boolean isDelete = false;
	/**
	 * Taken from the int extra "type"; only 1 makes a row tap hand that child back to the caller,
	 * and the default -1 leaves row taps without effect.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_acitivyt_personal_children_manage);
		type = getIntent().getIntExtra("type", -1);
		// initMenu must run first, because initView attaches mMenu to the list.
		initMenu();
		initView();
		getChildInfo();
	}

	private void initMenu() {
		mMenu = new Menu((int) mContext.getResources().getDimension(
				R.dimen.slv_item_height), new ColorDrawable(Color.LTGRAY),
				false);
		MenuItem menuItem = new MenuItem(
				(int) getResources().getDimension(
						R.dimen.slv_item_bg_btn_width_img), "删除", 16,
				Color.WHITE, null, new ColorDrawable(Color.rgb(0xf9, 0x58,
						0x5d)), -1);
		MenuItem menuItemEditor = new MenuItem(
				(int) getResources().getDimension(
						R.dimen.slv_item_bg_btn_width_img), "编辑", 16,
				Color.WHITE, null, new ColorDrawable(Color.rgb(0xfd, 0xab,
						0x6e)), -1);
		// Edit is added before delete, so edit is button 0 and delete is button 1, which is how
		// onMenuItemClick maps them.
		mMenu.addItem(menuItemEditor);
		mMenu.addItem(menuItem);

	}

	private void initView() {
		iv_my_childern_back = (ImageView) findViewById(R.id.iv_my_childern_back);
		txt_my_childer_add = (TextView) findViewById(R.id.txt_my_childer_add);
		listview_childern = (SlideAndDragListView) findViewById(R.id.listview_childern);
		txt_my_childer_add.setOnClickListener(this);
		iv_my_childern_back.setOnClickListener(this);

		listview_childern.setOnMenuItemClickListener(this);
		listview_childern
				.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
					@Override
					public void onListItemClick(View v, int position) {
						if (type == 1) {
							Intent intent = new Intent();
							intent.putExtra("sex", list.get(position).getSex());
							intent.putExtra("avatar", list.get(position)
									.getAvatar());
							intent.putExtra("name", list.get(position)
									.getName());
							intent.putExtra("id", list.get(position).getId());
							// The three names are joined with no separator, e.g. province "A",
							// city "B" and region "C" give "ABC".
							intent.putExtra(
									"city_address",
									list.get(position).getProvince_name()
											+ list.get(position).getCity_name()
											+ list.get(position)
													.getRegion_name());
							intent.putExtra("province_id", list.get(position)
									.getProvince_id());
							intent.putExtra("city_id", list.get(position)
									.getCity_id());
							intent.putExtra("region_id", list.get(position)
									.getRegion_id());
							intent.putExtra("school_name", list.get(position)
									.getSchool_name());
							intent.putExtra("school_id", list.get(position)
									.getSchool_id());
							intent.putExtra("grade_name", list.get(position)
									.getGrade_name());
							intent.putExtra("grade_id", list.get(position)
									.getGrade_id());
							intent.putExtra("class_name", list.get(position)
									.getClass_name());
							intent.putExtra("class_id", list.get(position)
									.getClass_id());
							// Passed as the bean returns it, while the edit path converts it to an
							// int, so readers of each intent must use the matching getter.
							intent.putExtra("is_default", list.get(position)
									.getIs_default());
							// The caller receives these extras in onActivityResult with RESULT_OK,
							// and this screen closes.
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
		// The adapter starts on the same list object, which is still empty, and rows arrive only
		// after a response.
		adapter = new ChildrenAdapter(mContext, list);
		listview_childern.setMenu(mMenu);
		listview_childern.setAdapter(adapter);
	}

	private void getChildInfo() {
		FinalHttp fh = new FinalHttp();
		// The uid is joined with "&", so API.CHILD_LIST must already contain a query string;
		// API.CHILD_DEL below is joined the same way.
		final String url = API.CHILD_LIST + "&_uid=" + MyApplication.uid;
		fh.get(
				url,
				new AjaxCallBack<String>() {
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						// A failed load leaves the current rows and shows nothing.
						super.onFailure(t, errorNo, strMsg);

					}

					@Override
					public void onSuccess(String response) {
						// The field is replaced, so later taps and menu clicks index the newly
						// parsed rows.
						list = ChildBean.parse(response);
						if (isDelete) {
							// A fresh adapter over the new list drops the rows shown before, so
							// repeated loads don't stack duplicates.
							adapter = new ChildrenAdapter(mContext, list);
							listview_childern.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							adapter.addList(list);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onStart() {
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_childern_back:
			finish();
			break;
		case R.id.txt_my_childer_add:
			Intent intent = new Intent(mContext,
					MyEditorChildrenMessageActivity.class);
			// The string "0" opens the editor for a new child; the row edit path sends "1".
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so a first open sends two loads; with the flag
		// set, their responses replace the rows instead of adding to them.
		isDelete = true;
		getChildInfo();
	}

	@Override
	public int onMenuItemClick(View view, int itemPosition, int buttonPosition,
			int direction) {
		// Only a direction of -1 is acted on; any other direction returns 0 and does nothing.
		switch (direction) {
		case -1:// 第一个参数itemPosition是Item的位置，第二个buttonPosition指的是滑出来的第几个Button，第三个是方向
			switch (buttonPosition) {
			case 0:// 第一个按钮，位置是0， 其他的，类推
				doActivity(itemPosition);
				return 0;
			case 1:
				itemDelete(itemPosition, list.get(itemPosition).getId());
				return 2;
			}
		}
		return 0;
	}

	private void doActivity(int position) {
		Intent intent = new Intent(mContext,
				MyEditorChildrenMessageActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("sex", list.get(position).getSex());
		intent.putExtra("avatar", list.get(position).getAvatar());
		intent.putExtra("name", list.get(position).getName());
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra(
				"city_address",
				list.get(position).getProvince_name()
						+ list.get(position).getCity_name()
						+ list.get(position).getRegion_name());
		intent.putExtra("name", list.get(position).getName());
		intent.putExtra("province_id", list.get(position).getProvince_id());
		intent.putExtra("city_id", list.get(position).getCity_id());
		intent.putExtra("region_id", list.get(position).getRegion_id());
		intent.putExtra("school_name", list.get(position).getSchool_name());
		intent.putExtra("school_id", list.get(position).getSchool_id());
		intent.putExtra("grade_name", list.get(position).getGrade_name());
		intent.putExtra("grade_id", list.get(position).getGrade_id());
		intent.putExtra("class_name", list.get(position).getClass_name());
		intent.putExtra("class_id", list.get(position).getClass_id());
		// is_default must be numeric text, or Integer.parseInt throws NumberFormatException and
		// the editor does not open.
		intent.putExtra("is_default",
				Integer.parseInt(list.get(position).getIs_default()));
		startActivity(intent);
	}

	private void itemDelete(final int position, String id) {
		FinalHttp fh = new FinalHttp();
		final String url = API.CHILD_DEL + "&id=" + id + "&_uid="
				+ MyApplication.uid;
		Log.i("url==", url);
		fh.get(
				url,
				new AjaxCallBack<String>() {
					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);

					}

					@Override
					public void onSuccess(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// getString throws JSONException when "status" is missing, and the
							// catch below only prints it.
							String status = object.getString("status");
							// Only status "0" counts as success: the list reloads with the adapter
							// rebuilt, so the removed child disappears, and a toast is shown; any
							// other status changes nothing.
							if (status.equals("0")) {
								isDelete = true;
								getChildInfo();
								Toast.makeText(mContext, "删除成功",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
					}
				});

	}
}
