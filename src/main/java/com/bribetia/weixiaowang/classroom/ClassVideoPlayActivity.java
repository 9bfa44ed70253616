/*
 * Shows one course video and its comments. Each resume reads the stored user id and fetches the
 * course detail, which fills the title, play count, text, favourite icon and comment list, and
 * starts playback only the first time a video address arrives. Tapping the favourite icon sends a
 * save or delete request chosen by isFav, or opens login when there is no user id. The comment row
 * opens VedioReplyActivity. userid and isFav are shared by the detail load, the favourite toggle
 * and the click handler, so onResume must set userid before either request runs.
 */
package com.bribetia.weixiaowang.classroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bribetia.weixiaowang.adapter.ClassVedioReplyListAdapter;
import com.bribetia.weixiaowang.bean.ClassQuestionReplyListBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.wwwdr.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微课视频播放：课程详情（api/wei_course/show）、播放、评论列表、收藏（cls 16）。
 */
public class ClassVideoPlayActivity extends Activity implements View.OnClickListener {
	private ImageView img_back, img_collect;
	private VideoView vv_video;
	private TextView tv_title, tv_play_quantity, tv_content, tv_comment_count;
	private RelativeLayout rl_comment;
	private ListView lv_comment;
	private ArrayList<ClassQuestionReplyListBean> list;
	private ClassVedioReplyListAdapter adapter;
	/**
	 * Set once in onCreate from the "videoid" extra. It goes into every request address and is
	 * passed to the reply screen as "sid".
	 */
	private String videoid;
	/**
	 * Read again from the "WeiXiaoWang" preferences on every resume. An empty string means no
	 * logged-in user, and onClick then sends the user to login.
	 */
	private String userid;
	/**
	 * Copied from the server's is_fav on each detail load and flipped after each successful
	 * toggle. It picks both the icon and which endpoint itemllCollect calls.
	 */
	private boolean isFav = false;
	/**
	 * The address the player was given; the video is only set up on the first load, so reloading
	 * the page after a comment does not restart it.
	 */
	private String videoUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_class_video_play);
		videoid = getIntent().getExtras().getString("videoid");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_collect = (ImageView) findViewById(R.id.img_collect);
		img_collect.setOnClickListener(this);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		rl_comment.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_play_quantity = (TextView) findViewById(R.id.tv_play_quantity);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
		vv_video = (VideoView) findViewById(R.id.vv_video);
		vv_video.setMediaController(new MediaController(this));
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		list = new ArrayList<ClassQuestionReplyListBean>();
		// The adapter shares list. itemll clears and refills it through the adapter, not through
		// the list.
		adapter = new ClassVedioReplyListAdapter(this, list, lv_comment);
		lv_comment.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		SharedPreferences sp = getSharedPreferences("WeiXiaoWang",
				Context.MODE_PRIVATE);
		// Read before itemll so the request carries the current login, for example after coming
		// back from NewLoginActivity.
		userid = sp.getString("userid", "");
		super.onResume();
		// Also after returning from VedioReplyActivity, so a new comment shows.
		itemll();
		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Playback is not started again on return, because itemll skips the video once videoUrl is
		// set.
		vv_video.pause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}

	public void itemll() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host + "api/wei_course/show?id=" + videoid
				+ "&_uid=" + userid;
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request changes nothing on screen, so the page keeps whatever it last
				// showed.
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					// Status "0" means success. Any other status shows the server's msg as a
					// toast.
					if (json.getString("status").equals("0")) {
						JSONObject data = json.getJSONObject("data");
						tv_title.setText(data.getString("title"));
						tv_play_quantity.setText(data.getString("play_quantity"));
						tv_content.setText(data.getString("content"));
						// Only "1" counts as a favourite. Any other value shows the outline icon.
						isFav = data.getString("is_fav").equals("1");
						img_collect.setImageResource(isFav ? R.drawable.book_fav_hl
								: R.drawable.book_fav);
						JSONArray comments = data.getJSONArray("comment_list");
						// The count comes from the returned array, so 3 comments give "评论(3)".
						tv_comment_count.setText("评论(" + comments.length() + ")");
						// Cleared before refilling, so a reload after posting a comment does not
						// show the old comments twice.
						adapter.clear();
						for (int i = 0; i < comments.length(); i++) {
							JSONObject c = comments.getJSONObject(i);
							adapter.addItem(new ClassQuestionReplyListBean(c
									.getString("id"), c.getString("avatar"), c
									.getString("created_at"), c
									.getString("content"), c.getString("name")));
						}
						adapter.notifyDataSetChanged();
						if (videoUrl.equals("")) {
							videoUrl = data.getString("video_url");
							vv_video.setVideoURI(Uri.parse(videoUrl));
							vv_video.start();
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

	/**
	 * Adds or removes the video (cls 16) in the user's favourites, as the detail screens do.
	 */
	public void itemllCollect() {
		FinalHttp fh = new FinalHttp();
		String url;
		// Chooses the endpoint from the current state: a favourite is deleted, anything else is
		// saved. Both requests use cls=16.
		if (isFav) {
			url = HttpUtil.Host + "api/fav/del?_uid=" + userid + "&id=" + videoid
					+ "&cls=16";
		} else {
			url = HttpUtil.Host + "api/fav/save?_uid=" + userid + "&cls=16"
					+ "&id=" + videoid;
		}
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					if (json.getString("status").equals("0")) {
						// Flipped only after the server reports success, so the icon follows the
						// server's state.
						isFav = !isFav;
						img_collect.setImageResource(isFav ? R.drawable.book_fav_hl
								: R.drawable.book_fav);
						Toast.makeText(getApplicationContext(),
								isFav ? "恭喜，收藏成功！" : "取消收藏成功！",
								Toast.LENGTH_SHORT).show();
					} else {
						// isFav is not flipped here, so true means a delete failed ("取消收藏失败！") and
						// false means a save failed.
						Toast.makeText(getApplicationContext(),
								isFav ? "取消收藏失败！" : "收藏失败！",
								Toast.LENGTH_SHORT).show();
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
		case R.id.img_back:
			finish();
			break;
		case R.id.img_collect:
			if (userid.equals("")) {
				gotoLogin();
			} else {
				itemllCollect();
			}
			break;
		case R.id.rl_comment:
			Intent intent = new Intent(this, VedioReplyActivity.class);
			// When the user comes back, onResume reloads the detail, so the new comment shows.
			intent.putExtra("sid", videoid);
			startActivity(intent);
			break;
		}
	}

	private void gotoLogin() {
		Intent intent = new Intent(this, NewLoginActivity.class);
		startActivity(intent);
	}

}
