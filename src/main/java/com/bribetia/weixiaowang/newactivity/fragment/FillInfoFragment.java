/*
 * Collects attendee details for the tickets chosen on the previous step and turns them into an
 * order. onCreate reads the user from shared preferences and the activity detail from the host
 * Intent, then expands each ticket's count into one id/title entry per ticket. onViewCreated
 * builds either a non-swipeable pager with one TicketInfoFragment per ticket and a tab strip
 * (is_realname "1"), or a single anonymous TicketInfoFragment. The host's save button drives
 * realName() or anonymousTicket(), which lead to createOrder(); a successful order opens the pay
 * screen, and its return opens the order detail and finishes the host.
 */
package com.bribetia.weixiaowang.newactivity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newactivity.activity.ActivityOrderDetailActivity;
import com.bribetia.weixiaowang.newactivity.activity.ActivityPayActivity;
import com.bribetia.weixiaowang.newactivity.activity.ActivitySignUpActivity;
import com.bribetia.weixiaowang.newactivity.bean.ActivityDetailBean;
import com.bribetia.weixiaowang.newactivity.util.DisplayUtil;
import com.bribetia.weixiaowang.newactivity.view.CustomScrollView;
import com.bribetia.weixiaowang.newactivity.view.CustomViewPager;
import com.bribetia.weixiaowang.newactivity.view.TriangleView;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写信息；
 * 自定义收集信息；
 * 购票中间页
 */
