/*
 * Shows a web article in a WebView next to its title, favourite, share and comment counts and a
 * user comment list, and lets a signed-in user post comments, toggle a favourite and share.
 * onCreate wires the views, reads the Intent extras and then resolves the page URL. For type 2 the
 * URL comes straight from the Intent; for type 1 it is fetched from the series API, and the
 * callback hands off to the handler to load it. The user id is read from shared preferences in
 * onResume, which runs after onCreate, and the click handlers rely on it having been set there.
 * Favourite and comment successes set topic_changed, which becomes the activity result when the
 * user goes back.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.newbaby.adapter.NewBabyUserCommentAdapter;
import com.bribetia.weixiaowang.newbaby.bean.NewBabyUserCommentBean;
import com.bribetia.weixiaowang.reading.CustomView.CustomListView;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.ShareUtils;
import com.bribetia.wwwdr.util.API;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class NewBabyWebActivity extends Activity implements View.OnClickListener {
	private final static String TAG = "NewBabyWebActivity";

	private NewBabyWebActivity context;
	private WebView wv_content;
	private TextView tv_title,tv_comment_count,tv_share_count,tv_fav_count;
	/**
	 * is_fav starts at "-1" to mean not yet read. initIntentData replaces it once and turns a
	 * missing extra into "0". After that, "0" or "1" decides which favourite request onClick
	 * sends.
	 */
	private String url, title, id, cls, content,fav_count,share_count,avatar,userid,comment_count,is_fav="-1";
	private Boolean show_comment;
	private EditText et_user_comment;
	private TextView tv_submit;
	private ImageView iv_share1,iv_share2,iv_fav,iv_user_icon;
	private LinearLayout ll_func;
	private ScrollView sv_main_content;
	private ProgressBar pb_load_content;
	private int type; // 1：按 id 从接口获取链接，2：链接由 Intent 传入
	private CustomListView lv_user_comment; // 用户评论列表
	private FinalBitmap fb;
	/**
	 * Set when a comment or favourite change succeeds; onBackPressed reports it as RESULT_OK so
	 * the calling screen can refresh.
	 */
	private Boolean topic_changed=false;
	private String logo="";
	private ImageButton imgbtn_return;
	/**
	 * Receives the message sent once loadDataForUrl has stored the fetched url. The message's what
	 * value is never inspected, so any message triggers a load of the current url.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// MyApplication.uid is concatenated onto url with no separator, so the url text has to
			// end where the uid value belongs.
			wv_content.loadUrl(url + MyApplication.uid);
			Log.i(TAG, url);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbaby_web);
		context=this;
		fb = FinalBitmap.create(this);
		initView();
		initIntentData();
		setListener();
		// getUrl must follow initIntentData because it reads type, id and cls from it. initView
		// must run before both, since they write to views.
		getUrl(type);
  
		loadData();

		loadCommentData();

	}

	private void initIntentData() {
		// Defaults to 2, so an Intent without "type" loads the URL passed in its own extras.
		type=getIntent().getIntExtra("type", 2);

		title=getIntent().getStringExtra("title");
		id=getIntent().getStringExtra("id");
		cls=getIntent().getStringExtra("cls");
		fav_count=getIntent().getStringExtra("fav_count");
		share_count=getIntent().getStringExtra("share_count");
		comment_count=getIntent().getStringExtra("comment_count");

		// Only replaces the initial "-1", so is_fav is taken from the Intent a single time.
		if(is_fav.equals("-1")){
			is_fav=getIntent().getStringExtra("is_fav");
		}
		show_comment=getIntent().getBooleanExtra("show_comment", true);

		if(is_fav!=null){
			if(is_fav.equals("0")){
				iv_fav.setImageResource(R.drawable.ic_baby_big_unlike);
			}else if(is_fav.equals("1")){
				iv_fav.setImageResource(R.drawable.ic_baby_big_like);
			}
		}else{
			// A missing extra counts as not favourited, so the first tap on the icon sends an add
			// request.
			is_fav="0";
		}

	}

	private void initView() {

		tv_title = (TextView) findViewById(R.id.tv_title);

		wv_content = (WebView) findViewById(R.id.webview);

		lv_user_comment = (CustomListView) findViewById(R.id.lv_user_comment);
		et_user_comment = (EditText) findViewById(R.id.et_user_comment);

		tv_submit = (TextView) findViewById(R.id.tv_submit);

		sv_main_content = (ScrollView) findViewById(R.id.sv_main_content);
		pb_load_content = (ProgressBar) findViewById(R.id.pb_load_content);

		tv_fav_count = (TextView) findViewById(R.id.tv_fav_count);

		tv_share_count = (TextView) findViewById(R.id.tv_share_count);

		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);

		imgbtn_return = (ImageButton) findViewById(R.id.btn_return);

		iv_fav = (ImageView) findViewById(R.id.iv_fav);

		iv_share1  = (ImageView) findViewById(R.id.img_share1);

		iv_share2  = (ImageView) findViewById(R.id.img_share2);

		ll_func = (LinearLayout) findViewById(R.id.ll_func);

		iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
	}

	private void setListener() {
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);

		wv_content.setWebViewClient(new MyWebViewClient());
		wv_content.setWebChromeClient(new MyWebChromeClient());

		tv_submit.setOnClickListener(this);

		imgbtn_return.setOnClickListener(this);


		iv_fav.setOnClickListener(this);

		iv_share1.setOnClickListener(this);
		iv_share2.setOnClickListener(this);
	}

	private void getUrl(int type) {
		if (type == 1) {
			// Type 1 loads asynchronously: url stays unset until the response arrives and the
			// handler loads the page. Any type other than 1 or 2 loads nothing.
			loadDataForUrl();
		} else if (type == 2) {
			url = getIntent().getStringExtra("url");
			content = getIntent().getStringExtra("content");
			logo = getIntent().getStringExtra("logo");
			wv_content.loadUrl(url + MyApplication.uid);
			Log.i(TAG, url);
		}

	}

	private void loadData() {
		tv_title.setText(title);
		tv_fav_count.setText(fav_count);
		tv_share_count.setText(share_count);
		tv_comment_count.setText(comment_count);
	}


	/**
	 * Swaps the progress bar for the scrolling content; it is called only from the page-finished
	 * callback.
	 */
	private void setContentVisible() {
		sv_main_content.setVisibility(View.VISIBLE);
		pb_load_content.setVisibility(View.GONE);
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// 延迟200毫秒再显示布局
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					setContentVisible();
				}
			};
			Handler handler = new Handler();
			// Reveals the layout 200 ms after the page finishes. If onPageFinished fires more than
			// once, each call just posts another visibility change, which is harmless.
			handler.postDelayed(runnable, 200);
		}

	}

	private class MyWebChromeClient extends WebChromeClient {

	}
	private void loadDataForUrl() {
		// id and cls come from the Intent; a null value is concatenated as the literal text
		// "null".
		String target = API.baby_series_show + "id=" + id + "&cls=" + cls;
		FinalHttp finalHttp = new FinalHttp();
		Log.d("loadDataForUrl", target);
		finalHttp.get(target, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}

			public void onLoading(long count,long current){

			}
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String t) {
				try { Log.d("loadDataForUrl", t);
				JSONObject jsonObject = new JSONObject(t);

						// Status "0" means success. If the "status" or "data" keys are missing,
						// getString or getJSONObject throws JSONException, which ends in the same
						// failure toast.
						if(jsonObject.getString("status").equals("0")){
							JSONObject bookDetails=jsonObject.getJSONObject("data");
							url = bookDetails.getString("html_url");
							content = bookDetails.getString("content");
							logo =bookDetails.getString("logo");
							is_fav =bookDetails.getString("is_fav");
							// Refreshes the icon here because initIntentData ran before this
							// response arrived and may have set it from the Intent.
							iv_fav.setImageResource(is_fav.equals("1")?R.drawable.ic_baby_big_like:R.drawable.ic_baby_big_unlike);

							handler.sendEmptyMessage(1);
						}else{
							Tools.showToast("数据加载失败！", context);

						}


				} catch (JSONException e) {
					e.printStackTrace();
					Tools.showToast("数据加载失败！", context);
				}
			}

		});
	}

	private void comment() {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		// userid is the value read in onResume; onClick only calls comment() when it is non-empty.
		params.put("_uid", userid);
		params.put("cls", cls);
		// This local content shadows the field that holds the share description.
		String content = et_user_comment.getText().toString();
		params.put("content", content);
		params.put("no_pic_flag","1");

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(API.COMMENT_SAVE, params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("comment", "onFailure");

			}

			@Override
			public void onSuccess(String t) {
				Log.d("comment", "onSuccess");
				Log.d("comment", t);
				try {
					JSONObject jsonObject=new JSONObject(t);
					if(jsonObject.getString("status").equals("0")){
						// The displayed count is the only source for the new value, e.g. "5"
						// becomes "6". Text that is not an integer throws NumberFormatException.
						int numbe=Integer.parseInt(tv_comment_count.getText().toString().trim())+1;
						tv_comment_count.setText(numbe+"");
					}else{
						Tools.showToast("评论发表失败！", context);
						// Returning here leaves the typed comment and the keyboard in place so the
						// user can retry.
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Also reached when the response fails to parse as JSON, so the box is cleared in
				// that case too.
				et_user_comment.setText("");
				context.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				// 隐藏软键盘
				View view = context.getCurrentFocus();
				// The success toast and topic_changed are only set when some view has focus.
				// Otherwise the comment list still reloads below, but silently.
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) NewBabyWebActivity.this
							.getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(),
							0);

					// 延迟提醒
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							topic_changed=true;
							Tools.showToast("评论发表成功", context);
						}
					};

					Handler handler = new Handler();
					// 半秒钟之后再显示评论的成功提醒
					handler.postDelayed(runnable, 500);
				}

				// 重新加载用户评论列表
				loadCommentData();
			}
		});
	}
	private void loadCommentData() {
		// 加载用户评论

		String url = API.COMMENT_LIST + "id=" + id + "&cls=" + cls;
		// This local url shadows the field holding the article address; it only builds the comment
		// list request.
		Log.d(TAG, url);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get(url, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

			}

			public void onLoading(long count,long current){

			}
			@Override
			public void onStart() {

			}



			@Override
			public void onSuccess(String t) {
				Log.d(TAG, t);

				try {
					List<NewBabyUserCommentBean.NewBabyUserCommentInfo> list = NewBabyUserCommentBean
							.parse(t);
					// Status is read from a static field of the bean class rather than from the
					// returned list. A fresh adapter replaces the list on every load, including
					// the reload after posting a comment.
					if (NewBabyUserCommentBean.status.equals("0")) {
						NewBabyUserCommentAdapter adapter = new NewBabyUserCommentAdapter(
								context, list);
						lv_user_comment.setAdapter(adapter);


					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_return:
				onBackPressed();
				break;
			case R.id.tv_submit:
				// An empty userid means not signed in. Because onResume re-reads it, coming back
				// from the login screen enables posting.
				if(userid.equals("")){
					gotoLogin();
				}else{
					comment();
				}

				break;


			case R.id.iv_fav:
				if(userid.equals("")){
					gotoLogin();
				}else{
					// Any is_fav other than "0" or "1" makes the tap do nothing.
					if(is_fav.equals("0")){
						addToFav();
					}else if(is_fav.equals("1")){
						deleteFromFav();
					}
				}


				break;
			case R.id.img_share1:
				// With a logo, the cached logo bitmap is shared and share points are requested.
				// Without one, a screenshot is saved and decoded from its file,
				// and no points are requested.
				if(!logo.equals("")){
					Bitmap mbBitmap = fb.getBitmapFromCache(logo);
					GetandSaveCurrentImage();
					ShareUtils.shareWeb(NewBabyWebActivity.this, mbBitmap, title, url, content);
					itemllShare();
				}else{
					String s=GetandSaveCurrentImage();
					Bitmap bmp=BitmapFactory.decodeFile(s);
					ShareUtils.shareWeb(NewBabyWebActivity.this, bmp, title, url, content);
				}

				break;
			case R.id.img_share2:
				if(!logo.equals("")) {
					Bitmap mbBitmap = fb.getBitmapFromCache(logo);
					GetandSaveCurrentImage();
					ShareUtils.shareWeb(NewBabyWebActivity.this, mbBitmap, title, url, content);
					itemllShare();
				}else{
					String s=GetandSaveCurrentImage();
					Bitmap bmp=BitmapFactory.decodeFile(s);
					ShareUtils.shareWeb(NewBabyWebActivity.this, bmp, title, url, content);
				}
				// Only the second share button increments the displayed count. It does so locally
				// without server confirmation, e.g. "3" becomes "4", and the text must parse as an
				// integer.
				int numbes=Integer.parseInt(tv_share_count.getText().toString().trim())+1;
				tv_share_count.setText(numbes+"");
				break;
		}
	}

	/**
	 * 从我的收藏中删除
	 */
	private void deleteFromFav() {
		FinalHttp fh=new FinalHttp();
		String url=API.FAV_DEL+"_uid="+userid+"&id="+id+"&cls="+cls;

		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jsonObject=new JSONObject(t);

						if(jsonObject.getString("status").equals("0")){
							Toast.makeText(context,"取消收藏成功",Toast.LENGTH_SHORT).
									show();
							iv_fav.setImageResource(R.drawable.ic_baby_big_unlike);
							// Keeps is_fav in step with the icon so the next tap sends an add
							// request.
							is_fav="0";
							String fav_count=tv_fav_count.getText().toString();
							// Decrements the shown count, e.g. "12" becomes "11".
							tv_fav_count.setText(String.valueOf(Integer.parseInt(fav_count)- 1));
							topic_changed=true;
						}else{
							Tools.showToast("取消收藏失败！",NewBabyWebActivity.this);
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

	/**
	 * 添加到我的收藏
	 */
	private void addToFav() {
		FinalHttp fh=new FinalHttp();
		String url=API.FAV_SAVE+"_uid="+userid+"&id="+id+"&cls="+cls;

		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject jsonObject=new JSONObject(t);
					if(jsonObject.getString("status").equals("0")){
						Toast.makeText(context,"收藏成功",Toast.LENGTH_SHORT).
								show();
						iv_fav.setImageResource(R.drawable.ic_baby_big_like);
						// Keeps is_fav in step with the icon so the next tap sends a delete
						// request.
						is_fav="1";
						String fav_count=tv_fav_count.getText().toString();
						// Increments the shown count, e.g. "11" becomes "12".
						tv_fav_count.setText(String.valueOf(Integer.parseInt(fav_count)+ 1));
						topic_changed=true;
					}else{
						Tools.showToast("收藏失败！",NewBabyWebActivity.this);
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

	private void gotoLogin() {
		Intent intent = new Intent(context,NewLoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"WeiXiaoWang", Context.MODE_PRIVATE);

		// Read on every resume, so an id saved by the login screen is picked up when the user
		// returns.
		userid = sharedPreferences.getString("userid", "");
		avatar = sharedPreferences.getString("avatar", "");

		// show_comment is set in onCreate, before the first onResume. When it is false, the
		// function bar is hidden but keeps its space (INVISIBLE), and the first share icon is
		// shown.
		if(!show_comment){
			ll_func.setVisibility(View.INVISIBLE);
			iv_share1.setVisibility(View.VISIBLE);
		}

		if(!userid.equals("")&&!avatar.equals("")){
			// The avatar is loaded only when both the id and avatar are stored; otherwise the icon
			// keeps its layout default.
			fb.display(iv_user_icon, avatar);

		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {

		// Tells the caller whether a comment or favourite changed while this screen was open.
		if(topic_changed){
			setResult(RESULT_OK);
		}else{
			setResult(RESULT_CANCELED);
		}
		finish();
	}


	// 获取当前屏幕的截图
	private String GetandSaveCurrentImage()
	{
		//构建Bitmap
		Bitmap Bmp = Bitmap.createBitmap(200,200,Bitmap.Config.ARGB_8888);

		//获取屏幕
		View decorview = this.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		// The screenshot is the decor view's drawing cache, i.e. the whole window's current
		// contents.
		Bmp = decorview.getDrawingCache();

		FileOutputStream fos = null;

		try
		{
			// Inside the try: without mounted storage getSDCardPath() throws and nothing is saved.
			String SavePath = getSDCardPath()+"/AndyDemo/ScreenImage";
			File path = new File(SavePath);
			//文件
			String filepath = SavePath + "/Screen_1"+  ".png";
			File file = new File(filepath);

			if(!path.exists()){

				path.mkdirs();
			}
			if(!file.exists()){
				file.createNewFile();
			}

			fos = new FileOutputStream(file);
			if(null != fos)
			{
				// PNG is lossless, so Android ignores the quality value 90 for this format.
				Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
				// On success the path is returned. On any exception the method falls through and
				// returns "", and BitmapFactory.decodeFile on that path gives the caller a null
				// bitmap.
				return filepath;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// On the success path the stream is already closed; closing a FileOutputStream again
			// has no effect.
			if (fos != null) {
				try { fos.close(); } catch (Exception e) { e.printStackTrace(); }
			}
		}
		return "";
	}

	private String getSDCardPath()
	{
		File sdcardDir =null;
		//判断SD卡是否存在
		boolean sdcardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if(sdcardExist)
		{
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		return sdcardDir.toString();

	}

	//分享后增加积分
	public void itemllShare(){
		SharedPreferences sp = getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
		String userid = sp.getString("userid", "");//用户ID
		FinalHttp fh=new FinalHttp();
		// Reports the share for points using the userid read fresh from preferences plus cls and
		// id. The response body is not used.
		String url= HttpUtil.Host+"api/score/share_back?_uid="+userid+"&cls="+cls+"&id="+id;
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			public void onLoading(long count,long current){
			}

			@Override
			public void onSuccess(String t) {
			}
		});
	}

}
