/*
 * Builds a sign-in popup from dialog_signin: a grid driven by NewBabySignInAdapter, a day-count
 * line and a score number, with a close icon that dismisses it. Both values start at "0", and
 * callers push new ones through setSignInNum and setUserScoreQuantity after construction.
 */
package com.bribetia.weixiaowang.newbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.newbaby.adapter.NewBabySignInAdapter;
import com.bribetia.wwwdr.R;

public class SignInDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "SignInDialog";

    private GridView gv_signInStar;

    private ImageView iv_closeSignIn;

    private TextView tv_day, tv_score_num;

    private Context context;

    private NewBabySignInAdapter adapter;

    private  String signin_day_num = "0";
    private  String user_score_quantity = "0";

    /**
     * Sets no content view and creates no adapter, so the setters, which rely on both, need the
     * themed constructor instead.
     */
    public SignInDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SignInDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Inflated with no parent; addContentView below attaches it with wrap-content size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_signin, null);
        // Views must be looked up before loadData, which fills the grid and the text views.
        initView(view);
        loadData();
        addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void initView(View view) {
        gv_signInStar = (GridView) view.findViewById(R.id.gv_signinStar);
        iv_closeSignIn = (ImageView) view.findViewById(R.id.iv_closeSignIn);
        iv_closeSignIn.setOnClickListener(this);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_score_num = (TextView) view.findViewById(R.id.tv_score_num);
    }

    private void loadData() {
        // The adapter starts from the same day count shown in the text, which stays "0" until
        // setSignInNum is called.
        adapter = new NewBabySignInAdapter(context, signin_day_num);
        gv_signInStar.setAdapter(adapter);
        setSignInNum(signin_day_num);
        setUserScoreQuantity(user_score_quantity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_closeSignIn:
                dismiss();
                break;
            default:
                break;
        }

    }

    public void setSignInNum(String signinNum) {
        // Wraps the count in fixed text, so "5" gives a sentence with 5 in the middle; the adapter
        // receives the raw string.
        String day = "您已经连续领取" + signinNum + "天";
        tv_day.setText(day);
        adapter.setSignInNum(signinNum);
        // notifyDataSetChanged makes the grid redraw its cells for the new count.
        adapter.notifyDataSetChanged();
    }

    public void setUserScoreQuantity(String user_score_quantity) {
        tv_score_num.setText(user_score_quantity);
    }
}
