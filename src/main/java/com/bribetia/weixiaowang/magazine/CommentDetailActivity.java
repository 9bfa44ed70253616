/*
 * Shows the buyer comments of one item. onCreate reads the item id from the launching intent,
 * builds an empty adapter and calls itemll to fetch the list. On success the parsed comments are
 * stored in the shared Data singleton and copied into the adapter, the spinner is hidden, and an
 * empty-state text appears when nothing came back. A non-"0" status shows the server's result text
 * instead.
 */
package com.bribetia.weixiaowang.magazine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.adapter.CommentDetailAdapter;
import com.bribetia.weixiaowang.bean.CommentBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.data.Data;
import com.bribetia.weixiaowang.json.CommentListjson;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 商品的买家评论列表（api/trade_comment/list?id=商品id）。
 */
public class CommentDetailActivity extends Activity implements View.OnClickListener {
	private ImageView img_back;
	private ListView lv_comment;
	private TextView tv_empty;
	private ProgressBar progressBar;
	private ArrayList<CommentBean> list;
	private CommentDetailAdapter adapter;
	private String id;
	private Data data = Data.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_comment_detail);
		// The launching intent must carry a String extra "id"; it goes into the request URL as it
		// stands.
		id = getIntent().getExtras().getString("id");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);
		lv_comment = (ListView) findViewById(R.id.lv_comment);
		list = new ArrayList<CommentBean>();
		adapter = new CommentDetailAdapter(this, list, lv_comment);
		lv_comment.setAdapter(adapter);
		itemll();
	}

	public void itemll() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host + "api/trade_comment/list?id=" + id;
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure only the spinner is hidden; the list and the empty text stay as they
				// were.
				progressBar.setVisibility(View.INVISIBLE);
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				CommentListjson ju = new CommentListjson();
				// The parsed list goes into the Data singleton before ju.status is read, so other
				// code reading Data.getCommentBean afterwards sees this item's comments.
				data.setCommentBean(ju.getjson_casedata(t));
				progressBar.setVisibility(View.INVISIBLE);
				if ("0".equals(ju.status)) {
					// Clearing first makes a repeated load replace the rows rather than append to
					// them.
					adapter.clear();
					for (int i = 0; i < data.getCommentBean().size(); i++) {
						adapter.addItem(data.getCommentBean().get(i));
					}
					adapter.notifyDataSetChanged();
					// "暂无评论" when the item has no comments yet.
					tv_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				} else {
					Toast.makeText(CommentDetailActivity.this, ju.result,
							Toast.LENGTH_SHORT).show();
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
		}
	}

}