public class FillInfoFragment extends Fragment implements CustomScrollView.Callbacks , View.OnClickListener {
    public static final String TAG = "FillInfoFragment";
    private String userId;
    private String userMobileNum;
    /**
     * Overwritten by the "no" and "id" fields of a successful createOrder reply; orderId is what
     * onActivityResult passes to the order detail screen.
     */
    private String orderNum = "00000";    //默认订单号
    private String orderId = "11111";     //默认订单id
    private Context context;
    /**
     * Set by a cast in onCreate, so the host activity must be an ActivitySignUpActivity.
     */
    private ActivitySignUpActivity activity;
    private View viewHolder;//视图容器
    private ActivityDetailBean.ActivityDetailInfo activityInfo;
    /**
     * One flag per ticket page. Only realName() sets a flag, when it leaves a completed page that
     * is not the last one; onClick reads the flags to decide which tabs may be jumped to.
     */
    private boolean[] ticketInfoComplete;
    private CustomViewPager ticketInfoViewPager;//信息编辑ViewPager
    /**
     * Index i holds the form for ticket i; createOrder pairs it with ticketIdList.get(i).
     */
    private ArrayList<TicketInfoFragment> ticketInfoFragmentList = new ArrayList<>();
    private int ticketNum = 0;//票数
    /**
     * Holds one entry per ticket, not per ticket type. Example: type A with num "2" and type B
     * with num "1" give [A, A, B], and ticketTitleList grows the same way.
     */
    private ArrayList<String> ticketIdList = new ArrayList<>();//票ID列表
    private ArrayList<String> ticketTitleList = new ArrayList<>();//票标题列表
    private LinearLayout tabContainerLinearLayout;//标记指示区域容器
    private TextView lastTicketTextView;//最后一张票
    private HorizontalScrollView ticketIndexScrollView;//Tab（黑色区域）
    private CustomScrollView scrollView; //滚动布局
    private TextView chooseSetTextView;//选择套票
    private TextView fillInfoTextView;//填写个人信息
    private TextView setTitleTextView;//当前套票标题
    private TextView saveTextView;//保存
    private ImageButton returnImageButton;//返回
    private TriangleView triangleView;
    private FrameLayout realnameFrameLayout; //实名制Layout
    private String ticketType;// 门票类型-- 实名｜匿名
    private TicketInfoFragment anonymousTicketFragment; //匿名
    /**
     * The same bundle is set as the arguments of every TicketInfoFragment this class creates.
     */
    private Bundle customInfoBundle = new Bundle();//收集信息Bundle
    /**
     * Kept in a field so onDestroyView can unregister the exact listener that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Arguments are attached only when a bundle is given; createOrder later reads the PRICE and
     * ORDER_ORIGIN_FEE floats from them.
     */
    static FillInfoFragment newInstance(Bundle bundle) {
        FillInfoFragment fillInfoFragment = new FillInfoFragment();
        if (bundle != null) {
            fillInfoFragment.setArguments(bundle);
        }
        return fillInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        SharedPreferences sp = context.getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
        userId = sp.getString("userid", "");
        userMobileNum = sp.getString("mobile","");
        // The host Intent must carry an ACTIVITY_DETAIL extra, because the lines below dereference
        // it.
        activity = (ActivitySignUpActivity) getActivity();
        Intent intent = activity.getIntent();
        activityInfo = (ActivityDetailBean.ActivityDetailInfo) intent.getSerializableExtra("ACTIVITY_DETAIL");

        //自定义信息有五项
        customInfoBundle.putString("define1",activityInfo.getUserdefined1());
        customInfoBundle.putString("define2",activityInfo.getUserdefined2());
        customInfoBundle.putString("define3",activityInfo.getUserdefined3());
        customInfoBundle.putString("define4",activityInfo.getUserdefined4());
        customInfoBundle.putString("define5",activityInfo.getUserdefined5());
        ticketType = activityInfo.getIs_realname();
        //计算选中的票数
        for (ActivityDetailBean.TicketInfo ticketInfo : activityInfo.getTicket_list()) {
            // Counts arrive as strings. "0" is skipped, and any other value must parse as an
            // integer. Example: counts "2", "0", "1" give ticketNum 3.
            if (!ticketInfo.getNum().equals("0")) {
                ticketNum += Integer.valueOf(ticketInfo.getNum());
                //添加票ID到总票ID列表
                for (int i = 0; i < Integer.valueOf(ticketInfo.getNum()); i++) {
                    ticketIdList.add(ticketInfo.getId());
                    ticketTitleList.add(ticketInfo.getTitle());
                }
            }
        }
        // Sized after the loop, so it has exactly one flag per ticket page.
        ticketInfoComplete = new boolean[ticketNum];
        for (int i = 0; i < ticketInfoComplete.length; i++) {
            ticketInfoComplete[i] = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_activity_fillinfo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before the branches below, because it looks up saveTextView, which they
        // relabel.
        initActivityData();
        // "1" selects the real-name flow (one form per ticket). Any other value uses a single
        // anonymous form.
        if (ticketType.equals("1")) { //true:实名门票
            viewHolder = view.findViewById(R.id.view_holder);
            ticketInfoViewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
            for (int i = 0; i < ticketNum; i++) {
                TicketInfoFragment ticketInfoFragment = TicketInfoFragment.newInstance("REALNAME",userMobileNum);
                ticketInfoFragment.setArguments(customInfoBundle);
                ticketInfoFragmentList.add(ticketInfoFragment);
            }
            MyFragmentStatePagerAdapter myAdapter = new MyFragmentStatePagerAdapter(getChildFragmentManager());
            ticketInfoViewPager.setAdapter(myAdapter);
            // Swiping is off, so pages change only through the save button and the tab clicks in
            // onClick.
            ticketInfoViewPager.setPagingEnable(false);//不可滚动
            tabContainerLinearLayout =  (LinearLayout) view.findViewById(R.id.ll_tab_container);
            //少于两张，隐藏标记指示区域
            if (ticketNum < 2) {
                tabContainerLinearLayout.setVisibility(View.GONE);
                viewHolder.setVisibility(View.GONE);
                saveTextView.setText("付款");
            } else if (ticketNum < 5) {  //2-4张票，标记宽度自适应分布
                for (int i = 1; i < ticketNum; i++) {
                    addTicket(0, i);
                }
                saveTextView.setText("下一步");
            } else {  //5张及以上，标签固定宽度，横向滚动
                // Five or more tickets get fixed-width tabs, sized once a measure pass has run.
                setAutoAdjustWidth();
                saveTextView.setText("下一步");
            }
            lastTicketTextView = (TextView) view.findViewById(R.id.tv_last_ticket);
            lastTicketTextView.setText("票" + ticketNum);
            // The tag is the last page index, so onClick can treat this tab like the generated
            // ones.
            lastTicketTextView.setTag(ticketNum - 1);
            lastTicketTextView.setOnClickListener(this);
            ticketIndexScrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_view);
        } else {//匿名
            realnameFrameLayout = (FrameLayout) view.findViewById(R.id.fl_realname);
            realnameFrameLayout.setVisibility(View.GONE);
            anonymousTicketFragment = TicketInfoFragment.newInstance("ANONYMOUS",userMobileNum);
            anonymousTicketFragment.setArguments(customInfoBundle);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_anonymous,anonymousTicketFragment).commit();
        }
    }

    /**
     * 初始化配置
     */
    private void initActivityData() {
        // These views live in the host activity's layout, not in this fragment's view, so they are
        // looked up through getActivity().
        saveTextView = (TextView) getActivity().findViewById(R.id.tv_goto_pay);
        saveTextView.setVisibility(View.VISIBLE);
        saveTextView.setOnClickListener(this);

        triangleView = (TriangleView) getActivity().findViewById(R.id.tv_triangle);
        triangleView.setTriangleColor(Color.parseColor("#FFFFFF"));
        triangleView.invalidate();

        // The two step labels are recoloured so that the fill-info step shows as the current one.
        chooseSetTextView = (TextView) getActivity().findViewById(R.id.tv_choose_set);
        chooseSetTextView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        chooseSetTextView.setTextColor(Color.parseColor("#999999"));
        fillInfoTextView = (TextView) getActivity().findViewById(R.id.tv_fill_info);
        fillInfoTextView.setBackgroundColor(Color.parseColor("#6ACB6C"));
        fillInfoTextView.setTextColor(Color.parseColor("#FFFFFF"));

        scrollView = (CustomScrollView) getActivity().findViewById(R.id.scroll_view);
        scrollView.setCallbacks(this);
        // Reapplies the tab-strip offset after every layout pass, so it stays correct when content
        // changes without any scrolling.
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScrollChanged(scrollView.getScrollY());
            }
        };
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        returnImageButton = (ImageButton) getActivity().findViewById(R.id.imgbtn_return);
        returnImageButton.setOnClickListener(this);

        setTitleTextView = (TextView) getActivity().findViewById(R.id.tv_set_title);
        setTitleTextView.setVisibility(View.VISIBLE);
        // Only the real-name flow has per-ticket titles. The anonymous flow shows the title view
        // without setting its text.
        if (ticketType.equals("1")) {
            setTitleTextView.setText(ticketTitleList.get(0));
        }
    }

    /**
     * 等分比例填充区域
     */
    private void setAutoAdjustWidth() {
        // A temporary weight-1 child in a container with weightSum 3 measures to one third of the
        // container width. Example: a 900 px container gives 300 px per tab.
        final LinearLayout ticketLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        ticketLinearLayout.setLayoutParams(layoutParams);
        tabContainerLinearLayout.setWeightSum(3);
        tabContainerLinearLayout.addView(ticketLinearLayout, 0);
        // The 10 ms delay lets a layout pass measure the placeholder before its width is read.
        ticketLinearLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no measure has happened yet, this reads 0, and addTicket then falls back to
                // weighted tabs.
                int ticketWidth = ticketLinearLayout.getMeasuredWidth();
                tabContainerLinearLayout.removeViewAt(0);
                ViewGroup.LayoutParams layoutParams = tabContainerLinearLayout.getLayoutParams();
                // Switching to WRAP_CONTENT with no weight sum lets the fixed-width tabs grow past
                // the screen inside the HorizontalScrollView.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabContainerLinearLayout.setLayoutParams(layoutParams);
                tabContainerLinearLayout.setWeightSum(0);
                for (int j = 1; j < ticketNum; j++) {
                    addTicket(ticketWidth, j);
                }
            }
        },10);
    }

    /**
     * 标记指示区域添加一张票
     */
    private void addTicket(int ticketWidth, int j) {
        final LinearLayout ticketLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ticketWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // A width of 0 means "share the space equally", which the 2–4 ticket case relies on.
        if (layoutParams.width == 0)
            layoutParams.weight = 1;
        ticketLinearLayout.setLayoutParams(layoutParams);
        ticketLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Inserting at j-1 keeps the tabs in order and ahead of the last-ticket tab that comes
        // from the layout.
        tabContainerLinearLayout.addView(ticketLinearLayout, j - 1);

        TextView ticketIndex = new TextView(context);
        LinearLayout.LayoutParams ticketIndexLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 40), DisplayUtil.dip2px(context, 40));
        ticketIndex.setLayoutParams(ticketIndexLayoutParams);
        // The tag is the zero-based page index, used by onClick to pick the target page.
        ticketIndex.setTag(j - 1);
        ticketIndex.setGravity(Gravity.CENTER);
        // Tab 1 starts highlighted because the pager opens on page 0.
        if (j == 1) {
            ticketIndex.setBackgroundColor(Color.parseColor("#2FC1F5"));
        } else {
            ticketIndex.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        ticketIndex.setText("票" + j);
        ticketIndex.setTextSize(16);
        ticketIndex.setTextColor(Color.parseColor("#B0B0B0"));
        ticketLinearLayout.addView(ticketIndex);
        ticketIndex.setOnClickListener(this);
        ImageView connectImageView = new ImageView(context);
        // The connector fills the width the 40 dp index box leaves inside the tab.
        LinearLayout.LayoutParams connectLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        connectLayoutParams.leftMargin = DisplayUtil.dip2px(context, 3);
        connectLayoutParams.rightMargin = DisplayUtil.dip2px(context, 3);
        connectImageView.setLayoutParams(connectLayoutParams);
        connectImageView.setBackgroundResource(R.drawable.ic_activity_ticket_connect);
        ticketLinearLayout.addView(connectImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_return:
                onBackPressed();
                break;
            case R.id.tv_goto_pay://最后的点击事件
                if (ticketType.equals("1")) {
                    realName();
                } else
                    anonymousTicket();
                break;
        }
        // Any clicked view carrying an Integer tag counts as a tab click. Only the tabs built here
        // and the last-ticket tab are tagged in this class.
        if (v.getTag() != null) {
            int i = (Integer) v.getTag();
            System.out.println("" + i);
            //防漏填情况:
            if (ticketInfoComplete[ticketInfoViewPager.getCurrentItem()]) { //当前票信息填完
                if (ticketInfoComplete[i] && ticketInfoFragmentList.get(ticketInfoViewPager.getCurrentItem()).infoComplete()) {
                    setTicketStatus(3);
                    ticketInfoViewPager.setCurrentItem(i);
                    setTicketStatus(1);
                    closeSoftInput(activity);
                    // Returns the outer scroll to the top so the new form is shown from its first
                    // field.
                    scrollView.fullScroll(View.FOCUS_UP);
                    scrollView.smoothScrollTo(0, 0);
                    saveTextView.setText("下一步");
                }
            } else {//本票信息未填
                if (ticketInfoComplete[i]) {
                    setTicketStatus(2);
                    ticketInfoViewPager.setCurrentItem(i);
                    setTicketStatus(1);
                    closeSoftInput(activity);
                    scrollView.fullScroll(View.FOCUS_UP);
                    scrollView.smoothScrollTo(0, 0);
                    saveTextView.setText("下一步");
                }
            }
        }
    }
    public void onBackPressed() {
        Intent intent = new Intent();
        // Requires a target fragment to have been set. It is told the step was cancelled before
        // this fragment is popped.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, intent);
        getFragmentManager().popBackStack();
    }

    /**
     * 匿名门票：信息填完后转到付款
     */
    private void anonymousTicket() {
        // The single anonymous form must pass its own completeness check before an order is
        // created.
        if (anonymousTicketFragment.infoComplete()) {
            createOrder();
        }
    }

    /**
     * 实名门票：信息填完后转到下一张/付款
     */
    private void realName() {
        // The last page is never flagged in ticketInfoComplete. Completing it creates the order
        // directly.
        if (ticketInfoViewPager.getCurrentItem() == ticketNum - 1 && ticketInfoFragmentList.get(ticketInfoViewPager.getCurrentItem()).infoComplete()) {
            createOrder();
        }
        // For any earlier page, the current tab is marked done, the page is flagged, the pager
        // advances, and the new tab is activated. The status calls come before and after
        // setCurrentItem because setTicketStatus works on whatever page is current.
        if (ticketInfoViewPager.getCurrentItem() < ticketNum - 1 && ticketInfoFragmentList.get(ticketInfoViewPager.getCurrentItem()).infoComplete()) {
            setTicketStatus(3);
            ticketInfoComplete[ticketInfoViewPager.getCurrentItem()] = true;
            ticketInfoViewPager.setCurrentItem(ticketInfoViewPager.getCurrentItem() + 1);
            setTicketStatus(1);
            closeSoftInput(activity);
            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.smoothScrollTo(0, 0);
            if (ticketInfoViewPager.getCurrentItem() == ticketNum - 1) {
                saveTextView.setText("付款");
            }
        }
        // Scrolls the strip so the active tab stays in view. Example: 300 px tabs with the current
        // index at 5 give a scroll of 300 × 2 = 600 px.
        if (ticketNum > 4 && ticketInfoViewPager.getCurrentItem() > 3) {
            int lengh = tabContainerLinearLayout.getChildAt(0).getMeasuredWidth() * (ticketInfoViewPager.getCurrentItem() - 3);
            ticketIndexScrollView.scrollTo(lengh, 0);
        }
    }

    /**
     * 设置票信息的当前状态
     *
     * @param j 1表示当前激活，2表示未填完，3表示信息填完
     */
    private void setTicketStatus(int j) {
        // Always styles the tab at the pager's current index. Callers therefore set the old tab's
        // state before changing pages and the new tab's state after.
        TextView currentIndex = (TextView) ((LinearLayout) tabContainerLinearLayout.getChildAt(ticketInfoViewPager.getCurrentItem())).getChildAt(0);
        if (j == 1) {
            currentIndex.setBackgroundColor(Color.parseColor("#2FC1F5"));
            currentIndex.setTextColor(Color.parseColor("#FFFFFF"));
            setTitleTextView.setText(ticketTitleList.get(ticketInfoViewPager.getCurrentItem()));

        } else if (j == 2) {
            currentIndex.setBackgroundColor(Color.parseColor("#FFFFFF"));
            currentIndex.setTextColor(Color.parseColor("#B0B0B0"));
        } else if (j == 3) {
            currentIndex.setBackgroundColor(Color.parseColor("#6ACA6B"));
            currentIndex.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftInput(Activity activity) {
        // Forces the window's soft input state to hidden, then also dismisses the keyboard from
        // the focused view if there is one.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 创建订单，成功后跳转到付款页
     */
    private void createOrder() {
        String type = "";
        // The class marker depends on the static type kept by ActivityFragment. Any other type
        // adds no marker.
        if(ActivityFragment.activityType.equals("ACTIVITY")){
            type = "&cls=14"; //活动 标识符
        }else if(ActivityFragment.activityType.equals("TRAIN")){
            type = "&cls=19";
        }
        String eventId = activityInfo.getId();
        String ticketStatisticsUrl = API.EVENT_CREATE_TRADE + "_uid=" + userId + type + "&event_id=" + eventId;
        for (ActivityDetailBean.TicketInfo ticketInfo : activityInfo.getTicket_list()) {
            if (!ticketInfo.getNum().equals("0")) {
                // Adds one count per ticket type in use, for example "&ticket_A=2".
                ticketStatisticsUrl += "&ticket_" + ticketInfo.getId() + "=" + ticketInfo.getNum();

            }
        }
        if (ticketType.equals("1")) {//实名门票
            for(int i = 0; i < ticketInfoFragmentList.size(); i++) {
                TicketInfoFragment ticketInfoFragment = ticketInfoFragmentList.get(i);
                // Real-name entries are indexed per ticket, as "&userinfo_[i]=<ticket id>,<that
                // form's info>", using the same order as ticketIdList.
                ticketStatisticsUrl += "&userinfo_[" + i + "]=" + ticketIdList.get(i) + "," + ticketInfoFragment.ticketInfo();
            }
        } else { //匿名门票
            // In anonymous mode the single form's ticketInfo() string is appended unchanged.
            ticketStatisticsUrl += anonymousTicketFragment.ticketInfo();
        }
        Log.d(TAG,ticketStatisticsUrl);
        FinalHttp finalHttp = new FinalHttp();
        AjaxCallBack<String> callback = new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tools.showToast("报名失败，请稍后重试", context);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                Log.d(TAG, t);
                try {
                    JSONObject jobj = new JSONObject(t);
                    // A status of "0" means the order was created. Any other status shows the
                    // reply's tip text.
                    String status = jobj.getString("status");

                    // data is read before status is checked, so a reply without a data object ends
                    // in the JSONException handler.
                    JSONObject data = jobj.getJSONObject("data");
                    if (status.equals("0")) {
                        orderNum = data.getString("no");
                        orderId = data.getString("id");
                        Intent intent = new Intent(context, ActivityPayActivity.class);
                        intent.putExtra("order_num", orderNum);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("allow_local", activityInfo.getIs_allow_post_pay()); //true：可以线下付款
                        // Fees come from the fragment arguments and are formatted to two decimals.
                        // Example: 12.5 becomes "12.50".
                        intent.putExtra("fee_total",String.format("%.2f",getArguments().getFloat("PRICE")));
                        intent.putExtra("origin_fee_total",String.format("%.2f",getArguments().getFloat("ORDER_ORIGIN_FEE")));
                        intent.putExtra("from","微校网购买单");
                        // Request code 1 is the one onActivityResult waits for.
                        startActivityForResult(intent, 1);
                    } else {
                        String tip = data.getString("tip");
                        Tools.showToast(tip,context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tools.showToast("报名失败，请稍后重试", context);
                }
            }
        };
        finalHttp.get(ticketStatisticsUrl,callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the pay screen, whatever its result code, opens the order detail for
        // orderId and closes the sign-up host.
        if (requestCode == 1) {
            Intent intent = new Intent(context, ActivityOrderDetailActivity.class);
            intent.putExtra("tickettype", ticketType);
            intent.putExtra("ID",orderId);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Hands the pager the prebuilt forms from ticketInfoFragmentList instead of creating new ones,
     * so its count always equals the list size.
     */
    private class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ticketInfoFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return ticketInfoFragmentList.size();
        }
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // Keeps the tab strip pinned once the step header has scrolled off. Example: a 120 px
        // header and scrollY 200 give a translation of 80 px. The strip is null in the anonymous
        // flow, so nothing moves there.
        if (ticketIndexScrollView != null) {
            ticketIndexScrollView.setTranslationY(Math.max(scrollY - chooseSetTextView.getMeasuredHeight(), 0));
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the layout listener so it stops calling onScrollChanged after this view is gone.
        if (scrollView != null && globalLayoutListener != null) {
            scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        super.onDestroyView();
    }

    /**
     * Required by CustomScrollView.Callbacks. Touch events need no handling here.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent() {

    }

}
