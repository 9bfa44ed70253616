/*
 * Lists the current user's own events of one class. The class comes from the "cls" extra, and the
 * "type" extra picks the title. Rows sit in a SlideAndDragListView with a single swipe "delete"
 * button; tapping a row opens ActivityDetailActivity. getEventInfo fetches the list with
 * FinalHttp, and itemDelete sends a delete request and refetches when the reply's status is "0".
 * The list, the adapter and the isDelete flag are shared between these callbacks: isDelete decides
 * whether a fetched list rebuilds the adapter or is appended to it. Because onResume follows
 * onCreate, a fresh launch fires two fetches.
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

import com.bribetia.weixiaowang.newactivity.activity.ActivityDetailActivity;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.personal.adapter.MyActivitiesAdapter;
import com.bribetia.weixiaowang.personal.bean.EventSeltBean;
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

public class MyActivitiesActivity extends Activity implements SlideAndDragListView.OnMenuItemClickListener{
	
	private ImageView iv_my_cacitivyties_back;
	private TextView txt_read_home_title;
	private SlideAndDragListView listview_activityies;
	private MyActivitiesAdapter adapter;
	private Context mContext;
	private Menu mMenu;
	private String type;
	/**
	 * Replaced by each successful fetch rather than changed in place; the row-click handler
	 * indexes whichever list was assigned last.
	 */
	private ArrayList<EventSeltBean> list = new ArrayList<EventSeltBean>();
	/**
	 * Once set to true by onResume or by a successful delete, every later fetch rebuilds the
	 * adapter; nothing here sets it back to false.
	 */
	private boolean isDelete = false;
	private String cls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_activity_personal_my_activities);
		// Both extras are read as Strings; an intent without extras makes getExtras return null,
		// and onCreate throws.
		type = getIntent().getExtras().getString("type");
		cls = getIntent().getExtras().getString("cls");
		initMenu();
		initView();
		getEventInfo();
	}
	
	private void initMenu() {
        // Row height comes from the slv_item_height dimension and the background is light gray.
        mMenu = new Menu((int) mContext.getResources().getDimension(R.dimen.slv_item_height),
                new ColorDrawable(Color.LTGRAY), false);
        // This is the only item added, so it arrives as buttonPosition 0 in onMenuItemClick; it
        // has a white label of size 16 on a red background.
        MenuItem menuItemDelete = new MenuItem((int) getResources()
                .getDimension(R.dimen.slv_item_bg_btn_width_img), "删除", 16,
                Color.WHITE, null, new ColorDrawable(Color.rgb(0xF9, 0x58,
                        0x5D)), -1);
        mMenu.addItem(menuItemDelete);
    }

	private void initView() {
		txt_read_home_title = (TextView)findViewById(R.id.txt_read_home_title);
		listview_activityies = (SlideAndDragListView)findViewById(R.id.listview_activityies);
		iv_my_cacitivyties_back = (ImageView)findViewById(R.id.iv_my_cacitivyties_back);
		listview_activityies.setOnMenuItemClickListener(this);
		iv_my_cacitivyties_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview_activityies.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {
			
			@Override
			public void onListItemClick(View v, int position) {
				Intent intent = new Intent(mContext,ActivityDetailActivity.class);
				// A cls of "14" sets the static ActivityFragment.activityType to "ACTIVITY" and
				// forwards the cls; any other value selects "TRAIN". A null cls would throw here.
				if(cls.equals("14")){
					ActivityFragment.activityType = "ACTIVITY";
					intent.putExtra("cls", "14");
				}else{
					ActivityFragment.activityType = "TRAIN";
					intent.putExtra("id", 19);
				}
				// The position indexes list directly, so a tap maps to the row at the same index
				// in the last fetched list.
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
				
			}
		});
		adapter = new MyActivitiesAdapter(mContext,list);
		listview_activityies.setMenu(mMenu);
		listview_activityies.setAdapter(adapter);
		// Only "1" and "2" change the title; any other type keeps the title from the layout.
		if(type.equals("1")){
			txt_read_home_title.setText("我的活动");
		}else if(type.equals("2")){
			txt_read_home_title.setText("我的培训");
		}
}
	
	private void getEventInfo() {
		FinalHttp fh = new FinalHttp();
		// The query parameters are appended as raw strings to the API constant, using the static
		// MyApplication.uid as the user.
		String url = API.EVENT_SELF_LIST+"&_uid="+MyApplication.uid+"&cls="+cls;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request only calls the base handler, so the list on screen stays as it
				// was.
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				// With isDelete true a new adapter is built on the fresh list, so after deleting
				// one of three events the refetch shows two rows; otherwise the fetched rows go to
				// adapter.addList on the existing adapter.
				list = EventSeltBean.parse(t);
				if(isDelete){
					adapter = new MyActivitiesAdapter(mContext,list);
					listview_activityies.setAdapter(adapter);
				}else{
					adapter.addList(list);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	

	@Override
    public int onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction) {
        // Only direction -1 with button 0 does anything, and it returns 2; every other combination
        // returns 0. SlideAndDragListView interprets these return values.
        switch (direction) {
            case -1:
                switch (buttonPosition) {
                    // 基于第一个按钮的事件
                    case 0:
                        // 删除该项
                    	itemDelete(adapter.getId(itemPosition));
                    	
                        return 2;
                }
                break;
        }
        return 0;
    }
	
	private void itemDelete(String position) {
		FinalHttp fh = new FinalHttp();
		// The sid, cls and uid are concatenated unescaped onto the delete endpoint.
		String url = API.EVENT_DEL_SELF+"&sid="+position+"&cls="+cls+"&_uid="+MyApplication.uid;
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
			public void onSuccess(String arg0) {
				try {
					JSONObject jb = new JSONObject(arg0);
					// Only a status of "0" refreshes the list; a reply without a "status" key
					// throws JSONException, which is caught and printed, leaving the list
					// unchanged.
					if(jb.getString("status").equals("0")){
						// Set before the refetch so that its response rebuilds the adapter and
						// drops the deleted row.
						isDelete = true;
						getEventInfo();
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
	        // Each return to this screen refetches and rebuilds the adapter, so the rows match the
	        // server's current list.
	        isDelete = true;
	    	getEventInfo();
	    }
}
