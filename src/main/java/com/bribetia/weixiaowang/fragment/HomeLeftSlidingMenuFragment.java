/*
 * Builds the app's left sliding menu and links each row, the avatar and the user name to a content
 * fragment or a new screen. Login state is read from the "WeiXiaoWang" shared preferences under
 * "userid", and an empty value means logged out, which sends login-guarded clicks to the login
 * screen. When logged in, onResume and the login broadcast both start MyThread. MyThread fetches
 * the profile off the main thread and posts the raw response to MyHandler. MyHandler passes it to
 * jsonDecode, which refreshes the name and avatar and caches profile fields in the same
 * preferences. A LoginStatusMsgReceiver is registered in onCreateView and unregistered in
 * onDestroy.
 */
package com.bribetia.weixiaowang.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.newbaby.fragment.NewBabyFragment;
import com.bribetia.weixiaowang.personal.activity.SetHomeActivity;
import com.bribetia.weixiaowang.personal.bean.ChildBean;
import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.weixiaowang.reading.fragment.ReadingFragment;
import com.bribetia.weixiaowang.set.CustomerServiceActivity;
import com.bribetia.weixiaowang.set.UseHelpActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 左侧菜单fragment
 * 
 */
public class HomeLeftSlidingMenuFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Id of the menu entry chosen most recently. It starts as the home row, and the read, feedback
	 * and customer service rows leave it as it was.
	 */
	private int mCurId;

	RelativeLayout rl_read, rl_home, rl_magazine, rl_baby_go, rl_classroom,
			rl_activity;
	RelativeLayout rl_setting, rl_teacher_tool, rl_feedback,rl_customer;
	MyApplication application;
	private FinalBitmap fb;
	// 登录状态消息广播接收者
	LoginStatusMsgReceiver msgReceiver;
	private CircleImageView img_logo;
	private TextView tv_user_name;
	/**
	 * role and avatar are filled only by a successful jsonDecode and are null until then.
	 * isGotoLogin holds the auto-login flag read in onResume.
	 */
	private String role, avatar, isGotoLogin;
	/**
	 * A new handler replaces this one each time a profile fetch starts.
	 */
	private MyHandler myHandler;
	// 读取登录信息
	private String userid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.main_left_fragment, container, false);
		application = (MyApplication) getActivity().getApplication();
		fb = FinalBitmap.create(getActivity());
		mCurId = R.id.rl_home;
		// If the view is rebuilt while this fragment instance survives, the old receiver is
		// dropped first so only one stays registered.
		if (msgReceiver != null) {
			getActivity().unregisterReceiver(msgReceiver);
		}
		msgReceiver = new LoginStatusMsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The sender must use this exact action string, spelling included, or the receiver never
		// fires.
		intentFilter.addAction("ACTIION_LOGIN_STATUS_CHANGE");
		// 注册广播
		getActivity().registerReceiver(msgReceiver, intentFilter);
		rl_read = (RelativeLayout) view.findViewById(R.id.rl_read);
		rl_read.setOnClickListener(this);
		rl_home = (RelativeLayout) view.findViewById(R.id.rl_home);
		rl_home.setOnClickListener(this);
		rl_magazine = (RelativeLayout) view.findViewById(R.id.rl_magazine);
		rl_magazine.setOnClickListener(this);
		rl_baby_go = (RelativeLayout) view.findViewById(R.id.rl_baby_go);
		rl_baby_go.setOnClickListener(this);
		rl_classroom = (RelativeLayout) view.findViewById(R.id.rl_classroom);
		rl_classroom.setOnClickListener(this);
		img_logo = (CircleImageView) view.findViewById(R.id.img_logo);
		img_logo.setOnClickListener(this);
		rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
		rl_setting.setOnClickListener(this);
		rl_activity = (RelativeLayout) view.findViewById(R.id.rl_activity);
		rl_activity.setOnClickListener(this);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_user_name.setOnClickListener(this);
		rl_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
		rl_feedback.setOnClickListener(this);
		rl_customer = (RelativeLayout) view.findViewById(R.id.rl_customer);
		rl_customer.setOnClickListener(this);
		return view;
	}

	/**
	 * 获取孩子信息列表
	 */
	private void getChildInfo() {
		// Loads the child list without blocking. On success the parsed list replaces
		// MyApplication.listChild, and on failure the old list stays.
		FinalHttp fh = new FinalHttp();
		String url = API.CHILD_LIST + "&_uid=" + MyApplication.uid;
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
			public void onSuccess(String result) {
				MyApplication.listChild = ChildBean.parse(result);
			}
		});
	}

	public void onClick(View v) {
		// Every click clears the application's tool flag before the switch picks an action.
		application.setToolFlag(false);
		switch (v.getId()) {
		case R.id.img_logo:
			// 点击头像的时候,需要判断是否在登录界面点击了返回按钮
			changeisGotoLogin();
			// The user id is read fresh from preferences on each click, so a login or logout since
			// the last resume is seen.
			userid = getActivity().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE)
					.getString("userid", "");
			if (userid.equals("")) {
				// 未登录
				gotoLogin();
			} else {
				// The child list request starts before the switch, so its response may arrive
				// after the personal center is already showing.
				getChildInfo();
				switchFragment(new PersonalCenterFragment());
				mCurId = R.id.img_logo;
			}

			break;
		case R.id.rl_feedback:
			Intent feedbackIntent = new Intent(getActivity(),
					UseHelpActivity.class);
			startActivity(feedbackIntent);
			break;
		// Unlike the avatar, a click on the name neither resets isGotoLogin nor refreshes the
		// child list.
		case R.id.tv_user_name:
			// 读取登录信息
			userid = getActivity().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE)
					.getString("userid", "");
			if (userid.equals("")) {
				// 未登录
				gotoLogin();
			} else {
				// 已经登录
				switchFragment(new PersonalCenterFragment());
				mCurId = R.id.tv_user_name;
			}

			break;
		case R.id.rl_setting:
			// 点击设置的时候,需要判断是否在登录界面点击了返回按钮
			changeisGotoLogin();
			// 设置功能，需要判断用户是否登录，如果登录才能设置，没有登录，直接跳转到登录界面
			userid = getActivity().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE)
					.getString("userid", "");
			if (userid.equals("")) {
				// 未登录
				gotoLogin();
			} else {
				// 已经登录
				Intent settingIntent = new Intent(getActivity(),
						SetHomeActivity.class);
				// These extras come from the last profile decode and are null if no profile has
				// loaded yet.
				settingIntent.putExtra("Avatar", avatar);
				settingIntent.putExtra("Role", role);
				startActivity(settingIntent);
				mCurId = R.id.rl_setting;
			}
			break;
		case R.id.rl_home:
			// 点击首页时重置是否跳转登录的标记
			changeisGotoLogin();
			switchFragment(new HomeFragment());
			mCurId = R.id.rl_home;
			break;
		case R.id.rl_baby_go:// 宝贝去哪儿
			switchFragment(new NewBabyFragment());
			mCurId = R.id.rl_baby_go;
			break;
		case R.id.rl_read:
			switchFragment(new ReadingFragment());
			break;
		case R.id.rl_magazine:
			switchFragment(new MagazineFragment());
			mCurId = R.id.rl_magazine;
			break;
		case R.id.rl_classroom:
			switchFragment(new ClassroomFragment());
			mCurId = R.id.rl_classroom;
			break;

		case R.id.rl_activity:
			// The static type is set before the fragment is created, so the new ActivityFragment
			// reads "ACTIVITY".
			ActivityFragment.activityType = "ACTIVITY";
			switchFragment(new ActivityFragment());
			mCurId = R.id.rl_activity;
			break;
		case R.id.rl_customer:
			Intent customerIntent = new Intent(getActivity(),
					CustomerServiceActivity.class);
			startActivity(customerIntent);
			break;
		default:
			break;
		}

	}

	/**
	 * 将是否跳转登录，设置为0
	 */
	private void changeisGotoLogin() {
		// Mode 0 is MODE_PRIVATE. Writing "0" means onResume will not open the login screen on its
		// own, since only "1" triggers that.
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"WeiXiaoWang", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("isGotoLogin", "0");
		editor.commit();
	}

	/**
	 * 跳转到 登录界面
	 */
	private void gotoLogin() {
		Intent loginIntent = new Intent(getActivity(), NewLoginActivity.class);
		startActivity(loginIntent);

	}

	/**
	 * 切換Fragment
	 * 
	 * @param fragment 要显示的Fragment
	 */
	private void switchFragment(Fragment fragment) {
		// getActivity returns null once the fragment is detached, and the switch is then skipped.
		if (getActivity() == null) {
			return;
		}
		// The host must be MainActivity, because it owns the content area that switchFragment
		// replaces.
		MainActivity fca = (MainActivity) getActivity();
		fca.switchContent(fragment);
	}

	/**
	 * Only status "0" is handled, with fields read from the "data" object. A missing key throws
	 * and is caught part way. For example, if "sex" is absent, the name, avatar, role and avatar
	 * field are already updated, but nothing reaches preferences, because commit comes last.
	 */
	private void jsonDecode(String jsonContent) {
		System.out.println(jsonContent + "+jsonContent");
		try {
			JSONObject jsonObj = new JSONObject(jsonContent);
			String status = jsonObj.getString("status");
			if (status.equals("0")) {
				JSONObject dataArray = jsonObj.getJSONObject("data");
				tv_user_name.setText(dataArray.getString("nick_name"));
				fb.display(img_logo, dataArray.getString("avatar"));
				role = dataArray.getString("role");
				avatar = dataArray.getString("avatar");
				// 数据保存
				SharedPreferences user_pref = getActivity()
						.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = user_pref.edit();
				editor.putString("avatar", dataArray.getString("avatar"));
				editor.putString("nick_name", dataArray.getString("nick_name"));
				editor.putString("score_quantity",
						dataArray.getString("score_quantity"));
				editor.putString("sex", dataArray.getString("sex"));
				editor.putString("role", dataArray.getString("role"));
				editor.commit();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the profile request on a background thread and reads userid when it runs, not when it
	 * is created.
	 */
	class MyThread implements Runnable {

		@Override
		public void run() {
			try {
				// 1、定义服务器的地址
				String path = HttpUtil.Host + "api/user/show?_uid=" + userid;
				// 2、发送请求获取用户信息
				String response = HttpUtil.getRequest(path);
				// 发送消息通知UI线程更新UI组件
				myHandler.sendMessage(myHandler.obtainMessage(0, response));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		// 接收数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Other message codes are ignored.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
			}

		}
	}

	@Override
	public void onResume() {
		// 通过SharedPreferences获取登录信息
		SharedPreferences user_pref = getActivity().getSharedPreferences(
				"WeiXiaoWang", 0);
		// On each resume the fragment either loads the profile or decides whether to jump to
		// login.
		userid = user_pref.getString("userid", "");
		if (userid.equals("")) {
			// 如果账号为空，表示未登录
			// 判断用户点击登录
			isGotoLogin = user_pref.getString("isGotoLogin", "");
			// "1" asks for an automatic jump to login. Setting it to "2" before jumping stops a
			// repeat jump when the user backs out of login without signing in. The menu clicks
			// reset it to "0".
			if (isGotoLogin.equals("1")) {
				// 点击登录
				tv_user_name.setText("请登录");
				img_logo.setImageResource(R.drawable.default_face);
				// 修改本地存储
				SharedPreferences.Editor editor = user_pref.edit();
				editor.putString("isGotoLogin", "2");
				editor.commit();
				// 跳转登录界面
				gotoLogin();
			} else {
				// 点击登录界面的返回键，则不跳转
			}

		} else {
			// 已经登录，加载昵称/头像信息
			// 从网络获取信息
			myHandler = new MyHandler();
			MyThread mt = new MyThread();
			new Thread(mt).start();
		}
		super.onResume();
		// 客户分析的统计
		MobclickAgent.onPageStart("HomeLeftSlidingMenuFragment");
		// Analytics setup runs on every resume, whether or not the user is logged in.
		ZhugeSDK.getInstance().init(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		// 客户分析的统计
		MobclickAgent.onPageEnd("HomeLeftSlidingMenuFragment");
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(msgReceiver);
		super.onDestroy();
		// 客户分析的统计
		// 调用此方法发送已有的统计数据到服务器
		ZhugeSDK.getInstance().flush(getActivity());
	}

	/**
	 * 登录状态变化广播接收者
	 */
	public class LoginStatusMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without extras or without a "model" value are ignored.
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			String model = bundle.getString("model");
			if (model == null) {
				return;
			}
			// "0" means a login happened, so the user id is re-read and a new profile fetch
			// starts. Any other value restores the logged-out name and default face.
			if (model.equals("0")) {
				// 如果返回值等于0代表登录
				// 通过SharedPreferences获取登录信息
				SharedPreferences user_pref = getActivity()
						.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
				userid = user_pref.getString("userid", "");
				myHandler = new MyHandler();
				MyThread mt = new MyThread();
				new Thread(mt).start();
			} else {
				// 否则代表退出，修改原始值
				tv_user_name.setText("请登录");
				img_logo.setImageResource(R.drawable.default_face);
			}
		}
	}
}
