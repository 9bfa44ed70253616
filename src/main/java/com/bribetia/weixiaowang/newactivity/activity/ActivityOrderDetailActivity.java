/*
 * Loads one activity order from the server by the id passed in the intent and shows its fee, event
 * details, refund or pay state, and one QR code row per sub-order. onCreate reads the intent
 * extras and the shared ActivityFragment.activityType. initView binds the views and calls getData,
 * whose success callback stores the parsed order in tradeDetailBean and then runs initData to fill
 * the screen. The refund image doubles as the pay button when the trade status is "1", and
 * payOrRefund picks the action by that status. A successful payment result clears the QR rows and
 * reloads the order.
 */
package com.bribetia.weixiaowang.newactivity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newactivity.bean.TradeDetailBean;
import com.bribetia.weixiaowang.newactivity.fragment.ActivityFragment;
import com.bribetia.weixiaowang.newactivity.fragment.DialogFragment.AlertDialogFragment;
import com.bribetia.weixiaowang.newactivity.fragment.DialogFragment.ConfirmRefundDialogFragment;
import com.bribetia.weixiaowang.newactivity.util.DisplayUtil;
import com.bribetia.weixiaowang.newactivity.util.QRCodeUtil;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

//活动订单详情页面
public class ActivityOrderDetailActivity extends FragmentActivity implements View.OnClickListener{
    private ImageButton returnImageButton;
    private LinearLayout qrcodesInfoLinearLayout;
    private LinearLayout activityDetailLinearLayout;//活动详情所在的线性布局
    private Context context;
    /**
     * Read in addChildInfo with equals, so the "tickettype" extra must be present before data
     * arrives.
     */
    private String ticketType;//票据类型，1表示按子单显示孩子姓名，否则显示联系人姓名

    private TextView orderTitleTextView;//标题
    private ImageView refundImageView;//退款
    private TextView activityAddrTextView;//活动地点
    private TextView activityAttentionTextView;//活动注意事项
    private TextView orderTotalFeeTextView;//总费用
    private TextView orderIdTextView;//编号
    private TextView expiryTimeTextView;//截止到日期
    private TextView activityTimeTextView;//活动时间
    private TextView activityTitleTextView;//活动标题
    private TextView refundExpiryTextView;//退款截止日期
    private TextView activityMobileTextView;//活动提供方电话
    private ImageView activityServiceImageView;//咨询活动提供方电话
    private ImageView serviceImageView;//咨询应用客服电话
    private TextView titleTypeTextView, addressTypeTextView, timeTypeTextView;//根据活动类型进行显示

    private String orderId;//订单Id
    /**
     * Stays null until the order loads; onClick checks it so taps before loading do nothing.
     */
    private TradeDetailBean.EventInfo eventInfo;//订单详情界面中的活动信息
    private TradeDetailBean.TradeDetailInfo tradeDetailBean;//订单详情的实体类对象

    /**
     * One entry per sub-order row, indexed by the row's view tag. Each value is passed to
     * changeLayoutParams and then flipped, so taps alternate starting with the 200dp vertical
     * layout.
     */
    private Boolean[] clicked;//判断是否点击过二维码

    /**
     * Starts true and only turns false in initData or judgeExpiry; payOrRefund reads it to choose
     * between the confirm dialog and the "refund time passed" alert.
     */
    private boolean canRefund = true;//是否可以退款
    /**
     * A single instance shared with the applyRefund callback, which sets its text and shows it.
     */
    private AlertDialogFragment alertDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activityType is a static field that can be null when the activity is recreated, so it is
        // restored from the bundle written in onSaveInstanceState. initView calls equals on it, so
        // it must be set by then.
        if (ActivityFragment.activityType == null && savedInstanceState != null) {
            ActivityFragment.activityType = savedInstanceState.getString("activityType");
        }
        context = this;
        ticketType = getIntent().getStringExtra("tickettype");
        //当前的订单的Id
        orderId = getIntent().getStringExtra("ID");
        //点按后快速弹出的提示框
        alertDialogFragment = AlertDialogFragment.newInstance(null);

