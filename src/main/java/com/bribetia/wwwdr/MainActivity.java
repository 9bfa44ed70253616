package com.bribetia.wwwdr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.fragment.HomeLeftSlidingMenuFragment;
import com.bribetia.weixiaowang.set.Configure;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * Main screen: a sliding left menu (HomeLeftSlidingMenuFragment) over the content area, which
 * starts with HomeFragment and is swapped by the switchContent methods. Other activities reach it
 * through the static context and switch its content before they finish, so every switch is
 * committed allowing state loss.
 */
public class MainActivity extends FragmentActivity {

    /** The running main screen (a MainActivity); other screens cast it to switch the content. */
    public static Context context;
    /** The sliding menu that holds the left menu and the content area. */
    public static SlidingMenu mSlidingMenu;

    /** The fragment now shown in the content area. */
    private Fragment mContent;
    /** The content hidden by switchToolContent, shown again by switchContent(). */
    private Fragment mSavedContent;

    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    private LocationClient mLocationClient;

    /**
     * Receives every touch event of the screen before the views do (see dispatchTouchEvent).
     */
    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Configure.screenWidth = dm.widthPixels;
        Configure.screenHeight = dm.heightPixels;

        View contentView = getLayoutInflater().inflate(R.layout.activity_main, null);
        View menuView = getLayoutInflater().inflate(R.layout.main_menu_frame, null);
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMenu(menuView);
        mSlidingMenu.setContent(contentView);
        setContentView(mSlidingMenu);

        if (savedInstanceState == null) {
            mContent = new HomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, mContent)
                    .add(R.id.menu_frame, new HomeLeftSlidingMenuFragment())
                    .commit();
        } else {
            // The fragment manager has put the fragments back itself.
            mContent = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            mSavedContent = getSupportFragmentManager().getFragment(savedInstanceState, "mSavedContent");
        }

        locate();
    }

    /**
     * Asks once for the current position; NewBaby* screens match its province and city against
     * area.json to pick their default area.
     */
    private void locate() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                MyApplication.provinceName = location.getProvince();
                MyApplication.locateAddress = location.getCity();
                mLocationClient.stop();
            }
        });
        mLocationClient.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSavedContent != null && mSavedContent.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mSavedContent", mSavedContent);
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows fragment in the content area in place of everything there, and closes the menu.
     */
    public void switchContent(Fragment fragment) {
        mContent = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
        mSlidingMenu.showContent();
    }

    /**
     * Shows a tool fragment over the current content, which is kept hidden until switchContent().
     */
    public void switchToolContent(Fragment fragment) {
        mSavedContent = mContent;
        mContent = fragment;
        getSupportFragmentManager().beginTransaction()
                .hide(mSavedContent)
                .add(R.id.content_frame, fragment)
                .commitAllowingStateLoss();
        mSlidingMenu.showContent();
    }

    /**
     * Closes the tool fragment and shows again the content that switchToolContent hid.
     */
    public void switchContent() {
        getSupportFragmentManager().beginTransaction()
                .remove(mContent)
                .show(mSavedContent)
                .commitAllowingStateLoss();
        mContent = mSavedContent;
        mSlidingMenu.showContent();
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * Swipes that start on v stay with v and do not move the menu.
     */
    public void addIgnoredView(View v) {
        mSlidingMenu.addIgnoredView(v);
    }

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back first closes the magazine screen's address panel, then a tool fragment; otherwise it
     * leaves as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyApplication application = (MyApplication) getApplication();
            if (application.getIsAddressAhow()) {
                sendBroadcast(new Intent("ACTIION_ADDRESS_SHOW_CHANGE"));
                return true;
            }
            if (application.getToolFlag()) {
                switchContent();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
