/*
 * Drives a homepage screen with a grid of feature buttons, a user header (avatar, name, score and
 * cart counts) and a daily sign-in button. onCreateView binds the views, installs the grid adapter
 * and click listeners, and makes sure a local SQLite table exists. Each onResume re-reads the user
 * id from the "WeiXiaoWang" shared preferences. With no id it resets the header to logged-out
 * defaults; otherwise it shows the stored name and avatar and starts two asynchronous requests.
 * Their callbacks update the views along with the signed and user_score_quantity fields, which
 * grid position 0 forwards to the score screen.
 */
package com.bribetia.weixiaowang.newbaby.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyEquipmentActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyExperienceActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyFairgroundActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyFoodActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyHeadlineActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyMovieActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyOutfitActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyPsychologyActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyReadingActivity;
import com.bribetia.weixiaowang.newbaby.activity.NewBabyScoreActivity;
import com.bribetia.weixiaowang.newbaby.adapter.NewBabyHomepageButtonAdapter;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyCanSignBean;
import com.bribetia.weixiaowang.newbaby.bean.NewBabySignInBean;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyUserQuantityBean;
import com.bribetia.weixiaowang.newbaby.dialog.SignInDialog;
import com.bribetia.weixiaowang.personal.bean.ChildBean;
import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * Acts as its own click listener for the sign-in, return and shopping views and as the grid's item
 * listener; the avatar uses a separate anonymous listener.
 */