        // Must come before initView, because every findViewById there looks up views in this
        // layout.
        setContentView(R.layout.activity_activity_finish_pay);

        initView();
    }

    private void initView() {
        orderTitleTextView = (TextView) findViewById(R.id.tv_title);
        refundImageView = (ImageView) findViewById(R.id.iv_refund);
        refundImageView.setOnClickListener(this);
        activityAddrTextView = (TextView) findViewById(R.id.tv_activity_addr);
        activityAttentionTextView = (TextView) findViewById(R.id.tv_activity_attention);
        orderTotalFeeTextView =  (TextView) findViewById(R.id.tv_activity_fee);
        orderIdTextView = (TextView) findViewById(R.id.tv_activity_num);
        expiryTimeTextView = (TextView) findViewById(R.id.tv_expiry_time);
        activityTimeTextView = (TextView) findViewById(R.id.tv_activity_time);
        activityTitleTextView = (TextView) findViewById(R.id.tv_activity_title);

        returnImageButton = (ImageButton) findViewById(R.id.imgbtn_return);
        returnImageButton.setOnClickListener(this);

        qrcodesInfoLinearLayout = (LinearLayout) findViewById(R.id.ll_childinfo);
        refundExpiryTextView = (TextView) findViewById(R.id.tv_refund_time);

        serviceImageView = (ImageView) findViewById(R.id.iv_app_service);
        serviceImageView.setOnClickListener(this);

        activityDetailLinearLayout= (LinearLayout) findViewById(R.id.ll_activity_detail);
        activityDetailLinearLayout.setOnClickListener(this);

        activityServiceImageView = (ImageView) findViewById(R.id.iv_activity_service);
        activityServiceImageView.setOnClickListener(this);

        activityMobileTextView = (TextView) findViewById(R.id.tv_activity_mobile);

        titleTypeTextView = (TextView) findViewById(R.id.tv_title_type);
        addressTypeTextView = (TextView) findViewById(R.id.tv_address_type);
        timeTypeTextView = (TextView) findViewById(R.id.tv_time_type);

        //如果是培训类型，则修改对应的显示文字
        if(ActivityFragment.activityType.equals("TRAIN")){
            titleTypeTextView.setText("培训名称：");
            addressTypeTextView.setText("培训地点：");
            timeTypeTextView.setText("培训时间：");
        }

        //获取数据，并进行展示
        getData();
    }

    private void initData(){

        // The fee string is parsed as a float and printed with two decimals, for example "12.5"
        // becomes "12.50元". A non-numeric value throws NumberFormatException.
        orderTotalFeeTextView.setText(String.format("%.2f",Float.valueOf(tradeDetailBean.getTotal_fee()))+"元");

        //直接获取数组中的第一个元素，其实就是相应的活动详情
        eventInfo = tradeDetailBean.getEvent_list().get(0);
        ArrayList<TradeDetailBean.ItemInfo> itemInfos = tradeDetailBean.getItem_list();

        //如果可以随时退款
        if(eventInfo.getIs_anytime().equals("1")){
            refundExpiryTextView.setText("随时退款");
        }else{
            //如果不可以随时退款，但是也没有设定退款截止日期，则表示不可退款
            if(eventInfo.getCancel_end_time().equals("")){
                refundExpiryTextView.setText("不可退款");
                //如果订单状态不是退款中8、退款完成7、待付款1、9，则将退款按钮设置为不可点
                if(!tradeDetailBean.getTrade_status().equals("1") && !tradeDetailBean.getTrade_status().equals("7")
                        && !tradeDetailBean.getTrade_status().equals("8") && !tradeDetailBean.getTrade_status().equals("9")){
                    setImageFade(refundImageView);
                    refundImageView.setClickable(false);
                    canRefund = false;
                }
            }else{//如果设定了退款截止日期，不可随时退款，则直接显示退款截止日期即可
                // Shows only the first ten characters, the yyyy-MM-dd part of the deadline.
                refundExpiryTextView.setText(eventInfo.getCancel_end_time().substring(0, 10));
                //如果当前时间超过退款截止日期，则将退款按钮置灰
                if(!tradeDetailBean.getTrade_status().equals("1") && !tradeDetailBean.getTrade_status().equals("7")
                        && !tradeDetailBean.getTrade_status().equals("8") && !tradeDetailBean.getTrade_status().equals("9")){
                    // Type 1 only greys the button and clears canRefund. The view stays clickable,
                    // so a tap reaches payOrRefund, which shows the expiry alert.
                    judgeExpiry(eventInfo.getCancel_end_time(), 1);
                }
            }
        }

        //如果订单状态是待付款1，则判断当前时间是否超过活动开始日期，
        //如果超过，则将支付按钮设置为不可点
        if(tradeDetailBean.getTrade_status().equals("1")){
            judgeExpiry(eventInfo.getBegin_time(), 2);
        }
        //如果订单状态是退款中8，则退款按钮置为不可点
        else if(tradeDetailBean.getTrade_status().equals("8")){
            refundImageView.setImageResource(R.drawable.ic_activity_finishpay_refunding);
            refundImageView.setClickable(false);
            orderTitleTextView.setText("已付款详情页");
        }
        //如果订单状态是退款完成7，则将退款按钮设置为不可点
        else if(tradeDetailBean.getTrade_status().equals("7")){
            refundImageView.setImageResource(R.drawable.ic_activity_finishpay_refund_done);
            refundImageView.setClickable(false);
            orderTitleTextView.setText("已付款详情页");
        }
        else if(tradeDetailBean.getTrade_status().equals("9")){
            // setImageResource replaces the drawable, so the grey filter has to be applied again
            // to the new one.
            refundImageView.setImageResource(R.drawable.selector_activity_order_refund);
            setImageFade(refundImageView);
            refundImageView.setClickable(false);
            orderTitleTextView.setText("已付款详情页");
        }
        else if(tradeDetailBean.getTrade_status().equals("13")){
            if(!tradeDetailBean.getTotal_original_fee().equals("")){
                orderTotalFeeTextView.setText(String.format("%.2f",Float.valueOf(tradeDetailBean.getTotal_original_fee()))+"元");
            }
            refundImageView.setVisibility(View.GONE);
            expiryTimeTextView.setVisibility(View.GONE);
            refundExpiryTextView.setText("现场缴费（成功报名，未付款）");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refundExpiryTextView.getLayoutParams();
            params.leftMargin = 0;
            refundExpiryTextView.setLayoutParams(params);
        }
        else{
            refundImageView.setImageResource(R.drawable.selector_activity_order_refund);
            // This repeats the fade because any fade applied earlier went to the drawable that
            // setImageResource just replaced.
            if(!canRefund) setImageFade(refundImageView);
            orderTitleTextView.setText("已付款详情页");
        }

        activityAddrTextView.setText(eventInfo.getAddress());
        activityAttentionTextView.setText(eventInfo.getAttention());
        orderIdTextView.setText(tradeDetailBean.getNo());

        // Keeps the first sixteen characters, the yyyy-MM-dd HH:mm part, so the seconds are
        // dropped. Shorter strings would throw.
        String beginTime = eventInfo.getBegin_time().substring(0, 16);
        String endTime = eventInfo.getEnd_time().substring(0, 16);
        activityTimeTextView.setText(beginTime+"—"+endTime);
        activityTitleTextView.setText(eventInfo.getTitle());
        activityMobileTextView.setText(tradeDetailBean.getSale_mobile());

        //将此单所包含的所有子单以二维码和其他信息的形式展现出来
        addChildInfo(itemInfos);
    }

    //判断是否超过截止日期
    private void judgeExpiry(String data, int methodType){
        GregorianCalendar nowCalendar = new GregorianCalendar();
        Date now = nowCalendar.getTime();

        // The date is read from fixed positions: year from characters 0–3, month from 5–6 and day
        // from 8–9. GregorianCalendar months start at 0, so "03" becomes 2.
        int y = Integer.valueOf(data.substring(0, 4));
        int m = Integer.valueOf(data.substring(5, 7))-1;
        int d = Integer.valueOf(data.substring(8, 10));
        // The deadline is 23:59:59 local time on that day, so the whole deadline day still counts
        // as within time.
        GregorianCalendar expiryCalendar = new GregorianCalendar(y, m, d, 23, 59, 59);
        Date expiryTime = expiryCalendar.getTime();

        if(now.after(expiryTime)){
            // Type 1 is the refund deadline check and type 2 is the pay check against the event
            // start. Any other value does nothing.
            if(methodType == 1){
                setImageFade(refundImageView);
                canRefund = false;
            }
            else if(methodType == 2){
                refundImageView.setImageResource(R.drawable.ic_activity_order_pay_disable);
                refundImageView.setClickable(false);
            }
        }
    }

    private void setImageFade(ImageView imageView){
        // mutate gives this view its own drawable state, so the filter does not tint other views
        // that use the same resource.
        imageView.getDrawable().mutate();
        ColorMatrix cm = new ColorMatrix(); // 灰度
        // Saturation 0 turns the image into grayscale.
        cm.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        imageView.getDrawable().setColorFilter(cf);
    }

    //向LinearLayout中添加子订单的信息
    private void addChildInfo(ArrayList<TradeDetailBean.ItemInfo> iteminfos) {
        // Rows are appended in item order with tag i. changeLayoutParams finds a row with
        // getChildAt(tag), which relies on the container holding only these rows.
        clicked = new Boolean[iteminfos.size()];
        for(int i = 0; i < iteminfos.size(); i++){
            clicked[i] = false;
            final TradeDetailBean.ItemInfo iteminfo = iteminfos.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_listview_activity_order_childinfo, null);
            TextView childNameTextView = (TextView) view.findViewById(R.id.tv_child_name);
            // Ticket type "1" shows each sub-order's child name; any other value repeats the
            // order's contact name on every row.
            if(ticketType.equals("1")){
                childNameTextView.setText(iteminfo.getChild_name());
            }else{
                childNameTextView.setText(tradeDetailBean.getAddress_name());
            }

            TextView setNameTextView = (TextView) view.findViewById(R.id.tv_set_title);
            setNameTextView.setText("（" + iteminfo.getName() + ")");

            TextView childIdentTextView = (TextView) view.findViewById(R.id.tv_child_ident);
            // The visible identifier and the QR payload below are the same string: order number, a
            // dash, then the sub-order id.
            childIdentTextView.setText(tradeDetailBean.getNo()+"-"+iteminfo.getId());

            ImageView childQRCode = (ImageView) view.findViewById(R.id.tv_qrcode);
            // Each QR bitmap is 200dp square with the app logo overlaid, which matches the size
            // changeLayoutParams uses for its vertical layout.
            Bitmap bitmapQRCode = QRCodeUtil.createQRImage(tradeDetailBean.getNo()+"-"+iteminfo.getId(), DisplayUtil.dip2px(context, 200), DisplayUtil.dip2px(context, 200), BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.my_logo));
            childQRCode.setImageBitmap(bitmapQRCode);
            childQRCode.setTag(i);
            //为每个该页面的二维码设置点击事件，点击后切换二维码的显示布局
            childQRCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read on each click rather than captured from i, so each listener
                    // acts on the row it was attached to.
                    changeLayoutParams((Integer)v.getTag(), clicked[(Integer)v.getTag()]);
                    clicked[(Integer)v.getTag()] = !(clicked[(Integer)v.getTag()]);
                }
            });

            // Unpaid (1) and on-site-payment (13) orders hide the code and its identifier.
            // INVISIBLE keeps their space in the layout.
            if(tradeDetailBean.getTrade_status().equals("1") || tradeDetailBean.getTrade_status().equals("13")){
                childIdentTextView.setVisibility(View.INVISIBLE);
                childQRCode.setVisibility(View.INVISIBLE);
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_qrcode_sign);
            // Sub-order statuses 4 and 5 show the stamp with the layout's own image; status 7
            // shows the refund image as its background.
            if(iteminfo.getTrade_status().equals("4") || iteminfo.getTrade_status().equals("5")){
                imageView.setVisibility(View.VISIBLE);
            }else if(iteminfo.getTrade_status().equals("7")){
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.drawable.ic_order_activity_refund);
            }
            qrcodesInfoLinearLayout.addView(view);
        }

    }

    //变换二维码白边对应布局
    private void changeLayoutParams(int location, Boolean status){
        // location is the row index taken from the QR view's tag.
        View parentView = qrcodesInfoLinearLayout.getChildAt(location);
        LinearLayout allLayout = (LinearLayout) parentView.findViewById(R.id.ll_all);
        ImageView imageView = (ImageView) parentView.findViewById(R.id.tv_qrcode);
        ImageView imageView2 = (ImageView) parentView.findViewById(R.id.iv_qrcode_sign);
        // true gives the compact layout: horizontal row with an 85dp code at the right. false
        // gives the large layout: vertical, 200dp code centred, 150dp stamp.
        if(status){
            allLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The casts require the QR image and the stamp to sit directly inside a FrameLayout in
            // the row layout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.width = DisplayUtil.dip2px(context, 85);
            params.height = DisplayUtil.dip2px(context, 85);
            params.gravity = Gravity.RIGHT;
            imageView.setLayoutParams(params);

            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) imageView2.getLayoutParams();
            params2.width = DisplayUtil.dip2px(context, 85);
            params2.height = DisplayUtil.dip2px(context, 85);
            params2.gravity = Gravity.RIGHT;
            params2.rightMargin = DisplayUtil.dip2px(context, 50);
            params2.topMargin = DisplayUtil.dip2px(context, 10);
            imageView2.setLayoutParams(params2);
        }else{
            allLayout.setOrientation(LinearLayout.VERTICAL);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.width = DisplayUtil.dip2px(context, 200);
            params.height = DisplayUtil.dip2px(context, 200);
            params.gravity =  Gravity.CENTER;
            imageView.setLayoutParams(params);

            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) imageView2.getLayoutParams();
            params2.width = DisplayUtil.dip2px(context, 150);
            params2.height = DisplayUtil.dip2px(context, 150);
            params2.gravity =  Gravity.CENTER_HORIZONTAL;
            params2.rightMargin = DisplayUtil.dip2px(context, 80);
            params2.topMargin = DisplayUtil.dip2px(context, 30);
            imageView2.setLayoutParams(params2);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_return:
                finish();
                break;
            case R.id.ll_activity_detail:
                // Detail opens only after the order has loaded, since the event id comes from the
                // server.
                if(eventInfo == null) break;
                Intent mIntent = new Intent(context, ActivityDetailActivity.class);
                mIntent.putExtra("id", eventInfo.getId());
                startActivity(mIntent);
                break;
            case R.id.iv_refund:
                // This guard stops refund or pay taps from acting before getData has finished.
                if(tradeDetailBean == null || eventInfo == null) break;
                if(isNetworkConnected(context)){
                    payOrRefund();
                }else{
                    Tools.showToast("无法访问网络", context);
                }
                break;
            case R.id.iv_app_service:
                callNum(getResources().getString(R.string.service_num));
                break;
            case R.id.iv_activity_service:
                // Dials whatever number initData put into the mobile text view.
                callNum(activityMobileTextView.getText().toString());
                break;
            default:
                break;
        }
    }

    // 判断网络是否可用
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    private void payOrRefund(){
        // Status "1" means unpaid. Request code 1 is matched in onActivityResult to reload the
        // order after payment.
        if(tradeDetailBean.getTrade_status().equals("1")){
            Intent mIntent = new Intent(context, ActivityPayActivity.class);
            mIntent.putExtra("order_num", tradeDetailBean.getNo());
            mIntent.putExtra("order_id", orderId);
            mIntent.putExtra("fee_total", tradeDetailBean.getTotal_fee());
            mIntent.putExtra("origin_fee_total", tradeDetailBean.getTotal_original_fee());
            mIntent.putExtra("allow_local", eventInfo.getIs_allow_post_pay());
            mIntent.putExtra("from", "微校网购买单");
            startActivityForResult(mIntent, 1);

        }else {
            // Refunding, refunded and status 9 orders do nothing here. Status 13 hides the button,
            // so its taps do not arrive.
            if(!tradeDetailBean.getTrade_status().equals("7") && !tradeDetailBean.getTrade_status().equals("8") && !tradeDetailBean.getTrade_status().equals("9")){
                if(canRefund){
                    final ConfirmRefundDialogFragment dialogFragment = new ConfirmRefundDialogFragment();
                    dialogFragment.setDialogConfirmListener(new ConfirmRefundDialogFragment.DialogConfirmListener() {
                        @Override
                        public void PositiveButton() {
                            // The confirm button only starts the request; the dialog's own code
                            // decides whether it closes.
                            applyRefund();
                        }
                        @Override
                        public void NegativeButton() {
                            dialogFragment.dismiss();
                        }
                    });
                    dialogFragment.show(getSupportFragmentManager(), null);
                }else{
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null);
                    alertDialogFragment.setAlertString("已超过退款时间");
                    alertDialogFragment.show(getSupportFragmentManager(), null);
                }
            }
        }
    }

    //咨询服务电话
    private void callNum(String numString){
        // ACTION_CALL places the call directly instead of opening the dialer, which needs the
        // CALL_PHONE permission.
        Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numString));
        startActivity(intent1);
    }

    //申请退款
    private void applyRefund(){
        // Plain GET with the order id as a query parameter; the response's "status" field decides
        // the result.
        String url = API.TRADE_APPLY_REFUND+"id="+orderId;//退款
        FinalHttp fh = new FinalHttp();
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tools.showToast("退款申请发送失败，请稍后重试", context);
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
                super.onSuccess(t);
                Log.d(TAG, t);
                try {
                    JSONObject json = new JSONObject(t);
                    // On "0" the button switches to the refunding image and becomes unclickable.
                    // tradeDetailBean is not updated, so its stored trade status stays unchanged
                    // until the next getData.
                    if(json.getString("status").equals("0")){

                        alertDialogFragment.setAlertString("退款申请已发送，系统会在10个工作日内处理信息");
                        alertDialogFragment.show(getSupportFragmentManager(), null);
                        refundImageView.setImageResource(R.drawable.ic_activity_finishpay_refunding);
                        refundImageView.setClickable(false);
                    }else{
                        alertDialogFragment.setAlertString("退款失败");
                        alertDialogFragment.show(getSupportFragmentManager(), null);
                        // The failure alert closes itself after 500 ms. isAdded skips the dismiss
                        // if the user already closed it, and dismissAllowingStateLoss avoids an
                        // exception if state has been saved.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (alertDialogFragment.isAdded()) {
                                    alertDialogFragment.dismissAllowingStateLoss();
                                }
                            }
                        }, 500);
                    }
                } catch (JSONException e) {
                    // Both unparsable JSON and a missing "status" key end up here.
                    e.printStackTrace();
                    Tools.showToast("退款申请发送失败，请稍后重试", context);
                }
            }
        });
    }

    private void getData(){
        // The same endpoint serves the first load and the reload after payment.
        String url = API.TRADE_SHOW+"id="+orderId;
        FinalHttp fh = new FinalHttp();

        Log.d(TAG, url);

        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Tools.showToast("订单加载失败，请检查网络", context);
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
                super.onSuccess(t);
                Log.d(TAG, t);
                try {
                    // parse fills the static TradeDetailBean.status field read on the next line.
                    // Any value other than "0" leaves the screen unfilled and shows no message.
                    tradeDetailBean = TradeDetailBean.parse(t);
                    if(TradeDetailBean.status.equals("0")){
                        Log.d(TAG, tradeDetailBean.getTotal_fee());
                        Log.d(TAG, tradeDetailBean.getItem_list().toString());
                        initData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Tools.showToast("订单加载失败", context);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static activityType so onCreate can restore it if the field is empty on
        // recreation.
        outState.putString("activityType", ActivityFragment.activityType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                //支付成功后，清除二维码所在的容器，重新加载数据，
                //此时就可以进行二维码得到展示了
                qrcodesInfoLinearLayout.removeAllViews();
                getData();
                Log.d(TAG, "付款成功");
            }
            else if(resultCode == RESULT_CANCELED){
                Log.d(TAG, "付款失败");
            }
        }
    }

    /**
     * Log tag used by the request and result logging above.
     */
    public static final String TAG = "ActivityOrderDetailActivity";
}
