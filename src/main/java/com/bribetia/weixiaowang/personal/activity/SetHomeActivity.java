/*
 * Shows the signed-in user's settings screen and handles its actions: avatar, nickname and role
 * display, role changes, password, about and help screens, logout and a phone call. The user's
 * avatar and role first come from the launching intent. onResume then fetches them again through
 * getUserInfo, which fills userBean and redraws the views. For an avatar change, the gallery image
 * is cropped by the system crop activity and the returned bitmap is written to tmpImage. A camera
 * shot skips cropping and tmpImage is pointed at the camera file instead. In both cases MyThreadp
 * posts the tmpImage file to upload_avatar on a background thread, and jsonDecodep shows the URL
 * the server returns.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.common.CustomOkCancelDialog;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.fragment.HomeFragment;
import com.bribetia.weixiaowang.login.NewForgetPswActivity;
import com.bribetia.weixiaowang.personal.bean.UserBean;
import com.bribetia.weixiaowang.personal.customview.RoleDialog;
import com.bribetia.weixiaowang.personal.customview.TakingPicturesDialog;
import com.bribetia.wwwdr.MainActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SetHomeActivity extends Activity implements OnClickListener {

	private Context mContext;
	
	private CircleImageView iv_personal_set_userimage;
	private RelativeLayout rel_personal_set_userimage;
	private RelativeLayout rel_personal_set_name;
	private TextView txt_personal_set_name;
	private RelativeLayout rel_personal_set_role;
	private TextView txt_personal_set_role;
	private RelativeLayout rel_personal_set_change_password;
	private RelativeLayout rel_personal_set_forget_password;
	private RelativeLayout rel_personal_set_about;
	private RelativeLayout rel_personal_set_help;
	private LinearLayout rel_personal_set_phone;
	private LinearLayout rel_personal_set_logout;
	private TextView txt_personal_set_phone;

	private ImageView iv_my_set_back;
	
	/**
	 * Photo-source dialog (camera, album, cancel); its buttons are routed to
	 * takingPicturesListener in onCreate.
	 */
	private TakingPicturesDialog mDialog;
	
	/**
	 * FinalBitmap loader that fetches an avatar URL and draws it into the circular image view.
	 */
	private FinalBitmap fb;
	
	/** 拍摄照片存储类 
     * 用户拍摄头像的临时存储 */
    private File destDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Path of the file that MyThreadp uploads; the camera branch overwrites it with the camera
     * file's path and the crop branch resets it to this file.
     */
    private String tmpImage = Environment.getExternalStorageDirectory() + "/wxwChildren.jpg";
	
	/** 拍摄照片Uri */
	private Uri mPhotoUri;
	
	/** 请求码 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	
	/**
	 * Role text last picked in roleDialog, taken from the tapped view's tag; it stays empty until
	 * a role is picked, and while it is empty roleListener leaves the role label alone.
	 */
	private String roleStr = "";
	
    /**
     * Request codes for startActivityForResult; only PHOTOZOOM (gallery pick), PHOTORESOULT (crop)
     * and REQUEST_CODE_TAKE_PICTURE are started in this class, and NONE is compared against
     * resultCode, not requestCode.
     */
    public static final int PHOTOHRAPH = 13;// 拍照  
    public static final int PHOTOZOOM = 11; // 缩放  
    public static final int PHOTORESOULT = 10;// 结果  
    public static final int NONE = 14;
    
    /**
     * Avatar URL from the last successful upload response.
     */
    private String url;
    private RoleDialog roleDialog;
    
	/**
	 * Null until the first getUserInfo success; the name row does nothing while it is null.
	 */
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The camera folder is created up front so that saveBitmap can write its timestamped
		// copies there.
		if (!destDir.exists()) {
            destDir.mkdirs();
        }
		fb = FinalBitmap.create(mContext);
		mDialog = new TakingPicturesDialog(mContext);
		roleDialog = new RoleDialog(mContext);
		mDialog.setOnClickListener(takingPicturesListener);
		roleDialog.setOnClickListener(roleListener);
		// The layout must be set before initView, because findViewById only finds views of the
		// current content view, and initListener needs the fields that initView fills.
		setContentView(R.layout.layout_activity_personal_set_home);
		initView();
		initListener();
		initData();
	}

	/**
	 * Shows the Avatar and Role extras at once so the screen is not blank while getUserInfo runs;
	 * the launching intent must carry extras, since getExtras() is dereferenced directly.
	 */
	private void initData() {
		fb.display(iv_personal_set_userimage, this.getIntent().getExtras()
				.getString("Avatar"));
		txt_personal_set_role.setText(this.getIntent().getExtras()
				.getString("Role"));
	}
	
	/**
	 * Called from the FinalHttp success callback; posting to the UI thread keeps view updates
	 * there, and userBean must already be set.
	 */
	private void resumeData() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				fb.display(iv_personal_set_userimage, userBean.getAvatar());
				txt_personal_set_name.setText(userBean.getNick_name());
				txt_personal_set_role.setText(userBean.getRole());
			}
		});
	}

	private void initListener() {
		iv_my_set_back.setOnClickListener(this);
		rel_personal_set_userimage.setOnClickListener(this);
		rel_personal_set_name.setOnClickListener(this);
		rel_personal_set_role.setOnClickListener(this);
		rel_personal_set_change_password.setOnClickListener(this);
		rel_personal_set_forget_password.setOnClickListener(this);
		rel_personal_set_about.setOnClickListener(this);
		rel_personal_set_help.setOnClickListener(this);
		rel_personal_set_phone.setOnClickListener(this);
		rel_personal_set_logout.setOnClickListener(this);
	}

	private void initView() {
		iv_my_set_back = (ImageView) findViewById(R.id.iv_my_set_back);
		rel_personal_set_userimage = (RelativeLayout) findViewById(R.id.rel_personal_set_userimage);
		iv_personal_set_userimage = (CircleImageView) findViewById(R.id.iv_personal_set_userimage);
		rel_personal_set_name = (RelativeLayout) findViewById(R.id.rel_personal_set_name);
		txt_personal_set_name = (TextView) findViewById(R.id.txt_personal_set_name);
		rel_personal_set_role = (RelativeLayout) findViewById(R.id.rel_personal_set_role);
		txt_personal_set_role = (TextView) findViewById(R.id.txt_personal_set_role);
		rel_personal_set_change_password = (RelativeLayout) findViewById(R.id.rel_personal_set_change_password);
		rel_personal_set_forget_password = (RelativeLayout) findViewById(R.id.rel_personal_set_forget_password);
		rel_personal_set_about = (RelativeLayout) findViewById(R.id.rel_personal_set_about);
		rel_personal_set_help = (RelativeLayout) findViewById(R.id.rel_personal_set_help);
		rel_personal_set_phone = (LinearLayout) findViewById(R.id.rel_personal_set_phone);
		txt_personal_set_phone = (TextView) findViewById(R.id.txt_personal_set_phone);
		rel_personal_set_logout = (LinearLayout) findViewById(R.id.rel_personal_set_logout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_my_set_back:
			finish();
			break;
		case R.id.rel_personal_set_userimage://头像
			mDialog.show();
			break;
		case R.id.rel_personal_set_name://姓名
			// userBean is only set after getUserInfo succeeds, so before that a tap on the name
			// row is ignored rather than opening the editor without a current name.
			if (userBean == null) {
				break;
			}
			Intent intent0 = new Intent(mContext, SetUserNameActivity.class);
			intent0.putExtra("nick_name", userBean.getNick_name());
			startActivity(intent0);
			break;
		case R.id.rel_personal_set_role://身份
			roleDialog.show();
			break;
		case R.id.rel_personal_set_change_password://修改密码
			Intent intent1 = new Intent(mContext, SetChangePasswordActivity.class);
			startActivity(intent1);
			break;
		case R.id.rel_personal_set_forget_password://忘记密码
			Intent intent2 = new Intent(mContext, NewForgetPswActivity.class);
			startActivity(intent2);
			break;
		case R.id.rel_personal_set_about://关于我们
			Intent intent3 = new Intent(mContext, SetAboutActivity.class);
			startActivity(intent3);
			break;
		case R.id.rel_personal_set_help:
			Intent intent4 = new Intent(mContext, SetHelpActivity.class);
			startActivity(intent4);
			break;
		case R.id.rel_personal_set_logout://退出登录
			// Both buttons of the confirmation dialog share dialogButtonClickListener, which tells
			// them apart by the DialogInterface button constant.
			CustomOkCancelDialog.Builder mbuilder = new CustomOkCancelDialog.Builder(mContext);
			mbuilder.setTitle("");
			mbuilder.setMessage(R.string.exit);
			// Set the positive button
			mbuilder.setPositiveButton(R.string.confirm, dialogButtonClickListener);
			mbuilder.setNegativeButton(R.string.cancel, dialogButtonClickListener);

			// create the dialog and show it
			CustomOkCancelDialog dialog = mbuilder.create();
			dialog.show();
			break;
		case R.id.rel_personal_set_phone:
			String strMobile = "4000000000";
			// ACTION_CALL places the call directly instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+strMobile));
			startActivity(it);
		default:
			break;
		}
	}
	
	/**
	 * Camera goes to doTakePhoto and album to doPickPhotoFromGallery; the dismiss after the switch
	 * closes the dialog for every button, including unknown ids.
	 */
	private OnClickListener takingPicturesListener = new OnClickListener() {
        @Override
        public void onClick(View v) {     
        	switch (v.getId()) {
			case R.id.txt_personal_set_pictures:
				doTakePhoto();
				break;
			case R.id.txt_personal_set_album:
				doPickPhotoFromGallery();
				break;
			case R.id.txt_personal_set_clean:
				mDialog.dismiss();
				break;
			default:
				
				break;
			}
        	mDialog.dismiss();
        }
    };
    
    /**
     * Each role view carries its role text as its tag; picking one stores it in roleStr, sends it
     * to the server through updateUserInfo and closes the dialog, while cancel only closes it.
     */
    private OnClickListener roleListener = new OnClickListener() {
		@Override
		public void onClick(View v) {     
			switch (v.getId()) {
			case R.id.txt_personal_set_role_daa:
				roleStr = (String) v.getTag();
				updateUserInfo();
				roleDialog.dismiss();//爸爸
				break;
			case R.id.txt_personal_set_role_mother:
				roleStr = (String) v.getTag();
				updateUserInfo();
				roleDialog.dismiss();//妈妈
				break;
			case R.id.txt_personal_set_role_grandpa:
				roleStr = (String) v.getTag();
				updateUserInfo();
				roleDialog.dismiss();//爷爷
				break;
			case R.id.txt_personal_set_role_grandma:
				roleStr = (String) v.getTag();
				updateUserInfo();
				roleDialog.dismiss();//奶奶
				break;
			case R.id.txt_personal_set_role_grandpas:
				roleStr = (String) v.getTag();
				updateUserInfo();
				roleDialog.dismiss();//外爷
				break;
			case R.id.txt_personal_set_role_grandmas:
				roleStr = (String) v.getTag();
				updateUserInfo();
				roleDialog.dismiss();//外婆
				break;
			case R.id.txt_personal_set_clean:
				roleDialog.dismiss();//取消
				break;
			default:
				break;
			}
			// This runs after every tap, including cancel, so the label always shows the last role
			// picked in this screen once one exists.
			if(!roleStr.equals("")){
				txt_personal_set_role.setText(roleStr);
			}
		}
	};
	
	
	/**
	 * Reaches the main screen through the static MainActivity.context, which must be a
	 * MainActivity instance, swaps its content to the given fragment and closes this screen.
	 */
	private void switchFragment(Fragment fragment) {
		if (mContext != null) {
			MainActivity mainActivity = (MainActivity) MainActivity.context;
			mainActivity.switchContent(fragment);
			finish();
		}
	}

	/**
	 * 对话框事件监听
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialogInterface, int i) {

			// Negative only closes the dialog; positive signs the user out.
			switch (i) {
			case DialogInterface.BUTTON_NEGATIVE:
				dialogInterface.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				dialogInterface.dismiss();
				// **** 清空保存信息
				SharedPreferences sharedPre = getSharedPreferences("WeiXiaoWang", Context.MODE_PRIVATE);
				SharedPreferences.Editor et = sharedPre.edit();
				et.remove("userid");
				et.putString("isGotoLogin", "1");
				MyApplication.uid="";
				et.commit();
				
				// ***** 转到首页
				switchFragment(new HomeFragment());
				break;

			default:
				break;
			}
		}
	};
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);  
		
		// Any result whose resultCode equals NONE (14) is ignored entirely; the branches below are
		// picked by requestCode.
		if(resultCode!=NONE)
		{
			if (requestCode == 13) {
	        	startPhotoZoom(Uri.fromFile(destDir), 200);}  
	        if (requestCode == PHOTOZOOM) {  
	            // 从相册返回的数据  
	            if (data == null) {  
	                return;  
	            }  
	            // 得到图片的全路径  
	            Uri uri = data.getData();  
	            // The picked image goes to a 200-pixel square crop, and its result comes back as
	            // PHOTORESOULT.
	            startPhotoZoom(uri, 200);  
	        }  
	  
	        if (requestCode == PHOTORESOULT) {  
	            // 裁剪被取消时没有返回数据
	            if (data == null) {  
	                return;  
	            }  
	            // 处理结果  
	            Bundle extras = data.getExtras();  
	            // Because startPhotoZoom sets return-data, the cropped bitmap arrives as the
	            // "data" extra rather than as a file.
	            if (extras != null) {  
	                Bitmap photo = extras.getParcelable("data");  
	                ByteArrayOutputStream stream = new ByteArrayOutputStream();  
	                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);  
	  
	                tmpImage = Environment.getExternalStorageDirectory() + "/wxwChildren.jpg";
	                // savePicToSdcard returns "" when writing fails, and in that case the upload
	                // is not started, so the server never receives an unwritten file.
	                if (savePicToSdcard(photo, tmpImage).equals("")) {
	                    Tools.showToast("上传失败", this);
	                    return;
	                }
	                // A second, timestamped copy of the crop is kept in the camera folder.
	                saveBitmap(photo);//存储到sd卡
	                // 上传头像
					MyThreadp mp=new MyThreadp();
					new Thread(mp).start();
	            }  
	        } 
	        
	        if (requestCode == REQUEST_CODE_TAKE_PICTURE) {  
	            if (resultCode == Activity.RESULT_OK) {    
	                if (mPhotoUri != null) {
	                    // 返回的值在data里面
	                	String[] projection = {MediaStore.Images.Media.DATA};  
	                	Cursor cursor = managedQuery(mPhotoUri, projection, null, null, null);  
	                   
	                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	                    cursor.moveToFirst();
	                    String path = cursor.getString(column_index);

	                    // 上传
	                    tmpImage = path;
		                // 上传头像
						MyThreadp mp=new MyThreadp();
						// tmpImage now holds the camera file's path, so this upload uses that file;
						// a later crop result resets it to wxwChildren.jpg.
						new Thread(mp).start();
	                }  
	            }  
	        }
		}
        
    }  
  
    /** 
     * 裁剪图片方法实现 
     * @param uri 
     */  
    public void startPhotoZoom(Uri uri, int size) {  
        // Starts the system crop activity with a 1:1 aspect and an output of size by size pixels,
        // so 200 gives 200×200; the result is delivered to onActivityResult as PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        // crop为true是设置在开启的intent中设置显示的view可以剪裁  
        intent.putExtra("crop", "true");  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        // outputX,outputY 是剪裁图片的宽高  
        intent.putExtra("outputX", size);  
        intent.putExtra("outputY", size);  
        intent.putExtra("return-data", true);  
  
        startActivityForResult(intent, PHOTORESOULT);  
    }
    
    
    // 保存图片 到sd卡
 	public void saveBitmap(Bitmap bm) {
 		// The name is the current time in milliseconds followed by "wxw.jpg", which keeps each
 		// saved copy distinct; any write error is only logged.
 		File f = new File(destDir, new Date().getTime() + "wxw"
 				+ ".jpg");
 		if (f.exists()) {
 			f.delete();
 		}
 		try {
 			FileOutputStream out = new FileOutputStream(f);
 			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
 			out.flush();
 			out.close();
 		} catch (FileNotFoundException e) {
 			e.printStackTrace();
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
 	}
    
    /**
     * Returns filePath when the JPEG is written at full quality and "" on an IOException; a null
     * bitmap writes nothing and still returns filePath.
     */
    private String savePicToSdcard(Bitmap bitmap, String filePath) {  
        String result = filePath;  
        if (bitmap != null) {  
            File destFile = new File(filePath);  
            OutputStream os = null;
            try {  
                os = new FileOutputStream(destFile);  
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);  
                os.flush();  
                os.close();  
            } catch (IOException e) {  
                result = "";  
                // The stream is closed again here because the close in the try block is skipped
                // when compress or flush throws.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }  
        }  
        return result;  
    }

    
    /**
     * 请求图片数据
     */
	private HttpParams httpParams;

    /**
     * Expects a status of "0" and a data field holding JSON with a url, e.g. status "0", data
     * {"url":"…"} gives url "…". data is read with getString and parsed again. Any other status
     * shows a failure toast, and parse errors are only logged. This runs on the upload thread, so
     * the image update is posted to the UI thread.
     */
    private void jsonDecodep(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (jsonObject.getString("status").equals("0")) {
				String str = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(str);
				url = jsonObject2.getString("url");
				//跟新headPic
				updateChildImage(url);
				mDialog.dismiss();
			} else {
				Tools.showToast("上传失败", this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新头像
	 * @param url
	 */
	private void updateChildImage(final String url){
		// Called from the upload thread, so the view update is posted to the UI thread.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fb.display(iv_personal_set_userimage, url);
			}
		});
	}
	
	private MyHandlerp myHandlerp;
	@SuppressLint("HandlerLeak")
	class MyHandlerp extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
			}
		}
	}

	/**
	 * Waits one second, then uploads tmpImage with the current uid in the query string. A non-null
	 * response is decoded, and any exception is logged and reported with a toast posted to the UI
	 * thread.
	 */
	class MyThreadp implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				HttpUtil.getHttpClient(httpParams);
				String uuid=MyApplication.uid;
				// The file itself travels as the multipart part "img" built in post, not in this
				// query string.
				final String postURL = HttpUtil.Host + "api/user/upload_avatar?_uid=" + uuid + "&img=";
				String jsonString = post(tmpImage, postURL);
				if (jsonString != null) {
					jsonDecodep(jsonString);
				} else {
					Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	

	/**
	 * http请求数据
	 * @param pathToOurFile
	 * @param urlServer
	 * @return
	 * @throws Exception
	 */
	public String post(String pathToOurFile, String urlServer)
			throws Exception {
		// Builds a new HTTP/1.1 client for each call and sends the file as a single multipart part
		// named "img". The response body is returned decoded as UTF-8, or "" when there is no
		// entity. The connection manager is shut down in the finally block even when execute
		// throws, and the exception still reaches the caller.
		@SuppressWarnings("resource")
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(urlServer);
		File file = new File(pathToOurFile);
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("img", cbFile);
		httppost.setEntity(mpEntity);
		String json = "";
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				json = EntityUtils.toString(resEntity, "utf-8");
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return json;
	}
	
	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// Fetches the current user by uid. On success the response is parsed into userBean and the
		// views are redrawn; a failure leaves userBean and the views unchanged.
		FinalHttp fh = new FinalHttp();
		String url = API.USER_SHOW + "&_uid=" + MyApplication.uid;

		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {
				userBean = UserBean.parse(t);
				resumeData();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
			}
		});
	}
	
	/**
	 * 更新用户信息
	 */
	private void updateUserInfo() {
		FinalHttp fh = new FinalHttp();
		// Only the role is sent; nick_name and sex are left empty, and a toast reports success or
		// failure.
		String url = API.USER_UPDATE + "&_uid=" + MyApplication.uid
				+ "&nick_name="
				+ "&sex=" + "&role=" + roleStr;

		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onSuccess(String t) {
				Toast.makeText(mContext, "更新成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(mContext, "更新失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume refreshes the screen after a child screen such as
		// SetUserNameActivity closes, so a new nickname shows up.
		getUserInfo();
	}
	
	private void doTakePhoto() {

        String state = Environment.getExternalStorageState();
      
        // The camera target needs mounted external storage; otherwise only a toast is shown.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Intent takePictureImIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues(); 
             
            // An empty MediaStore image row gives the camera a content Uri to write into, and
            // onActivityResult later reads that row's file path.
            mPhotoUri = getContentResolver().insert(
            		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values); 
            takePictureImIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);            
            startActivityForResult(takePictureImIntent,REQUEST_CODE_TAKE_PICTURE);
        }else{
        	Toast.makeText(this, "请检查内存卡", Toast.LENGTH_SHORT).show();
        }
    }
    
    private void doPickPhotoFromGallery() {
        // The picked image's Uri comes back as PHOTOZOOM and is then cropped.
        Intent intent = new Intent(Intent.ACTION_PICK, null);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTOZOOM);
    }
}