public class NewBabyFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Tag for every Log call in this fragment.
	 */
	private static final String TAG = "新宝贝去哪儿首页";

	// UI 控件
	private GridView gv_baby_homepage_button;
	/**
	 * Scrolled back to the top after layout each time loadData runs.
	 */
	private ScrollView sv_homepage;
	/**
	 * Its text, colour and clickability mirror the signed flag; every branch that changes one also
	 * sets the others.
	 */
	private TextView tv_signin;
	private TextView tv_shoppingcart_num;
	private TextView tv_score_num;
	private CircleImageView iv_user_avatar;
	private TextView tv_user_name;
	private ImageButton imgbtn_return;
	private LinearLayout shopping;

	/**
	 * An empty string means logged out. It is set in onResume and again on each avatar click, and
	 * the sign-in click handler relies on it having been set.
	 */
	private String userid;
	/**
	 * Created in loadData and used in onResume to load the avatar URL into iv_user_avatar.
	 */
	private FinalBitmap fb;

	// 用户相关信息
	private NewBabyCanSignBean.NewBabyCanSignInfo canSignInfo;
	/**
	 * Hold the most recently parsed response of each request.
	 */
	private NewBabyUserQuantityBean.NewBabyUserQuantityInfo userQuantityInfo;
	private NewBabySignInBean.NewBabySignInInfo signInInfo;
	/**
	 * Stays empty until a quantity or sign-in response arrives, and is cleared on logout;
	 * forwarded as the "score_quantity" extra.
	 */
	private String user_score_quantity = "";
	/**
	 * True once the server reports today's sign-in done; forwarded as the "signin" extra.
	 */
	private boolean signed = false;

	/**
	 * Captured once here and used for intents, resources, preferences and the database.
	 */
	private Context context;

	/**
	 * initView must run before loadData and setListener, because both use the views it binds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_baby_homepage,
				container, false);
		context = getContext();
		initView(view);// 初始化UI控件
		loadData();// 加载数据
		setListener();
		initDatabase();
		return view;
	}

	/**
	 * Opens or creates the private database file and creates topic_fav only when sqlite_master has
	 * no table of that name, so repeated calls keep existing rows. The count(*) query returns
	 * exactly one row, so the loop body runs once.
	 */
	private void initDatabase() {
		SQLiteDatabase db = null;
		db = context.openOrCreateDatabase("topic_fav.db",
				android.content.Context.MODE_PRIVATE, null);

		String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='topic_fav'";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			int count = c.getInt(0);
			if (count <= 0) {

				// Every column except _id is stored as text.
				db.execSQL("create table topic_fav(_id integer primary key autoincrement, "
						+ "uid varchar, cls varchar, sid varchar, is_fav varchar)");
			}
		}
		c.close();
		db.close();
	}

	/**
	 * Fetches the child list for MyApplication.uid, not for the userid field, and on success
	 * replaces the shared static MyApplication.listChild. On failure the callback only defers to
	 * super, so the previous list stays.
	 */
	@SuppressWarnings("static-access")
	private void getChildInfo() {
		FinalHttp fh = new FinalHttp();
		String url = API.CHILD_LIST + "&_uid=" + MyApplication.uid;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				MyApplication.listChild = ChildBean.parse(t);
			}

			@Override
			public void onStart() {

			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		gv_baby_homepage_button = (GridView) view
				.findViewById(R.id.gv_baby_homepage_button);
		sv_homepage = (ScrollView) view.findViewById(R.id.scrollView);

		tv_signin = (TextView) view.findViewById(R.id.tv_signin);
		tv_shoppingcart_num = (TextView) view
				.findViewById(R.id.tv_shoppingcart_num);
		tv_score_num = (TextView) view.findViewById(R.id.tv_score_num);
		iv_user_avatar = (CircleImageView) view
				.findViewById(R.id.iv_user_avatar);
		tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

		imgbtn_return = (ImageButton) view.findViewById(R.id.btn_return);
		shopping = (LinearLayout) view.findViewById(R.id.shopping);
		// Re-reads userid at click time instead of trusting the value loaded in onResume.
		iv_user_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores "0" under "isGotoLogin" before deciding whether to send the user to
				// login.
				changeisGotoLogin();
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
				userid = sharedPreferences.getString("userid", "");
				if (userid.equals("")) {
					gotoLogin();
				} else {
					// The request is asynchronous, so the personal center can open before
					// listChild has been replaced.
					getChildInfo();
					switchFragment(new PersonalCenterFragment());
				}
			}
		});
	}

	private void changeisGotoLogin() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("isGotoLogin", "0");
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Builds a fresh adapter on every call; onCreateView and onResume both call this, so the
		// grid is rebuilt on each resume.
		NewBabyHomepageButtonAdapter adapter = new NewBabyHomepageButtonAdapter(
				context);
		gv_baby_homepage_button.setAdapter(adapter);

		// Posting defers the scroll until after the pending layout pass, so the grid's content
		// does not leave the scroll view offset.
		sv_homepage.post(new Runnable() {

			@Override
			public void run() {
				sv_homepage.scrollTo(0, 0);
			}
		});

		fb = FinalBitmap.create(context);
	}

	private void setListener() {
		tv_signin.setOnClickListener(this);
		gv_baby_homepage_button.setOnItemClickListener(this);
		imgbtn_return.setOnClickListener(this);
		shopping.setOnClickListener(this);

	}

	private void gotoLogin() {
		Intent intent = new Intent(context, NewLoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			switchFragment(new HomeFragment());
			break;
		case R.id.tv_signin:
			// userid is set in onResume before the view can be clicked, so this compares a
			// non-null string.
			if (userid.equals("")) {
				gotoLogin();
			} else {
				loadSignInData();
			}
			break;
		case R.id.shopping:
			Intent intent = new Intent(context, ShoppingCartActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing when the fragment is detached; otherwise the host must be a MainActivity, or
	 * the cast fails.
	 */
	private void switchFragment(Fragment fragment) {
		if (getActivity() == null) {
			return;
		}
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.switchContent(fragment);
	}

	/**
	 * Maps grid positions 0 to 9 to feature screens. Any other position starts nothing, but its
	 * item is still logged.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(context, NewBabyScoreActivity.class);
			// Passes whatever the requests have delivered so far; before they return these are
			// false and an empty string.
			intent.putExtra("signin", signed);
			intent.putExtra("score_quantity", user_score_quantity);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(context, NewBabyReadingActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(context, NewBabyExperienceActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(context, NewBabyOutfitActivity.class);
			startActivity(intent);
			break;
		case 4:
			intent.setClass(context, NewBabyEquipmentActivity.class);
			startActivity(intent);
			break;
		case 5:
			intent.setClass(context, NewBabyHeadlineActivity.class);
			startActivity(intent);
			break;
		case 6:
			intent.setClass(context, NewBabyFoodActivity.class);
			startActivity(intent);
			break;
		case 7:
			intent.setClass(context, NewBabyMovieActivity.class);
			startActivity(intent);
			break;
		case 8:
			intent.setClass(context, NewBabyFairgroundActivity.class);
			startActivity(intent);
			break;
		case 9:
			intent.setClass(context, NewBabyPsychologyActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		Log.d(TAG, parent.getItemAtPosition(position) + "");
	}

	/** 是否可以签到 */
	private void loadCanSignInData() {
		FinalHttp finalHttp = new FinalHttp();
		String url = API.SCORE_CAN_SIGN + "_uid=" + userid;
		Log.d(TAG, "url===" + url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, "json===" + t);
				try {
					canSignInfo = NewBabyCanSignBean.parse(t);
					if (canSignInfo != null) {
						if (canSignInfo.getScore_today().equals("0")) {
							tv_signin.setClickable(false);
							tv_signin.setText("已签到");
							tv_signin.setTextColor(context.getResources()
									.getColor(R.color.light_gray));

							signed = true;
						} else {
							tv_signin.setClickable(true);
							tv_signin.setText("签到");
							tv_signin.setTextColor(context.getResources()
									.getColor(R.color.white));
							signed = false;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}

		});
	}

	/** 加载用户积分和购物车商品数量 */
	private void loadUserQuantityData() {
		FinalHttp finalHttp = new FinalHttp();
		String url = API.USER_QUANTITY + "_uid=" + userid;
		Log.d(TAG, "url===" + url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, "json===" + t);
				try {
					userQuantityInfo = NewBabyUserQuantityBean.parse(t);
					if (userQuantityInfo != null) {
						tv_score_num.setText(userQuantityInfo
								.getScore_quantity());
						tv_shoppingcart_num.setText(userQuantityInfo
								.getShop_cart_item_quantity());

						// Kept so grid position 0 can pass the score without another request.
						user_score_quantity = userQuantityInfo
								.getScore_quantity();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}

		});
	}

	/** 签到 */
	private void loadSignInData() {
		FinalHttp finalHttp = new FinalHttp();
		String url = API.SCORE_SIGN_IN + "_uid=" + userid;
		Log.d(TAG, "url===" + url);
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {
				Log.d(TAG, "json===" + t);
				try {
					signInInfo = NewBabySignInBean.parse(t);
					SignInDialog signInDialog = new SignInDialog(context,
							R.style.sign_in_dialog);
					if (NewBabySignInBean.status.equals("0")) {
						signInDialog.setSignInNum((signInInfo
								.getAlready_days()));
						signInDialog.setUserScoreQuantity(signInInfo
								.getScore_quantity());
						tv_score_num.setText(signInInfo.getScore_quantity());
						user_score_quantity = signInInfo.getScore_quantity();

						signed = true;
						tv_signin.setClickable(false);
						tv_signin.setText("已签到");
						tv_signin.setTextColor(context.getResources().getColor(
								R.color.light_gray));
					}
					// Shown for every parsed response, including a non-"0" status, in which case
					// the day count and score are never set.
					signInDialog.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}

		});
	}

	@Override
	public void onResume() {
		// 用户信息
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"WeiXiaoWang", android.content.Context.MODE_PRIVATE);
		userid = (sharedPreferences.getString("userid", ""));

		// Logged out: resets the header, the counts and both cached fields so nothing from a
		// previous account remains.
		if (userid.equals("")) {
			tv_user_name.setText("未登录");
			iv_user_avatar.setImageResource(R.drawable.ic_login_usericon_new);
			tv_signin.setText("签到");
			tv_signin.setTextColor(context.getResources().getColor(
					R.color.white));
			tv_signin.setClickable(true);
			tv_score_num.setText("0");
			tv_shoppingcart_num.setText("0");

			signed = false;
			user_score_quantity = "";
		} else {
			String role = sharedPreferences.getString("role", "");
			String user_name = sharedPreferences.getString("nick_name", "");
			String user_avatar = sharedPreferences.getString("avatar", "");

			// A non-empty role takes precedence over the nickname.
			if (role.equals("")) {
				tv_user_name.setText(user_name);
			} else {
				tv_user_name.setText(role);
			}

			fb.display(iv_user_avatar, user_avatar);

			// The two requests are independent, and their callbacks may arrive in either order.
			loadCanSignInData();
			loadUserQuantityData();
		}

		// 加载首页按钮数据
		loadData();

		// The superclass is called last, after the views have been refreshed.
		super.onResume();
	}
}
