/*
 * Runs the book classification screen: three age-range buttons, a category list, a paged book
 * list, a cart-count badge, and buttons that open the cart or personal center. After the activity
 * is created, two requests run. getAgeId tags the age buttons with ids and loads page 1 of books
 * for the default age, and itemllData fills the category list. Age clicks, category clicks and
 * pull-to-refresh all work on the shared age_id, datail_type_id, page and total_page fields.
 * getClassifyData then either replaces the book adapter (when isList is set) or appends to it. A
 * message with what 0 sent to the handler, which each book adapter receives, reloads the cart
 * count.
 */
package com.bribetia.weixiaowang.reading.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.PullToRefreshView;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.weixiaowang.personal.fragment.PersonalCenterFragment;
import com.bribetia.weixiaowang.reading.LoadingFragment;
import com.bribetia.weixiaowang.reading.adapter.BookClassifyAdapter;
import com.bribetia.weixiaowang.reading.adapter.BookClassifyListAdapter;
import com.bribetia.weixiaowang.reading.beans.BookClassifyBean;
import com.bribetia.weixiaowang.reading.beans.BookListBean;
import com.bribetia.weixiaowang.reading.beans.HostSearchBean;
import com.bribetia.weixiaowang.shopping.activity.ShoppingCartActivity;
import com.bribetia.weixiaowang.shopping.bean.ShoppingCartBean;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * Loading is gated twice: isPrepared is set here once the views are wired, and isVisible is
 * inherited, so lazyLoad does nothing until both are true.
 */
