/*
 * Composes a baby post from text of at most 140 characters, a visibility label and up to nine
 * images. Images live in the app-wide MyApplication.list, so the selection outlives this screen
 * until a post succeeds. The camera adds one entry through a MediaStore row whose file path is
 * read back in onActivityResult. The album selector replaces the whole list. After either,
 * refreshUi rebinds the grid. Submitting posts the text, a publish flag taken from the label, and
 * each image file as img0, img1 and so on to BABY_SAVE_NEW. On status "0" it empties the shared
 * list and closes.
 */
package com.bribetia.weixiaowang.newbaby.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newbaby.adapter.EditorBabyAdapter;
import com.bribetia.weixiaowang.reading.CustomView.CustomGridView;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;
import com.bribetia.wwwdr.util.TakingPicturesUtils;
import com.bribetia.wwwdr.util.photoselector.PhotoSelectorActivity;
import com.bribetia.wwwdr.util.photoselector.bean.ImageName;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝宝发布页面
 */
public class EditorBabyHeadlinesActivity  extends Activity implements View.OnClickListener{
    private Context mContext;
    private TextView txt_baby_headlines_clean;
    private TextView txt_baby_headlines_submit;
    private EditText ed_baby_headlines_content;
    private TextView txt_baby_headlines_remaining;//剩余字数
    private ImageView iv_baby_headlines_ecpression,iv_baby_headlines_pictures,iv_baby_headlines_album;//表情 拍照 相册
    private TextView txt_baby_headlines_when;//发布可见
    private CustomGridView id_gridView;//显示本地图片
    public final int MAX_LENGTH = 180;// 最大字数
    public int Rest_Length= MAX_LENGTH;// 剩余字数
    private EditorBabyAdapter mAdapter;
    private PopupWindow popupWindow;
    private RelativeLayout rel_pop;
    private FinalBitmap fb;
    private String mPhotoName; // 相片名字
    private String mModel;
    private Bitmap bitmap; // 相机相片
    /**
     * Equal to Activity.RESULT_CANCELED (0), so onActivityResult ignores cancelled camera and
     * album results.
     */
    public static final int NONE = 0;
    /**
     * Request codes tell the camera result from the album result in onActivityResult.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 6;// 拍照
    public static final int PHOTO = 999999;
    /**
     * The MediaStore row created before launching the camera. It is kept in a field because the
     * image location is only needed in the later onActivityResult callback.
     */
    private Uri mPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        fb = FinalBitmap.create(mContext);
        setContentView(R.layout.layout_activity_baby_headlines_editor);
        // initView must run first because initListener attaches listeners to the views it finds.
        initView();
        initListener();
    }
    //初始化控件
    private void initView() {
        txt_baby_headlines_clean = (TextView) findViewById(R.id.txt_baby_headlines_clean);
        txt_baby_headlines_submit= (TextView) findViewById(R.id.txt_baby_headlines_submit);
        txt_baby_headlines_remaining= (TextView) findViewById(R.id.txt_baby_headlines_remaining);
        ed_baby_headlines_content= (EditText) findViewById(R.id.ed_baby_headlines_content);
        iv_baby_headlines_ecpression= (ImageView) findViewById(R.id.iv_baby_headlines_ecpression);
        iv_baby_headlines_pictures= (ImageView) findViewById(R.id.iv_baby_headlines_pictures);
        iv_baby_headlines_album= (ImageView) findViewById(R.id.iv_baby_headlines_album);
        txt_baby_headlines_when= (TextView) findViewById(R.id.txt_baby_headlines_when);
        id_gridView= (CustomGridView) findViewById(R.id.id_gridView);
        rel_pop= (RelativeLayout) findViewById(R.id.rel_pop);
    }
    //设置监听
    private void initListener() {
        txt_baby_headlines_clean.setOnClickListener(this);
        txt_baby_headlines_submit.setOnClickListener(this);
        iv_baby_headlines_ecpression.setOnClickListener(this);
        iv_baby_headlines_pictures.setOnClickListener(this);
        iv_baby_headlines_album.setOnClickListener(this);
        txt_baby_headlines_when.setOnClickListener(this);

        ed_baby_headlines_content.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String strCount = ed_baby_headlines_content.getText().toString();
                // Shows 140 minus the current length. Since the filter below caps typed text at
                // 140, the counter stops at 0.
                txt_baby_headlines_remaining.setText(140 - strCount.length() + "");
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });

        //在ed_baby_headlines_content设置setFilters()方法  过滤器
        ed_baby_headlines_content.setFilters(new InputFilter[]{new InputFilter(){
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Once the field already holds 140 characters, every insertion becomes an empty
                // string and a toast is shown. Shorter text passes through, cut to the room left.
                int keep = 140 - (dest.length() - (dend - dstart));
                // Example: an empty field receiving a 150-character paste gives keep = 140 - 0 =
                // 140 < 150, so only the first 140 characters go in. With 140 already present, the
                // first branch returns an empty string instead.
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
            case R.id.txt_baby_headlines_clean:
                finish();
                break;
            case R.id.txt_baby_headlines_submit:
                // The text is trimmed both here and when it is sent, so whitespace-only posts
                // never reach the server.
                if (ed_baby_headlines_content.getText().toString().trim().equals("")){
                    Tools.showToast("内容不能为空", mContext);
                }else {
                    submitBabyHeadlines();
                }
                break;
            case R.id.iv_baby_headlines_pictures:
                // The limit of nine is checked only before taking a photo. An album result
                // replaces the list with whatever the selector returns.
                if(MyApplication.list.size()==9){
                    Tools.showToast("最多只能9张图片",mContext);
                }else {
                    // The photo is written into an EXTERNAL_CONTENT_URI row, so the camera is
                    // launched only while external storage is mounted.
                    String state = Environment.getExternalStorageState();
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        Intent takePictureImIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        ContentValues values = new ContentValues();
                        // Inserting empty ContentValues creates a new media row. Passing its URI
                        // as EXTRA_OUTPUT makes the camera write the full image there instead of
                        // returning a thumbnail.
                        mPhotoUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        takePictureImIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                mPhotoUri);
                        startActivityForResult(takePictureImIntent,
                                REQUEST_CODE_TAKE_PICTURE);
                    } else {
                        Toast.makeText(this, "请检查内存卡", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_baby_headlines_album:
                Intent intent = new Intent(mContext,
                        PhotoSelectorActivity.class);
                startActivityForResult(intent, PHOTO);
                break;
            case R.id.txt_baby_headlines_when:
                // Flips between the two labels; any other text is left as is. This label is the
                // only visibility state that submitBabyHeadlines reads.
                if (txt_baby_headlines_when.getText().toString().equals("公开")){
                    txt_baby_headlines_when.setText("仅自己可见");
                } else if (txt_baby_headlines_when.getText().toString().equals("仅自己可见")){
                    txt_baby_headlines_when.setText("公开");
                }
                break;
            default:
        }
    }
    //可见范围选择弹窗
    protected void initPopuptWindow() {

//		获取弹窗布局的视图
        final View popupWindow_view = getLayoutInflater().inflate(R.layout.layout_popwindows_bottom,null, false);
//		创建PopupWindow实例,宽高自适应
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
//		设置动画效果
        popupWindow.setAnimationStyle(R.style.custom_dialog);
//		点击其他地方消失
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup view dismisses it and clears the field. Returning false
                // leaves the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        popupWindow.showAtLocation(rel_pop,Gravity.RIGHT, 0, 0);

//		切换可见范围
        final TextView textView = (TextView) popupWindow_view.findViewById(R.id.textviewid);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips both the popup's own label and the main label between the same two values,
                // then closes the popup.
                if (textView.getText().toString().equals("公开")){
                    textView.setText("仅自己可见");
                    txt_baby_headlines_when.setText("仅自己可见");
                    popupWindow.dismiss();
                }else if (textView.getText().toString().equals("仅自己可见")){
                    textView.setText("公开");
                    txt_baby_headlines_when.setText("公开");
                    popupWindow.dismiss();
                }
            }
        });
    }

    // 加载显示图片
    private void refreshUi() {
        // Posting to the UI thread lets this be called from any thread. onActivityResult already
        // runs on it.
        runOnUiThread(new Runnable() {
            public void run() {

                // An empty list leaves the grid bound to whatever adapter it already had.
                if (MyApplication.list.size() > 0) {
                    for (int i = 0; i < MyApplication.list.size(); i++) {
                        mAdapter = new EditorBabyAdapter(mContext, MyApplication.list,R.layout.layout_item_editor_baby);
                        id_gridView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();//数据发生变化，刷新adpater
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies to both request codes, so a cancelled album pick keeps the previous selection.
        if (resultCode == NONE)
            return;
        // 拍照
        if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {
                // Taken from the field because the capture result does not carry the output URI
                // back.
                Uri mImageCaptureUri = mPhotoUri;
                Log.e("MainActivity", "" + mImageCaptureUri);
                if (mImageCaptureUri != null) {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // Looks up the DATA column of the new row to get the image's file path. That
                    // path is stored as the ImageName's bookName, which submitBabyHeadlines later
                    // opens as a File.
                    Cursor actualimagecursor = managedQuery(mImageCaptureUri,proj, null, null, null);
                    actualimagecursor.moveToFirst();
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String img_path = actualimagecursor.getString(actual_image_column_index);

                    ImageName image = new ImageName();
                    image.setBookName(img_path);
                    MyApplication.list.add(image);
                    refreshUi();// 刷新

                }
                String resetPhotoName = mPhotoName + "_" + mModel + "_"
                        + TakingPicturesUtils.getRandomString(4);
                TakingPicturesUtils.savePhotoToSDCard(bitmap,
                        TakingPicturesUtils.genProjectPath(), resetPhotoName);
            }
        }
        if (requestCode == PHOTO) {
            // The selector's list becomes the complete selection, replacing the camera shots added
            // earlier. This branch is reached only when resultCode is not 0.
            ArrayList<ImageName> list = data.getParcelableArrayListExtra("list");
            MyApplication.list = list;
            refreshUi();// 刷新
        }
    }

    // submit
    private void submitBabyHeadlines() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        String publishid;
        // publish is "1" only when the label reads exactly "公开"; every other label sends "0".
        if (txt_baby_headlines_when.getText().toString().equals("公开")){
            publishid="1";
        }else {
            publishid="0";
        }
        String url =  API.BABY_SAVE_NEW;
        params.put("_uid", MyApplication.uid);
        params.put("title", "");
        params.put("publish", publishid);
        params.put("content", ed_baby_headlines_content.getText().toString().trim());

        // With no images, no_pic_flag=1 is sent instead of files. Example: three images go as
        // img0, img1 and img2. A path whose file cannot be opened is skipped by the catch, leaving
        // a gap such as img0 and img2.
        if (MyApplication.list.size() == 0) {
            params.put("no_pic_flag", "1");
        } else {
            for (int i = 0; i < MyApplication.list.size(); i++) {
                try {
                    params.put("img" + String.valueOf(i), new File(MyApplication.list.get(i).getBookName()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        fh.post(url,params,new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failure shows nothing and keeps the screen open with its text and images.
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject json;
                    json = new JSONObject(response);
                    String status = json.getString("status");
                    // Only status "0" resets the shared image list, so the next compose screen
                    // starts empty, and then closes this one. Any other status leaves everything
                    // in place.
                    if (status.equals("0")) {
                        Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                        MyApplication.list = new ArrayList<ImageName>();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
