/*
 * Locates the device with the Baidu LocationClient and, once a city is known, lists that city's
 * events of the current type; tapping a row opens the detail screen by the row's id. The client is
 * created in onCreate with this fragment as its listener, started once the view exists, and
 * stopped in onDestroy. startLocation and stopLocation are public so the hosting fragment can
 * pause and resume locating. Each reported location rewrites the location text and reloads the
 * list.
 */
package com.bribetia.weixiaowang.newactivity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bribetia.weixiaowang.newactivity.activity.ActivityDetailActivity;
import com.bribetia.weixiaowang.newactivity.adapter.TopicAdapter;
import com.bribetia.weixiaowang.newactivity.bean.TopicBean;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * 附近（地图）. No map SDK is available, so this stand-in locates the device and lists the
 * activities of the located city instead of pinning them on a map. startLocation/stopLocation
 * follow the fragment being shown or hidden by NearbyAllFragment.
 */
public class NearbyMapFragment extends Fragment implements BDLocationListener {

	private Context context;
	private LocationClient locationClient;
	private TextView locationTextView;
	private ListView topicListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
		// Built on the application context, which outlives this fragment's activity.
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.registerLocationListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_newactivity_nearbymap, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		locationTextView = (TextView) view.findViewById(R.id.tv_location);
		topicListView = (ListView) view.findViewById(R.id.lv_topic);
		topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TopicBean.TopicInfo info = (TopicBean.TopicInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent(context, ActivityDetailActivity.class);
				intent.putExtra("id", info.getId());
				startActivity(intent);
			}
		});
		// NearbyAllFragment calls startLocation only when the map is shown again, so the first
		// showing starts it here.
		startLocation();
	}

	public void startLocation() {
		locationClient.start();
	}

	public void stopLocation() {
		locationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location, or one without a city, only shows the failure text; the list keeps what
		// it last showed.
		if (location == null || location.getCity() == null) {
			locationTextView.setText("定位失败");
			return;
		}
		locationTextView.setText("当前位置：" + location.getProvince() + location.getCity());
		// Every location callback reloads, so repeated fixes in the same city request the same
		// page again.
		loadNearbyData(location.getCity());
	}

	private void loadNearbyData(String city) {
		// activityType picks the category: "ACTIVITY" adds &cls=14, "TRAIN" adds &cls=19, and
		// anything else adds no filter.
		String cls = "";
		if (ActivityFragment.activityType.equals("ACTIVITY")) {
			cls = "&cls=14";
		} else if (ActivityFragment.activityType.equals("TRAIN")) {
			cls = "&cls=19";
		}
		// Only page 1 is requested, so the list shows at most the first page of results.
		String url = API.EVENT_LIST + "page_number=1&city_name=" + city + cls;
		Log.d("NearbyMapFragment", url);
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					List<TopicBean.TopicInfo> list_topic = TopicBean.parse(t);
					if (TopicBean.status.equals("0")) {
						// Each successful load replaces the list with a new adapter.
						topicListView.setAdapter(new TopicAdapter(context, list_topic));
					} else {
						Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "加载数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the client when the fragment goes away, so no further location reports are
		// requested.
		stopLocation();
	}
}