public class BookClassifyFragment extends LoadingFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private Context mContext;
    private View rootView;
    private ImageButton ib_read_home_shopping, ib_read_home_personal, imgbtn_main_age1, imgbtn_main_age2, imgbtn_main_age3;

    /**
     * Read again from the "WeiXiaoWang" preferences on each cart or personal click; an empty
     * string is treated as logged out.
     */
    private String userid;

    // 数据=分类数据
    private List<BookClassifyBean.BookClassifyInfo> bookClassifyInfo = new ArrayList<BookClassifyBean.BookClassifyInfo>();
    // 获取图书分类列表里的数据
    private List<BookListBean.BookListInfo> bookeList = new ArrayList<BookListBean.BookListInfo>();

    /**
     * list_type shows the categories from itemllData; list_book shows the books of the current age
     * and category.
     */
    private ListView list_type, list_book;

    // 适配器
    private BookClassifyAdapter adapter_bookClassify;
    /**
     * Replaced by a new instance when a fresh list loads; later pages are appended to it through
     * addItem.
     */
    private BookClassifyListAdapter adapter;
    /**
     * Age ranges from getAgeId; only entries 1 to 3 are used, one per age button.
     */
    private List<HostSearchBean.HostSearchInfo> arrayList = new ArrayList<HostSearchBean.HostSearchInfo>();

    // 存入id值
    private String age_id, datail_type_id;
    /**
     * One-based page sent as page_number; reset to 1 whenever the age or category changes, raised
     * by a footer pull and lowered again if that request fails.
     */
    private int page = 1;
    /**
     * When true, the next getClassifyData response replaces the adapter instead of appending; it
     * is cleared after one such response.
     */
    private boolean isList = false;
    /**
     * total_page holds the page count from the latest book list response and stays 0 until the
     * first one arrives.
     */
    private
    //总页数
    int total_page;

    private ShoppingCartBean shoppingBean;
    /**
     * Badge on the cart button; it is hidden when the cart is empty or has no fee data.
     */
    private TextView txt_read_book_shopping_number;
    // 获取控件
    private SwipeRefreshLayout swipeRefreshLayout;

    // item选中
    private int positionId = 0;
    /**
     * Each flag is false while its age button is the selected one, so clicking the same button
     * again does not reset the category selection; selecting a button sets the other two flags
     * back to true.
     */
    private boolean isSwitchOne = true, isSwitchTwo = true, isSwitchThree = true;

    // 标志位，标志Fragment已经初始化完成
    private boolean isPrepared;

    //下拉刷新
    private PullToRefreshView mPullToRefreshView;

    /**
     * Only what 0 is handled; it reloads the cart count, and any other message is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    itemllShoppingNumber();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * rootView is kept across calls, so a view that is still attached to an earlier parent is
     * detached first, because Android rejects adding a view that already has a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.read_bookclassify, null);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every call, so a new book adapter is built over whatever bookeList currently
        // holds.
        initViews(rootView);
        setListener();
        // 标志位，标志Fragment已经初始化完成。
        isPrepared = true;
        /**
         * 在这里调用lazyLoad()
         */
        lazyLoad();
        return rootView;

    }

    /**
     * The two requests are independent and their responses can arrive in either order.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getAgeId();
        itemllData();
    }

    // 获取控件-初始化控件
    private void initViews(View view) {
        imgbtn_main_age1 = (ImageButton) view.findViewById(R.id.imgbtn_main_age1);
        imgbtn_main_age2 = (ImageButton) view.findViewById(R.id.imgbtn_main_age2);
        imgbtn_main_age3 = (ImageButton) view.findViewById(R.id.imgbtn_main_age3);
        txt_read_book_shopping_number = (TextView) view.findViewById(R.id.txt_read_book_shopping_number);
        ib_read_home_shopping = (ImageButton) view.findViewById(R.id.ib_read_home_shopping);
        ib_read_home_personal = (ImageButton) view.findViewById(R.id.ib_read_home_personal);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        list_book = (ListView) view.findViewById(R.id.list_book);
        list_type = (ListView) view.findViewById(R.id.list_type);
        // Gives list_book an adapter before any request finishes; later responses replace it or
        // append to it.
        adapter = new BookClassifyListAdapter(mContext, bookeList, handler);
        list_book.setAdapter(adapter);

        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);

        // This fragment receives both pull directions: a header pull reloads page 1, and a footer
        // pull loads the next page.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // Highlights the first age button at start, matching getAgeId, which makes that button's
        // id the default age_id.
        imgbtn_main_age1.setBackgroundResource(R.drawable.ic_bookclassify_agerange1_click);
    }

    // 点击事件
    private void setListener() {
        ib_read_home_shopping.setOnClickListener(this);
        ib_read_home_personal.setOnClickListener(this);

        imgbtn_main_age1.setOnClickListener(this);
        imgbtn_main_age2.setOnClickListener(this);
        imgbtn_main_age3.setOnClickListener(this);

        // 选择图书分类-点击
        list_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: positionId 0 and a tap on row 2 selects that category, resets page to 1
                // and replaces the book list. A repeat tap on row 0 reloads all books for the age
                // only if that row is named "全部"; a repeat tap on any other row reloads nothing.
                if (positionId != position) {
                    adapter_bookClassify.changeImageVisable(position);
                    page = 1;
                    isList = true;
                    datail_type_id = adapter_bookClassify.getId(position);
                    bookeList = new ArrayList<BookListBean.BookListInfo>();
                    getClassifyData();
                } else if (position == 0) {
                    if (adapter_bookClassify.getName(position).equals("全部")) {
                        page = 1;
                        isList = true;
                        datail_type_id = null;
                        getClassifyData();
                    }
                }
                // Stored after the checks above so they compare against the previous selection;
                // the adapter is then redrawn to show the new highlight.
                positionId = position;
                adapter_bookClassify.notifyDataSetChanged();
            }
        });

        list_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, BookDetailsActivity.class);
                // Passes the book id from the adapter to the detail screen under the key "id".
                intent.putExtra("id", adapter.getId(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_read_home_shopping:
                // The isGotoLogin flag is written before the login check, so it is set whether or
                // not login is needed.
                changeisGotoLogin();
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
                userid = sharedPreferences.getString("userid", "");
                // An empty or missing userid sends the user to login instead of opening the cart.
                if (userid.equals("")) {
                    gotoLogin();
                } else {
                    Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ib_read_home_personal:
                changeisGotoLogin();
                SharedPreferences sharedPreferences_personal = getActivity().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
                userid = sharedPreferences_personal.getString("userid", "");
                if (userid.equals("")) {
                    gotoLogin();
                } else {
                    // Only logged-in users reach the personal center; the switch goes through
                    // MainActivity.
                    switchFragment(new PersonalCenterFragment());
                }
                break;
            // 获取图书分类列表
            case R.id.imgbtn_main_age1:
                // The tag holds the age id set by getAgeId; until that response arrives, or if the
                // age list is too short, the click does nothing.
                if (imgbtn_main_age1.getTag() == null) {
                    break;
                }
                imgbtn_main_age1.setBackgroundResource(R.drawable.ic_bookclassify_agerange1_click);
                imgbtn_main_age2
                        .setBackgroundResource(R.drawable.ic_bookclassify_agerange2_normal);
                imgbtn_main_age3
                        .setBackgroundResource(R.drawable.ic_bookclassify_agerange3_normal);
                // 获取图书年龄段id
                age_id = imgbtn_main_age1.getTag().toString().trim();
                // Any age change restarts paging at page 1.
                page = 1;
                // Resets the category highlight to row 0 only when switching in from another age
                // button, not on a repeat click.
                if (isSwitchOne) {
                    if (adapter_bookClassify != null) {
                        adapter_bookClassify.changeImageVisable(0);
                    }
                    positionId = 0;
                    isSwitchOne = false;
                }
                isSwitchTwo = true;
                isSwitchThree = true;
                // Clearing the category makes getAgeTypeId load page 1 of the whole age with no
                // category filter.
                datail_type_id = null;
                getAgeTypeId();
                break;
            // 获取图书分类列表
            case R.id.imgbtn_main_age2:
                if (imgbtn_main_age2.getTag() == null) {
                    break;
                }
                imgbtn_main_age1
                        .setBackgroundResource(R.drawable.ic_bookclassify_agerange1_normal);
                imgbtn_main_age2.setBackgroundResource(R.drawable.ic_bookclassify_agerange2_click);
                imgbtn_main_age3
                        .setBackgroundResource(R.drawable.ic_bookclassify_agerange3_normal);
                // 获取图书年龄段id
                age_id = imgbtn_main_age2.getTag().toString().trim();
                if (isSwitchTwo) {
                    if (adapter_bookClassify != null) {
                        adapter_bookClassify.changeImageVisableClick(0);
                    }
                    positionId = 0;
                    isSwitchTwo = false;
                }
                isSwitchOne = true;
                isSwitchThree = true;
                page = 1;
                datail_type_id = null;
                getAgeTypeId();
                break;
            // 获取图书分类列表
            case R.id.imgbtn_main_age3:
                if (imgbtn_main_age3.getTag() == null) {
                    break;
                }
                imgbtn_main_age1
                        .setBackgroundResource(R.drawable.ic_bookclassify_agerange1_normal);
                imgbtn_main_age2
                        .setBackgroundResource(R.drawable.ic_bookclassify_agerange2_normal);
                imgbtn_main_age3.setBackgroundResource(R.drawable.ic_bookclassify_agerange3_click);
                // 获取图书年龄段id
                age_id = imgbtn_main_age3.getTag().toString().trim();
                if (isSwitchThree) {
                    if (adapter_bookClassify != null) {
                        adapter_bookClassify.changeImageVisable(0);
                    }
                    positionId = 0;
                    isSwitchThree = false;
                }
                isSwitchOne = true;
                isSwitchTwo = true;
                page = 1;
                datail_type_id = null;
                getAgeTypeId();
                break;
            default:
                break;
        }

    }

    // 接口-获取图书分类列表
    private void itemllData() {
        // On success it rebuilds the category adapter from the parsed response; on a request or
        // parse failure the category list is left as it was.
        FinalHttp fh = new FinalHttp();
        String url = API.ITEM_TYPE_DETAILTYPELIST;
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    bookClassifyInfo = BookClassifyBean.parse(response);
                    adapter_bookClassify = new BookClassifyAdapter(mContext,
                            bookClassifyInfo);
                    list_type.setAdapter(adapter_bookClassify);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    // 接口-根据图书分类id获取图书列表
    private void getClassifyData() {
        // The URL carries age_id and page, plus datail_type_id when one is set. Example: age "5",
        // type "12", page 2 gives API.BOOK_LIST + "age_id=5&datail_type_id=12&page_number=2".
        FinalHttp fh = new FinalHttp();
        String url;
        if (datail_type_id != null || datail_type_id == "") {
            url = API.BOOK_LIST + "age_id=" + age_id + "&datail_type_id="
                    + datail_type_id + "&page_number=" + String.valueOf(page);
        } else {
            url = API.BOOK_LIST + "age_id=" + age_id + "&page_number="
                    + String.valueOf(page);
        }
        // A final copy so the callback can log the URL it requested.
        final String logUrl = url;
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Rolls page back so the next footer pull asks for the same page again. Example:
                // page 3 fails, page becomes 2, and the next pull requests 3 again.
                if (page > 1) {
                    page = page - 1;
                }
            }

            @Override
            public void onSuccess(String response) {
                System.out.println("url===getClassifyData" + logUrl);
                Log.i("TAG", "getClassifyData" + response.toString());

                try {
                    // Status and paging are read from static fields of BookListBean after parse.
                    bookeList = BookListBean.parse(response);
                    // Status "0" is treated as success; any other status shows a toast and leaves
                    // the list unchanged.
                    if (BookListBean.status.equals("0")) {
                        // 判断是否
                        if (isList) {
                            // A fresh list is built on a new adapter, so earlier category results
                            // are dropped.
                            adapter = new BookClassifyListAdapter(mContext,
                                    bookeList, handler);
                            total_page = Integer.parseInt(BookListBean.page.getTotal_page());
                            list_book.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            isList = false;
                        } else {
                            total_page = Integer.parseInt(BookListBean.page.getTotal_page());
                            // Later pages are added to the existing adapter, so the list grows as
                            // the footer pages load.
                            adapter.addItem(bookeList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, "加载失败", Toast.LENGTH_SHORT).show();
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

    // 获取年龄段列表，并加载第一个年龄段的图书
    private void getAgeId() {
        // On success it tags the age buttons and then loads books for the default age; on failure
        // the buttons stay untagged and their clicks are ignored.
        FinalHttp fh = new FinalHttp();
        String url = API.ITEM_TYPE_ITEMAGELIST;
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
                arrayList = HostSearchBean.parse(t).getList();
                // An empty age list leaves every button untagged and loads no books.
                if (arrayList.size() != 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Index 0 is skipped. Example: with four entries, indexes 1, 2 and 3 tag
                        // the three buttons and index 1 becomes the default age; with three
                        // entries, the third button stays untagged.
                        if (i == 1) {
                            age_id = arrayList.get(i).getId();
                            imgbtn_main_age1.setTag(arrayList.get(1).getId());
                        } else if (i == 2) {
                            // 用tag存放id
                            imgbtn_main_age2.setTag(arrayList.get(2).getId());
                        } else if (i == 3) {
                            imgbtn_main_age3.setTag(arrayList.get(3).getId());
                        }
                    }
                    // Called only after age_id has been set from index 1.
                    getAgeTypeId();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    // 根据年龄id 获取图书第二个列表
    private void getAgeTypeId() {
        // Replaces the adapter and sets total_page but leaves page alone, so callers reset page to
        // 1 before calling it.
        FinalHttp fh = new FinalHttp();
        // This request sends no page number or type id, so it gets page 1 of the age. Its
        // total_page is what footer paging goes up to.
        final String url = API.BOOK_LIST + "age_id=" + age_id;

        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String response) {
                System.out.println("url===getAgeTypeId" + url);
                Log.i("TAG", "getAgeTypeId" + response.toString());
                try {
                    bookeList = BookListBean.parse(response);
                    total_page = Integer.parseInt(BookListBean.page.getTotal_page());
                    adapter = new BookClassifyListAdapter(mContext,
                            bookeList, handler);
                    list_book.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void itemllShoppingNumber() {
        // Uses the uid from MyApplication, not the userid field read from preferences.
        FinalHttp fh = new FinalHttp();
        String url = API.SHOP_CART_LIST + "_uid=" + MyApplication.uid;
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
                shoppingBean = ShoppingCartBean.parse(t);
                // Example: a quantity of "3" shows the badge with "3"; a quantity of "0" or
                // missing fee data hides it.
                if (shoppingBean.getFeeDataInfo() != null && !shoppingBean.getFeeDataInfo().getItem_sum_quantity().equals("0")) {
                    txt_read_book_shopping_number.setVisibility(View.VISIBLE);
                    txt_read_book_shopping_number.setText(shoppingBean.getFeeDataInfo().getItem_sum_quantity() + "");
                } else {
                    txt_read_book_shopping_number.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    // 已登录时刷新购物车数量
    @Override
    public void onResume() {
        // Refreshes the badge each time the fragment resumes, so changes made on the cart screen
        // appear; logged-out users skip the request.
        super.onResume();
        if (!MyApplication.uid.equals("")) {
            itemllShoppingNumber();
        }
    }

    // 跳转登录
    private void gotoLogin() {
        Intent intent = new Intent(getActivity(),
                NewLoginActivity.class);
        startActivity(intent);
    }

    // 修改登陆标志
    private void changeisGotoLogin() {
        // commit writes synchronously, so the flag is saved before the next screen starts.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("isGotoLogin", "0");
        edit.commit();
    }

    // 点击事件之后跳转Fragment
    private void switchFragment(Fragment fragment) {
        // Returns early when the fragment is detached, because getActivity would be null in the
        // calls below.
        if (getActivity() == null) {
            return;
        }
        // Relies on the static MainActivity.context pointing at a live MainActivity; the activity
        // hosting this fragment is then finished, and the read flags are set.
        MainActivity mainActivity = (MainActivity) MainActivity.context;
        mainActivity.switchContent(fragment);
        getActivity().finish();
        MyApplication.isRead = true;
        MyApplication.readNumber = 2;
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload runs after a 2000 ms delay. isList stays false, so the page 1 response is
        // appended to the adapter that clear has just emptied.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
                page = 1;
                adapter.clear();
                getClassifyData();
            }
        }, 2000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits 2000 ms like the header pull, then closes the footer indicator before deciding
        // whether to load more.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
                // Example: with total_page 3 and page 3, no request is made and the toast says
                // everything is loaded. total_page starts at 0, so before the first book list
                // response every footer pull shows the toast.
                if (page < total_page) {
                    page++;
                    getClassifyData();
                } else {
                    Tools.showToast("已全部加载", getActivity());
                }

            }
        }, 2000);
    }

    /*
     * 惰性加载
     *
     * @see com.bribetia.weixiaowang.reading.LoadingFragment#lazyLoad()
     */
    @Override
    protected void lazyLoad() {
        // 这里进行双重标志判定，是因为setUserVisibleHint方法可能会在
        // onCreateView方法之前调用，要保证一定要平初始化完毕了，才能调
        // 用数据加载操作。同时也要确保用户看到了界面，再加载数据。
        if (!isPrepared || !isVisible) {
            return;
        }

        // The cart count is fetched only when a uid is present; logged-out users make no request.
        if (MyApplication.uid.equals("")) {
        } else {
            itemllShoppingNumber();
        }

    }

}
