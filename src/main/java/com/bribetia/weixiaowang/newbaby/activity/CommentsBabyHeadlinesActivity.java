/*
 * Shows the comments on one item named by the "id" and "cls" extras and lets the user post a new
 * one. Comments are fetched a page at a time from COMMENT_LIST and fed into CommentsBabyAdapter.
 * Posting sends the encoded text to COMMENT_SAVE and, on success, reloads from page 1. The fields
 * page and total_page are shared by the pull-to-refresh handlers and the request callbacks: the
 * header resets page to 1, the footer advances it while below total_page, and a failed load steps
 * it back.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newbaby.adapter.CommentsBabyAdapter;
import com.bribetia.weixiaowang.newbaby.bean.CommentsBabyHeadlines;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论宝宝播报
 */
public class CommentsBabyHeadlinesActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ImageButton btn_return;
    private TextView txt_baby_headlines_submit;
    private EditText ed_baby_headlines_content;
    private PullToRefreshView mPullToRefreshView;
    /**
     * The 1-based page number sent as page_number. It is changed before a request is sent, so the
     * callbacks below see the page that was asked for.
     */
    private int page=1;
    /**
     * Set only from a successful list response. It stays 0 until then, so a footer pull before the
     * first response shows the "all loaded" toast.
     */
    private int total_page;
    private String id;
    private String cls;
    private ListView listView;
    private CommentsBabyAdapter mAdapter;
    /**
     * Reassigned to each freshly parsed page. After the first response it holds only the latest
     * page, while the adapter holds every row added so far.
     */
    private ArrayList<CommentsBabyHeadlines> list = new ArrayList<>();
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_baby_comments_baby_headlines);
        mContext=this;
        // The starting intent must carry extras, because getExtras() is used without a check.
        id=getIntent().getExtras().getString("id");
        cls=getIntent().getExtras().getString("cls");
        // initView must run first because initData attaches the adapter to listView. The first
        // request goes out only after that, so its callback has an adapter to fill.
        initView();
        initData();
        commentBabyList();
    }

    private void initData() {
        mAdapter = new CommentsBabyAdapter(mContext,list);
        listView.setAdapter(mAdapter);
    }

    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        btn_return= (ImageButton) findViewById(R.id.btn_return);
        txt_baby_headlines_submit= (TextView) findViewById(R.id.txt_baby_headlines_submit);
        ed_baby_headlines_content= (EditText) findViewById(R.id.ed_baby_headlines_content);
        listView= (ListView) findViewById(R.id.listView);

        btn_return.setOnClickListener(this);
        txt_baby_headlines_submit.setOnClickListener(this);

        ed_baby_headlines_content.setFilters(new InputFilter[]{new InputFilter(){
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Once the field already holds 140 characters, every insertion is replaced by an
                // empty string and a toast is shown. Below that limit, typed text passes through,
                // cut to the room that is left.
                int keep = 140 - (dest.length() - (dend - dstart));
                // keep is the room left after the selected range is replaced. Example: 130
                // characters with 5 selected gives keep = 140 - 125 = 15, so a 20-character paste
                // is cut to its first 15 characters.
                if(dest.length()>=140){
                    Toast.makeText(mContext, "最多只能输入140字符", Toast.LENGTH_SHORT).show();
                    source="";
                } else if (keep < end - start) {
                    Toast.makeText(mContext, "最多只能输入140字符", Toast.LENGTH_SHORT).show();
                    source = keep > 0 ? source.subSequence(start, start + keep) : "";
                }
                return source;
            }
        }});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_return:
                finish();
                break;
            case R.id.txt_baby_headlines_submit:
                // Whitespace-only input is rejected. commentBaby trims the text the same way, so
                // what is sent matches what was checked.
                if (ed_baby_headlines_content.getText().toString().trim().equals("")){
                    Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    commentBaby();
                }
                break;
            default:
                break;
        }
    }
    //评论
    private void commentBaby() {
        FinalHttp  fh = new FinalHttp();
        String content = ed_baby_headlines_content.getText().toString().trim();
        try {
            // 内容作为查询参数需要编码
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only content is encoded; id, cls and uid are appended as they are.
        String  url = API.COMMENT_SAVE+"&id="+id+"&cls="+cls+"&content="+content +"&_uid="+MyApplication.uid+"&no_pic_flag=1";
        fh.get(url,new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure shows nothing and keeps the typed text, so it can be sent
                // again.
                super.onFailure(t, errorNo, strMsg);
            }
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    // A missing "status" key makes getString throw, which the catch below reports
                    // as a failed post.
                    if (json.getString("status").equals("0")) {
                        Toast.makeText(mContext, "发表成功", Toast.LENGTH_SHORT).show();
                        ed_baby_headlines_content.setText("");
                        // The list is reloaded from page 1, so the new comment shows at the top. The
                        // input is cleared only after the server reports status "0".
                        page = 1;
                        commentBabyList();//刷新评论列表
                    } else {
                        Toast.makeText(mContext, "发表失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "发表失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //评论列表
    private void commentBabyList() {
        FinalHttp  fh = new FinalHttp();
        String  url = API.COMMENT_LIST+"&id="+id+"&cls="+cls+"&page_number="+String.valueOf(page);
        // Records which page this request asked for, so its response can be matched against the
        // current page.
        final int requestPage = page;
        fh.get(url,new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The footer increments page before requesting, so stepping back lets the next
                // pull retry the same page. Page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    if (json.getString("status").equals("0")) {
                        // Drops a response whose page is no longer current. For example, a header
                        // pull can reset page to 1 while page 3 is still loading, and the late
                        // page-3 rows would otherwise be appended.
                        if (requestPage != page) return;
                        total_page = Integer.parseInt(json.getJSONObject("page").getString("total_page"));
                        // Page 1 replaces the adapter contents; later pages append. With
                        // total_page 3, two footer pulls add pages 2 and 3 below page 1.
                        if (page==1){
                            mAdapter.clear();
                            list=CommentsBabyHeadlines.parse(response);
                            mAdapter.addList(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            list=CommentsBabyHeadlines.parse(response);
                            mAdapter.addList(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The header indicator is closed after a fixed 2000 ms delay, before the reload starts
        // rather than when it finishes.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {

                mPullToRefreshView.onHeaderRefreshComplete();
                page = 1;
                // The list empties at once and stays empty until page 1 arrives.
                mAdapter.clear();
                commentBabyList();
            }
        }, 2000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                // Example: with page 2 and total_page 3, the pull loads page 3; at page 3 it only
                // shows the toast.
                if (page < total_page) {
                    page++;
                    commentBabyList();
                } else {
                    Tools.showToast("已全部加载", mContext);
                }
            }
        }, 2000);
    }
}
