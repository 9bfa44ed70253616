/*
 * Lists the user's saved addresses in a SlideAndDragListView whose rows swipe open to two buttons:
 * edit (button 0) and delete (button 1). The add label and the edit button both open
 * MyEditorAddressManageActivity, with "type" set to "1" for add and "0" for edit. When this screen
 * is launched with the int extra "type" equal to 1, tapping a row returns that address's fields
 * via setResult and finishes. getAddressInfo fetches the list, itemDelete deletes a row and
 * refetches when the reply's status is "0", and onResume refetches on every return. The isDelete
 * flag decides whether a fetch rebuilds the adapter or appends to it.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.personal.adapter.AddressAdapter;
import com.bribetia.weixiaowang.personal.bean.AddressBean;
import com.bribetia.weixiaowang.shopping.activity.OrderSettlementActivity;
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

public class MyAddressManageActivity extends Activity  implements SlideAndDragListView.OnMenuItemClickListener{
	
	private ImageView iv_my_address_back;
	private TextView txt_my_address_add;
	private Context mContext;
	private SlideAndDragListView listview_address;
	private ArrayList<AddressBean> list = new ArrayList<AddressBean>();
	private AddressAdapter adapter;
	private Menu mMenu;
	/**
	 * Once true (set by onResume or a successful delete), every later fetch replaces the adapter;
	 * nothing here resets it.
	 */
	private boolean isDelete = false;
	/**
	 * Only 1 enables picking an address on row tap; -1 is the default when no int extra is
	 * supplied.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_personal_address_list);
		// getIntExtra returns -1 when the key is absent or not stored as an int, so a String "1"
		// would not enable picking.
		type = getIntent().getIntExtra("type", -1);
		// The order matters: initData needs mMenu from initMenu and listview_address from
		// initView, and the fetch's append branch needs the adapter created in initData.
		initMenu();
		initView();
		initData();
		getAddressInfo();
	}
	private void initMenu() {
        mMenu = new Menu((int) mContext.getResources().getDimension(R.dimen.slv_item_height),
                new ColorDrawable(Color.LTGRAY), false);
        // Two items are defined; the order of addItem below, not the order here, fixes their
        // button positions.
        MenuItem menuItem = new MenuItem((int) getResources()
                .getDimension(R.dimen.slv_item_bg_btn_width_img), "删除", 16,
                Color.WHITE, null, new ColorDrawable(Color.rgb(0xF9, 0x58,
                0x5D)), -1);
        MenuItem menuItemEditor = new MenuItem((int) getResources()
                .getDimension(R.dimen.slv_item_bg_btn_width_img), "编辑", 16,
                Color.WHITE, null, new ColorDrawable(Color.rgb(0xfd,0xab,0x6e)), -1);
        // Added first, so edit is buttonPosition 0 and delete is buttonPosition 1, matching
        // onMenuItemClick.
        mMenu.addItem(menuItemEditor);
        mMenu.addItem(menuItem);
    }
	
	private void initData() {
		listview_address.setOnMenuItemClickListener(this);
		adapter = new AddressAdapter(mContext,list);
		listview_address.setMenu(mMenu);
        listview_address.setAdapter(adapter);
        
	}
	private void initView() {
		iv_my_address_back = (ImageView)findViewById(R.id.iv_my_address_back);
		listview_address = (SlideAndDragListView)findViewById(R.id.listview_address);
		txt_my_address_add = (TextView)findViewById(R.id.txt_my_address_add);
		iv_my_address_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		txt_my_address_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MyEditorAddressManageActivity.class);
				// The String "1" tells the editor to add a new address; doActivity sends "0" for
				// editing.
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		listview_address.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
			
			@Override
			public void onListItemClick(View arg0, int position) {
				// Outside picking mode a row tap does nothing.
				if(type==1){
					Intent intent = new Intent();  
					intent.setClass(mContext, OrderSettlementActivity.class);  
					intent.putExtra("id",list.get(position).getId());
					// The province, city and region names are joined with no separator, so "A",
					// "B" and "C" give "ABC".
					intent.putExtra("city_address", list.get(position).getProvince_name()+list.get(position).getCity_name()
							+list.get(position).getRegion_name());
					intent.putExtra("phone",list.get(position).getMobile());
					intent.putExtra("name", list.get(position).getName());
					intent.putExtra("provinceid",list.get(position).getProvince_id());
					intent.putExtra("cityid",list.get(position).getCity_id());
					intent.putExtra("regionid",list.get(position).getRegion_id());
					intent.putExtra("detail_address",list.get(position).getAddress());
					
					// The result returns to whichever activity started this one for a result; the
					// class set on the intent does not change where it is delivered.
					MyAddressManageActivity.this.setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
	
	private void getAddressInfo() {
		FinalHttp fh = new FinalHttp();
		// The user id comes from the static MyApplication.uid and is appended unescaped.
		String url = API.ADDRESS_LIST+"&_uid="+MyApplication.uid;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				// With isDelete true, a new AddressAdapter over the fresh list replaces the old
				// one, so a deleted address disappears; otherwise the rows are passed to addList
				// on the existing adapter.
				list = AddressBean.parse(t);
				if(isDelete){
					adapter = new AddressAdapter(mContext,list);
		            listview_address.setAdapter(adapter);
		            adapter.notifyDataSetChanged();
				}else{
					adapter.addList(list);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	 @Override
	    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
	        // Direction -1 is the only one handled: button 0 opens the editor and returns 0,
	        // button 1 deletes and returns 2, and everything else returns 0.
	        switch (direction) {
	            case -1:
	                switch (buttonPosition) {
	                    // 基于第一个按钮的事件
	                    case 0:
	                        doActivity(itemPosition);
	                        return 0;
	                    case 1:
	                        // 删除该项
	                    	itemDelete(list.get(itemPosition).getId());
	                    	
	                        return 2;
	                }
	                break;
	            
	            
	        }
	        return 0;
	    }
	 
	 /**
	 * 跳转到编辑界面的方法
	 * @param itemPosition
	 */
	private void doActivity(int itemPosition) {
		// The same fields the picker returns are passed to the editor, with "type" set to "0"; the
		// list is refreshed by onResume when the editor closes.
		Intent intent = new Intent(mContext,MyEditorAddressManageActivity.class);
		intent.putExtra("type", "0");
		intent.putExtra("id", list.get(itemPosition).getId());
		intent.putExtra("city_address", list.get(itemPosition).getProvince_name()+list.get(itemPosition).getCity_name()
				+list.get(itemPosition).getRegion_name());
		intent.putExtra("phone",list.get(itemPosition).getMobile());
		intent.putExtra("name", list.get(itemPosition).getName());
		intent.putExtra("provinceid", list.get(itemPosition).getProvince_id());
		intent.putExtra("cityid", list.get(itemPosition).getCity_id());
		intent.putExtra("regionid", list.get(itemPosition).getRegion_id());
		intent.putExtra("detail_address", list.get(itemPosition).getAddress());
		startActivity(intent);
	}
	 private void itemDelete(String position) {
			FinalHttp fh = new FinalHttp();
			// The address id is sent as the id parameter together with the user id.
			String url = API.ADDRESS_DEL+"&id="+position+"&_uid="+MyApplication.uid;
			fh.get(url, new AjaxCallBack<String>() {

				@Override
				public void onLoading(long count, long current) {
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A failed request only calls the base handler, so the row stays on screen.
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(String arg0) {
					try {
						JSONObject jb = new JSONObject(arg0);
						// Only a status of "0" triggers the refetch and the toast; a reply without
						// "status" throws JSONException, which is caught and printed.
						if(jb.getString("status").equals("0")){
							isDelete = true;
							getAddressInfo();
							Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show()   ;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	 
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // This also refreshes the list after returning from the editor, so added or edited
	        // addresses appear.
	        isDelete = true;
	        getAddressInfo();
	    }
	 
}
