/*
 * Shows a paged list of baby food articles, filtered by province, city and region and fetched over
 * HTTP. onCreate reads the area table from assets, matches the located province and city to
 * default ids, and sets up the list; onResume then loads page 1. Pull-up fetches the next page
 * until page_total is reached, and pull-down clears the list and fetches page 1 again. The area
 * filter screen replaces the ids before onResume reloads. The fields page, page_total and
 * firstLoad are shared by the request callback and the refresh handlers, and they decide whether a
 * response replaces or extends the list.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.bean.CityDataBean;
import com.bribetia.weixiaowang.bean.CityListBean;
import com.bribetia.weixiaowang.common.FileUtil;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.json.Cityjson;
import com.bribetia.weixiaowang.newbaby.adapter.NewBabyIntroduceAdapter;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyIntroduceBean;
import com.bribetia.weixiaowang.reading.CustomView.CustomListView;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class NewBabyFoodActivity extends Activity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,AdapterView.OnItemClickListener,View.OnClickListener{
	private static final String TAG = "NewBabyFoodActivity";
	private PullToRefreshView pullToRefreshView;
	private CustomListView lv_food_introduce;//列表控件
	private ScrollView scrollview_main;
	private TextView tv_title,tv_screen;
	private ImageButton imgbtn_return;
	
	private Context context;
	
	//新建美食实体类列表
	private List<NewBabyIntroduceBean.NewBabyIntroduceInfo> introduce_list = new ArrayList<NewBabyIntroduceBean.NewBabyIntroduceInfo>();
	private NewBabyIntroduceAdapter adapter;//列表的Adapter
	/**
	 * The three ids go into every request as query values and stay empty until a match or the
	 * filter screen sets them.
	 */
	private String province_id = "";
	private String city_id ="";
	private String region_id = "";
	
	/**
	 * Page number of the latest request; the failure callback steps it back so that a failed page
	 * is asked for again.
	 */
	private int page = 1;
	/**
	 * Read only from a first-load response, so it is 0 until one succeeds, and every pull-up
	 * before then ends in the all-loaded toast.
	 */
	private int page_total;//总页数
	
	private static final int BABYFOOD = 1;//返回筛选界面请求码
	private static final int CONTENT = 10;//进入文章详情请求码
	
	/**
	 * When true, a non-empty response replaces the adapter and sets page_total; when false, the
	 * response is appended to the current adapter.
	 */
	private boolean firstLoad = true; //是否第一次加载
	
	private ArrayList<CityDataBean> listProvinceData = new ArrayList<CityDataBean>();//省份城市列表
	private ArrayList<CityListBean> mCityListBeans=new ArrayList<CityListBean>();
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaby_food_movie_fairground);
		context= this;
		
		// prepareData must run before initView, which searches the parsed province list for the
		// default ids; initView must run before loadData, which uses the scroll view and the
		// title.
		prepareData();
		initView();
		loadData();
		
	}
	
	//准备城市列表
	private void prepareData() {
		String area_str = FileUtil.readAssets(this, "area.json");
		Cityjson cj = new Cityjson();
		try {
			 // Assigned only when parsing succeeds; on a JSONException the list stays empty and no
			 // default ids are found.
			 listProvinceData = cj.getJSONParserResult(area_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	private void initView() {
		lv_food_introduce = (CustomListView) findViewById(R.id.lv_introduce);
		lv_food_introduce.setFocusable(false);
		lv_food_introduce.setOnItemClickListener(this);
		
		scrollview_main = (ScrollView) findViewById(R.id.scrollview_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		//下拉刷新上拉加载部分的控件
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
				
		tv_screen = (TextView) findViewById(R.id.tv_screen);//筛选区域
		tv_screen.setOnClickListener(this);
		tv_screen.setText(MyApplication.locateAddress);
		imgbtn_return = (ImageButton) findViewById(R.id.btn_return);
		imgbtn_return.setOnClickListener(this);
		
		adapter = new NewBabyIntroduceAdapter(context,introduce_list);
		lv_food_introduce.setAdapter(adapter);
		//根据定位的省份和城市确定默认的省份id和城市id
		for (CityDataBean iterable_element : listProvinceData) {
    		if(iterable_element.getProvincename().contains(MyApplication.provinceName)){
    			mCityListBeans= iterable_element.getCityList();
    			province_id = iterable_element.getProvinceid();
    			for (CityListBean iterable_element_item : mCityListBeans) {
					if(iterable_element_item.getCityname().contains(MyApplication.locateAddress)){
						city_id = iterable_element_item.getCityid();
					}
				}
    		}
		}
		
	}

	private void loadData() {
		//滚动到顶部
        scrollview_main.post(new Runnable() {
			
			@Override
			public void run() {
				scrollview_main.scrollTo(0, 0);
				
			}
		});
        tv_title.setText("宝贝美食");
	}
	
	//加载列表数据
	private void loadTopicData() {
		FinalHttp finalHttp = new FinalHttp();
		String cls = "cls=11";
		String province = "&province_id="+province_id;
		String city = "&city_id="+city_id;
		String region = "&region_id="+region_id;
		String topic_page = "&page_number="+String.valueOf(page);
		// Example URL tail: cls=11&province_id=P&city_id=C&region_id=&page_number=2. Unset ids are
		// sent as empty values.
		String url = API.BABY_EVENT_LIST +cls+province+city+region+topic_page;
		Log.d(TAG, url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Example: a pull-up moves page from 2 to 3; if that request fails, page returns
				// to 2, so the next pull-up asks for page 3 again.
				if (page > 1) {
					page--;
				}
				Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);
				try {
					introduce_list = NewBabyIntroduceBean.parse(t);
					// Any status other than "0" only shows a toast and leaves the list unchanged.
					if(NewBabyIntroduceBean.status.equals("0")){//正常获取数据
						if(introduce_list.size()!=0&&introduce_list!=null){//有相关数据
							if(firstLoad){//第一次加载
								// The total page count comes only from a first-load response and
								// is not updated by later pages or by pull-down refreshes.
								page_total = Integer.parseInt(NewBabyIntroduceBean.page.getTotal_page());
								adapter = new NewBabyIntroduceAdapter(context,introduce_list);
								lv_food_introduce.setAdapter(adapter);
								firstLoad=false;
							}else{//后续加载
								
								// Appends the new page to the adapter's items; a pull-down clears
								// those items first, so page 1 then fills an empty list.
								adapter.addItem(introduce_list);
								adapter.notifyDataSetChanged();
							}
							
						}else{//无相关数据
						 Toast.makeText(context, "没有符合条件的数据", Toast.LENGTH_SHORT).show();
						 // An empty result swaps in an adapter over the empty list, so the old
						 // items disappear.
						 adapter = new NewBabyIntroduceAdapter(context,introduce_list);
						 lv_food_introduce.setAdapter(adapter);
						}
					}else{ //读取数据失败
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}
	//上拉加载
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// After a 2-second delay the footer is closed first. The next page is requested
				// only while page is below page_total: with page_total 3, pulls move page from 1
				// to 2 to 3, and the next pull shows the all-loaded toast.
				pullToRefreshView.onFooterRefreshComplete();
				if(page<page_total){
					page++;
					loadTopicData();
				}else{
					Tools.showToast("已全部加载", context);
				}			
			}
		}, 2000);
	}

	//下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pullToRefreshView.onHeaderRefreshComplete();
				// Clearing keeps the same adapter; because firstLoad is false after a successful
				// first load, the page 1 response is appended to this emptied list and page_total
				// is kept.
				adapter.clear();;
				page = 1;
				loadTopicData();
			}
		}, 2000);		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	
		NewBabyIntroduceBean.NewBabyIntroduceInfo introduceInfo = (NewBabyIntroduceBean.NewBabyIntroduceInfo) parent.getItemAtPosition(position);
		
		Intent intent = new Intent(this,NewBabyWebActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("title", introduceInfo.getTitle());
		intent.putExtra("id", introduceInfo.getId());
		intent.putExtra("cls", "11");
		intent.putExtra("url", introduceInfo.getHtml_url());
		intent.putExtra("logo", introduceInfo.getLogo());
		intent.putExtra("fav_count", introduceInfo.getFav_count());
		intent.putExtra("share_count", introduceInfo.getShare_count());
		intent.putExtra("comment_count", introduceInfo.getComment_count());
		startActivityForResult(intent, CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.tv_screen://跳转到区域筛选界面
			Intent intent = new Intent(this,NewBabyAreaFilterAcitivity.class);
			intent.putExtra("type", 1);
			// The chosen area comes back in onActivityResult under BABYFOOD.
			startActivityForResult(intent, BABYFOOD);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode){
		// Same value as BABYFOOD. onResume, which runs next, loads page 1 of the new area so that
		// it replaces the adapter rather than appends to it.
		case 1:
			if(resultCode == RESULT_OK){
				province_id = data.getStringExtra("province_id");
				city_id  = data.getStringExtra("city_id");
				region_id = data.getStringExtra("region_id");
				tv_screen.setText(data.getStringExtra("cityName"));
				page = 1;
				firstLoad = true;
			}
			break;
			
		// Same value as CONTENT. The list is cleared when the detail screen returns RESULT_OK, and
		// onResume reloads it from page 1.
		case 10:
			if(resultCode==RESULT_OK){
				adapter.clear();
				page = 1;
			}
			break;
			
		default:
			break;
		
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen. firstLoad and page are reset so
		// the page 1 response replaces the adapter.
		firstLoad = true;
		page = 1;
		loadTopicData();
	}

}
