/*
 * Shows one item's detail page in a WebView and offers sharing and adding to the shopping cart.
 * onCreate builds an API address from the intent's "cls" and "id", and itemll fetches JSON from
 * it. On success it stores html_url in weburl, loads that page, and keeps a name and content for
 * sharing. Sharing does nothing until weburl is set; when set, it saves a screenshot, hands the
 * cached logo, title, page address and content to ShareUtils, and reports the share to the server.
 * Adding to the cart opens login while the stored userid is empty; otherwise MyThread sends a
 * request on a worker thread and MyHandler passes the reply back to the main thread for a toast.
 */
package com.bribetia.wwwdr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.io.FileOutputStream;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity implements View.OnClickListener{

	private ImageView img_share,img_back;
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Set only from html_url in a successful detail response; it stays null before that, which the
	 * share branch checks.
	 */
	private String weburl;
	/**
	 * Filled in itemll's onSuccess according to cls; goods_id is read only for cls 1, and the cart
	 * request uses it.
	 */
	private String title,goods_logo,name,content,goods_id;
	private TextView tv_top;
	private FinalBitmap fb;
	/**
	 * Category from the intent; it picks the detail endpoint here and the JSON fields read in
	 * itemll.
	 */
	private int cls;
	private String url,id;
	private Button btn_addto_shopcart;
	MyHandler myHandler;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		fb = FinalBitmap.create(this);

		progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);

		myHandler=new MyHandler();
		
		img_share=(ImageView)findViewById(R.id.img_share);
		img_share.setOnClickListener(this);
		
		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		tv_top=(TextView)findViewById(R.id.tv_top);
		goods_logo=getIntent().getExtras().getString("goods_logo");
		title=getIntent().getExtras().getString("title");
		tv_top.setText(title);
		

		cls=getIntent().getExtras().getInt("cls");
		id=getIntent().getExtras().getString("id");
		// Mapping: 1 uses baby_book; 3–6 use baby_series with the same cls; 7–9 use baby_event; 10
		// uses baby_series with cls=7. For example, cls 10 and id "5" give Host +
		// "api/baby_series/show?id=5&cls=7". Any other cls leaves url null.
		switch (cls) {
		case 1:
			url=HttpUtil.Host + "api/baby_book/show?id="+id;
			break;
		case 3:
			url=HttpUtil.Host + "api/baby_series/show?id="+id+"&cls=3";
			break;
		case 4:
			url=HttpUtil.Host + "api/baby_series/show?id="+id+"&cls=4";
			break;
		case 5:
			url=HttpUtil.Host + "api/baby_series/show?id="+id+"&cls=5";
			break;
		case 6:
			url=HttpUtil.Host + "api/baby_series/show?id="+id+"&cls=6";
			break;
		case 7:
			url=HttpUtil.Host + "api/baby_event/show?id="+id;
			break;
		case 8:
			url=HttpUtil.Host + "api/baby_event/show?id="+id;
			break;
		case 9:
			url=HttpUtil.Host + "api/baby_event/show?id="+id;
			break;
		case 10:
			url=HttpUtil.Host + "api/baby_series/show?id="+id+"&cls=7";
			break;
		default:
			break;
		}
		

		webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 开启JS功能
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 默认缩放模式
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
		webSettings.setSupportZoom(false); // 支持否进行缩放
		webView.setWebChromeClient(new MyWebChromeClient()); // 支持Alert
		// Must come after the switch, because itemll requests the url built there.
		itemll();
	}
	
	protected void onResume() {
		// Re-read on every resume, so a userid written to the preferences while another activity
		// was on top is seen when returning; "" means no user.
		userid = this.getSharedPreferences("WeiXiaoWang", Activity.MODE_PRIVATE).getString("userid", "");
		super.onResume();
		ZhugeSDK.getInstance().init(getApplicationContext());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.img_share:
			// weburl is still null if the detail request has not succeeded yet.
			if (weburl == null) {
				break;
			}
			// The logo is looked up only in FinalBitmap's cache, keyed by the goods_logo string
			// from the intent.
			Bitmap mbBitmap = fb.getBitmapFromCache(goods_logo);
			GetandSaveCurrentImage();
			ShareUtils.shareWeb(this, mbBitmap, title,weburl,content);
			itemllShare();
			break;
			
		case R.id.btn_addto_shopcart:
			// userid was loaded in onResume, which runs before the activity takes clicks.
			if (userid.equals("")) {
				gotoLogin();
			} else {
				MyThread m = new MyThread();
				new Thread(m).start();
			}
			break;
			
		default:
			break;
		}
	}
	
	private String userid;

	// 加载详情数据
	public void itemll() {
		FinalHttp fh = new FinalHttp();
	
		fh.get(url, new AjaxCallBack<String>() {
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String t) {
				JSONObject json;
				try {
					json = new JSONObject(t);
					// Status "0" means success; any other status shows the server's msg.
					if (json.getString("status").equals("0")) {
						JSONObject book = json.getJSONObject("data");

						weburl=book.getString("html_url");
						// The task loads weburl in onPreExecute and hides the progress bar about
						// one second later.
						GetCSDNLogoTask task = new GetCSDNLogoTask();
						task.execute();
						
						// Cases 7–9 have no name field to read, so they use a fixed category label
						// and the intent's title as content.
						switch (cls) {
						case 1:
							name=book.getString("name");
							content=book.getString("content");
							goods_id=book.getString("srcid");
							break;
						case 3:
						case 4:
						case 5:
						case 6:
							name=book.getString("title");
							content=book.getString("content");
							break;
						case 7:
							name="宝贝美食";
							content=title;
							break;
						case 8:
							name="宝贝观影";
							content=title;
							break;
						case 9:
							name="宝贝游乐";
							content=title;
							break;
						case 10:
							name=book.getString("title");
							content=book.getString("content");
							break;
						default:
							break;
						}

						
						
					} else {
						Tools.showToast(json.getString("msg"), getApplicationContext());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	// 异步加载网页
	class GetCSDNLogoTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			progressBar.setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the WebView is driven from the UI
			// thread.
			webView.loadUrl(weburl);
		}

		@Override
		protected void onCancelled() {
		}

	}

	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Confirming at once lets the page's JavaScript alert return without any dialog;
			// returning true tells the WebView the alert was handled.
			result.confirm();
			return true;
		}

	}
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The positive button starts the same cart request as the cart button; the negative
			// button only closes the dialog.
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				MyThread m = new MyThread();
				new Thread(m).start();
				dialog.dismiss();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 解析加入购物车的返回结果并提示
	 */
	private void jsonDecode(String jsonContent) {
		JSONObject json;
		try {
			json = new JSONObject(jsonContent);
			// Status "0" shows the success toast; any other status, including a missing-goods
			// reply, shows the cannot-buy message.
			if (json.getString("status").equals("0")) {
				Toast.makeText(getApplicationContext(), "恭喜，添加成功！",
						Toast.LENGTH_SHORT).show();
			} else {
				Tools.showToast("当前商品不能购买！", this);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到登录
	 */
	private void gotoLogin() {
		Intent intent3 = new Intent(this, NewLoginActivity.class);
		startActivity(intent3);
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 is the only message type sent; its obj is the raw response string from
			// MyThread.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecode(jsonString);
				System.out.println("jsonString:" + jsonString);
			}
		}
	}

	class MyThread implements Runnable {

		@Override
		public void run() {
			try {
				// 请求的地址
				String path2 = HttpUtil.Host + "api/shop_cart/save?id=" + goods_id + "&cls=2" + "&_uid="
						+ userid + "&region_id=" + "&force=";
				System.out.println(path2);
				String jsonString3 = HttpUtil.getRequest(path2);
				System.out.println(path2);
				// A null response is treated as a network failure; the toast goes through
				// runOnUiThread because this code runs on a worker thread.
				if (jsonString3 != null) {
					System.out.println("2222222222222222");
					// jsonDecode shows toasts, so the reply is posted to myHandler, which was
					// created on the main thread in onCreate.
					myHandler.sendMessage(myHandler.obtainMessage(0, jsonString3));

				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The decor view's drawing cache replaces the 200x200 bitmap made first. The screen is written
	 * as PNG to <external storage>/AndyDemo/ScreenImage/Screen_1.png, overwriting the previous
	 * capture each time. For PNG, the quality value 90 has no effect.
	 */
	private void GetandSaveCurrentImage() {
		// 1.构建Bitmap
		Bitmap Bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// 2.获取屏幕
		View decorview = this.getWindow().getDecorView();
		decorview.setDrawingCacheEnabled(true);
		Bmp = decorview.getDrawingCache();
		// 3.保存Bitmap
		try {
			String SavePath = getSDCardPath() + "/AndyDemo/ScreenImage";
			File path = new File(SavePath);
			// 文件
			String filepath = SavePath + "/Screen_1.png";
			File file = new File(filepath);
			if (!path.exists()) {
				path.mkdirs();

			}

			if (!file.exists()) {

				file.createNewFile();

			}

			FileOutputStream fos = null;
			fos = new FileOutputStream(file);
			if (null != fos) {
				try {
					Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					// Closing in finally releases the file even if compress or flush throws.
					fos.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When storage is not mounted, sdcardDir stays null and toString throws a
	 * NullPointerException; GetandSaveCurrentImage's catch prints it and writes no file.
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();// 获取SD卡根目录
		}
		return sdcardDir.toString();
	}
	
	public void itemllShare() {
		// This local userid hides the field and is read fresh, so the report uses the id stored at
		// share time.
		String userid =this.getSharedPreferences("WeiXiaoWang", Activity.MODE_PRIVATE).getString("userid", "");
		FinalHttp fh = new FinalHttp();
		// Reports the share with the user, category and item id; the reply and any failure are
		// ignored.
		String url=HttpUtil.Host+"api/score/share_back?_uid="+userid+"&cls="+cls+"&id="+id;
		fh.get(url, new AjaxCallBack<String>() {
			public void onLoading(long count, long current) {
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(String t) {
				
			}
		});
	}
	
}
