/*
 * Shows the user's orders split across five tabs. onCreate inflates the layout and wires the back
 * arrow, then initView registers five order-list fragment classes at indices 0 to 4 with a
 * TabFragmentIndicator, gives it its container and slider layouts, binds the ViewPager and selects
 * the starting tab from the "codename" extra. The fragments and layouts are registered before
 * setViewPager is called. onResume and onDestroy initialise and flush the ZhugeSDK analytics
 * instance.
 */
package com.bribetia.weixiaowang.personal;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.TabFragmentIndicator;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderAllFragment;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderRefundFragment;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderStayEvaluationFragment;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderStayGoodsFragment;
import com.bribetia.weixiaowang.personal.fragment.order.MyOrderStayPaymentFragment;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.R;
import com.zhuge.analysis.stat.ZhugeSDK;

public class MyOrderFragmentActivity extends FragmentActivity implements View.OnClickListener,TabFragmentIndicator.OnTabClickListener {

    private Context mContext;
    private ImageView iv_my_conllection_back;
    private ViewPager mViewPager;
    private TabFragmentIndicator tabFragmentIndicator;
    private View categoryTab;
    /**
     * Tab index parsed from the launching intent; only the values 0 to 4 select a tab.
     */
    private int codename;
    @Override
    protected void onCreate(@Nullable Bundle arg0) {
        super.onCreate(arg0);
        mContext = this;
        setContentView(R.layout.layout_activity_personal_my_order);
        // The back arrow is handled by this activity's own onClick, which finishes the screen.
        iv_my_conllection_back = (ImageView) findViewById(R.id.iv_my_conllection_back);
        iv_my_conllection_back.setOnClickListener(this);
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tabFragmentIndicator = (TabFragmentIndicator) findViewById(R.id.tabFragmentIndicator);

        tabFragmentIndicator.addFragment(0, MyOrderAllFragment.class);
        tabFragmentIndicator.addFragment(1,MyOrderStayPaymentFragment.class);
        tabFragmentIndicator.addFragment(2,MyOrderStayGoodsFragment.class);
        tabFragmentIndicator.addFragment(3,MyOrderStayEvaluationFragment.class);
        tabFragmentIndicator.addFragment(4,MyOrderRefundFragment.class);
        tabFragmentIndicator.setTabContainerView(R.layout.layout_my_order_tabindicator);
        tabFragmentIndicator.setTabSliderView(R.layout.layout_teacher_tab_slider);
        tabFragmentIndicator.setOnTabClickListener(this);

        // The five label views are looked up in the indicator's own view rather than the activity
        // layout, and all five get one Typeface loaded once from the asset yuan.ttf.
        TextView tab1Text = (TextView)tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab1_text);
        TextView tab2Text = (TextView)tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab2_text);
        TextView tab3Text = (TextView)tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab3_text);
        TextView tab4Text = (TextView)tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab4_text);
        TextView tab5Text = (TextView)tabFragmentIndicator.getIndicatorView().findViewById(R.id.tab5_text);
        Typeface type = Typeface.createFromAsset(mContext.getAssets(), "yuan.ttf");
        tab1Text.setTypeface(type);
        tab2Text.setTypeface(type);
        tab3Text.setTypeface(type);
        tab4Text.setTypeface(type);
        tab5Text.setTypeface(type);

        // The count of 5 matches the five fragments registered at indices 0 to 4 above.
        tabFragmentIndicator.setViewPager(mViewPager, 5);
        //确定上次点击的位置
        codename = Integer.parseInt(getIntent().getExtras().getString("codename"));
        // Each case passes its own value to setCurrentTab, so "3" opens tab 3; any other number
        // matches no case and leaves the indicator on whatever tab it starts on.
        switch(codename){
            case 0:
                tabFragmentIndicator.setCurrentTab(0);
                break;
            case 1:
                tabFragmentIndicator.setCurrentTab(1);
                break;
            case 2:
                tabFragmentIndicator.setCurrentTab(2);
                break;
            case 3:
                tabFragmentIndicator.setCurrentTab(3);
                break;
            case 4:
                tabFragmentIndicator.setCurrentTab(4);
                break;
        }

    }

    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first creation.
        ZhugeSDK.getInstance().init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends any queued analytics events when the activity is torn down.
        ZhugeSDK.getInstance().flush(getApplicationContext());
    }
    @Override
    public void onClick(View arg0) {
        // Only the back arrow has a case; clicks from any other view fall through to default and
        // do nothing.
        switch (arg0.getId()) {
            case R.id.iv_my_conllection_back:
                finish();
                break;

            default:
                break;
        }

    }
    /**
     * Hands the fragment to the MainActivity held in the static MainActivity.context field; the
     * cast throws ClassCastException if that field holds some other Context.
     */
    private void switchFragment(Fragment fragment) {
        if (mContext != null) {
            MainActivity ra = (MainActivity) MainActivity.context;
            ra.switchContent(fragment);
        }
    }

    @Override
    public void onTabClick(View v) {
        // Tab views carry their index as an Integer tag; only the view tagged 0 is kept in
        // categoryTab.
        if ((Integer) v.getTag() == 0) {
            categoryTab = v;
        }
    }



}
