/*
 * Shows one course question, passed in through intent extras, with a paged list of its replies
 * from the server and a box for posting a new reply. onCreate fills the header views from the
 * extras and turns the imgs JSON array into an image grid. itemll fetches the page held in page:
 * page 1 replaces the adapter's contents and later pages are appended. Pull-down goes back to page
 * 1, and pull-up moves to the next page while page is below total_page, with mTemp holding the
 * page to return to when a load fails or is rejected. A reply posted successfully through
 * itemllReply reloads page 1.
 */
package com.bribetia.weixiaowang.classroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.adapter.ClassReplyListAdapter;
import com.bribetia.weixiaowang.adapter.DiaryGridAdapter;
import com.bribetia.weixiaowang.bean.ClassQuestionReplyListBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.data.Data;
import com.bribetia.weixiaowang.json.ClassReplyListjson;
import com.bribetia.wwwdr.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程问答详情
 */
@SuppressLint("NewApi")
public class ClassCourseDetailActivity extends Activity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private EditText et_add_reply;
	private Button btn_reply;
	/**
	 * Course and question ids from the extras, sent in both the reply-list query and the
	 * reply-save query.
	 */
	private String course_id;
	private String id;
	/**
	 * JSON array of image URLs as a string; an empty string skips the grid.
	 */
	private String imgs;
	private String created_time;
	private String reply_quantity;
	private String logo;
	private String name;
	private String content;
	private ImageView img_back;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * The page that itemll requests; it starts at 1 and is reset to 1 on resume, on pull-down and
	 * after a reply is posted.
	 */
	private int page = 1; // 页号
	/**
	 * Page count from the last accepted response; pull-up stops loading once page reaches it.
	 */
	private int total_page;
	/**
	 * The page in use before a refresh changed page, copied back into page when a load fails or
	 * the server rejects it.
	 */
	private int mTemp;
	private String total_row;
	private ProgressBar progressBar;
	private ListView lv_use_help;
	/**
	 * Backing list for adapter; rows are added only through adapter.addItem and clear.
	 */
	public ArrayList<ClassQuestionReplyListBean> list;
	private ClassReplyListAdapter adapter;
	private FinalBitmap fb;
	private String userid;
	/**
	 * Shared Data singleton, used to carry the parsed reply list from the JSON parser to the
	 * adapter loop.
	 */
	private Data data = Data.getInstance();
	public ImageView img_logo;
	public TextView tv_name;
	public TextView tv_time;
	public TextView tv_content;
	public TextView tv_lou;
	public ImageView img_zan;
	public TextView tv_zan_num;
	public TextView tv_total_row;
	public GridView gv_logimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_course_detail);
		fb = FinalBitmap.create(this);
		et_add_reply = (EditText) findViewById(R.id.et_add_reply);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);
		// Needs the launching intent to carry extras; each value below is read by key and may be
		// null if the key is absent.
		course_id = getIntent().getExtras().getString("course_id");
		id = getIntent().getExtras().getString("id");
		imgs = getIntent().getExtras().getString("imgs");
		created_time = getIntent().getExtras().getString("created_time");
		reply_quantity = getIntent().getExtras().getString("reply_quantity");
		logo = getIntent().getExtras().getString("logo");
		name = getIntent().getExtras().getString("name");
		content = getIntent().getExtras().getString("content");

		img_logo = (ImageView) findViewById(R.id.img_logo);
		img_zan = (ImageView) findViewById(R.id.img_zan);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_lou = (TextView) findViewById(R.id.tv_lou);
		tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
		gv_logimage = (GridView) findViewById(R.id.gv_logimage);
		tv_total_row = (TextView) findViewById(R.id.tv_total_row);

		fb.display(img_logo, logo);
		tv_name.setText(name);
		tv_time.setText(created_time);
		tv_content.setText(content);
		tv_zan_num.setText(reply_quantity);
		ArrayList<String> mLogimageBeanList = new ArrayList<String>();
		// imgs must not be null here; parsing is skipped when it is the empty string.
		if (!imgs.equals("")) {
			JSONArray jsonArray;
			try {
				// If imgs is not valid JSON, the exception is printed and the grid keeps no
				// adapter.
				jsonArray = new JSONArray(imgs);
				for (int i = 0; i < jsonArray.length(); i++) {
					mLogimageBeanList.add(jsonArray.getString(i));
				}
				DiaryGridAdapter adapter = new DiaryGridAdapter(this,
						mLogimageBeanList, gv_logimage);
				gv_logimage.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setFooterbg(0xffeeeeee);
		progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);
		lv_use_help = (ListView) findViewById(R.id.lv_use_help);

		list = new ArrayList<ClassQuestionReplyListBean>();
		adapter = new ClassReplyListAdapter(ClassCourseDetailActivity.this,
				list, lv_use_help);
		lv_use_help.setAdapter(adapter);
		// First load of page 1; onResume also resets page to 1 and loads it again.
		itemll();
	}

	@Override
	public void onResume() {
		SharedPreferences sp = getSharedPreferences("WeiXiaoWang",
				Context.MODE_PRIVATE);
		// Re-read on every resume so a login finished on another screen is used by the next reply
		// post.
		userid = sp.getString("userid", "");
		super.onResume();
		page = 1;
		itemll();
		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}
	/**
	 * Sends a GET for the current page of replies to this question and, once it succeeds, updates
	 * the header count and the list.
	 */
	public void itemll() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host
				+ "api/wei_course/question_reply_list?course_id=" + course_id
				+ "&id=" + id + "&page_number=" + String.valueOf(page);
		System.out.println(url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				page = mTemp;
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				ClassReplyListjson ju = new ClassReplyListjson();

				// The parsed list is stored in the singleton and read back from it in the loop
				// below.
				data.setClassQuestionReplyListBean(ju.getjson_casedata(t));
				// A status of "0" is accepted; anything else restores the previous page and shows
				// the server's result text.
				if (ju.status.equals("0")) {
					// Page 1 replaces the existing rows, so a refresh does not stack duplicates.
					if (page == 1) {
						adapter.clear();
					}
					total_page = Integer.valueOf(ju.total_page);
					tv_total_row.setText("已有" + ju.total_row + "条回答");
					for (int i = 0; i < data.getClassQuestionReplyListBean()
							.size(); i++) {
						adapter.addItem(data.getClassQuestionReplyListBean()
								.get(i));
					}

					// Swaps the progress spinner for the list once data has arrived.
					progressBar.setVisibility(View.INVISIBLE);
					lv_use_help.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					page = mTemp;
					Toast.makeText(getApplicationContext(), ju.result,
							Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_back:

			finish();

			break;
		case R.id.btn_reply:

			// Only an exactly empty field is refused; text made only of spaces is still posted.
			if (et_add_reply.getText().toString().equals("")) {
				Tools.showToast("请输入回复内容", getApplicationContext());
			} else {
				itemllReply();
			}

			break;
		}
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// Runs the refresh 2000 ms later on the view's thread, so the pull animation shows before
		// the reload starts.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Saves the current page so that, if the reload fails, onFailure can put it back.
				mTemp = page;
				mPullToRefreshView.onHeaderRefreshComplete();
				page = 1;
				itemll();

			}
		}, 2000);
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				mPullToRefreshView.onFooterRefreshComplete();
				// With total_page 3, pulls at pages 1 and 2 load pages 2 and 3; a pull at page 3
				// only shows the "all loaded" toast.
				if (page < total_page) {
					mTemp = page;
					page++;
					itemll();
				} else {

					Tools.showToast("已全部加载", getApplicationContext());
				}
			}
		}, 2000);
	}
	/**
	 * Posts the typed reply, with the user, course and question ids in the query string and the
	 * text as the form field content.
	 */
	public void itemllReply() {

		FinalHttp fh = new FinalHttp();

		AjaxParams params = new AjaxParams();

		String url = HttpUtil.Host
				+ "api/wei_course/question_reply_save?_uid=" + userid
				+ "&course_id=" + course_id + "&question_id=" + id;
		params.put("content", et_add_reply.getText().toString());
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mTemp = page;
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					// Status "0" means the reply was saved: the field is cleared and page 1 is
					// reloaded so the new reply shows; otherwise the server's msg is shown.
					if (json.getString("status").equals("0")) {
						Tools.showToast("您的回答已提交成功",getApplicationContext());
						et_add_reply.setText("");
						page = 1;
						itemll();
					} else {
						Tools.showToast(json.getString("msg"), getApplicationContext());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
}
