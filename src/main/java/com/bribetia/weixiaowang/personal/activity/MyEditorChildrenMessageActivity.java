/*
 * Edits one child's profile (avatar, name, sex, region, school, grade, class and a default flag)
 * and sends it to the server. When the launching intent's "type" extra is "1", initDta fills the
 * views and the id fields from extras. Each picker is opened with startActivityForResult, and
 * onActivityResult sorts the replies by request code; an id of "0" opens a text input dialog whose
 * confirmed text fills the field. The avatar goes camera or gallery, then crop, then file, then a
 * background upload whose returned url is shown. Submit checks every field and sends one GET
 * request.
 */
package com.bribetia.weixiaowang.personal.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.common.CircleImageView;
import com.bribetia.weixiaowang.common.CustomImputDialog;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.SingleWheelViewActivity;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.common.WheelViewDateActivity;
import com.bribetia.weixiaowang.personal.bean.ChildBean;
import com.bribetia.weixiaowang.personal.customview.EmptyEditText;
import com.bribetia.weixiaowang.personal.customview.TakingPicturesDialog;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own row and title-bar clicks through onClick; the photo dialog's buttons go to
 * dialogListener instead.
 */
public class MyEditorChildrenMessageActivity extends Activity implements View.OnClickListener {

	/**
	 * 自定义对话框
	 */
	private CustomImputDialog.Builder mbuilder;

	/**
	 * Request codes shared by startActivityForResult and onActivityResult: PHOTOZOOM is the
	 * gallery pick, PHOTORESOULT the crop result and REQUEST_CODE_TAKE_PICTURE the camera capture;
	 * NONE is compared against resultCode.
	 */
	public static final int PHOTORESOULT = 10;
	public static final int PHOTOZOOM = 11;
	public static final int PHOTOHRAPH = 13;
	public static final int NONE = 14;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	private LinearLayout linear_my_region;
	private LinearLayout linear_my_school;
	private LinearLayout linear_my_grade;
	private LinearLayout linear_my_class;
	private TextView txt_my_grade, txt_my_class;

	private String city_address;

	private ChildBean childBean;

	private CheckBox cbx_my_is_current;
	private TextView ed_my_region;

	/**
	 * 上面标题布局按钮
	 */
	private ImageView iv_my_childern_back;
	private TextView txt_my_childer_submit;
	private TextView txt_my_school;

	/**
	 * 头像变换绑定
	 */
	private RelativeLayout rel_my_childer_set_user_imageview;

	private CircleImageView iv_my_childer_set_user_imageview;

	private EmptyEditText ed_my_username;

	/**
	 * 单选按钮
	 */
	private RadioGroup rg_my_sex;
	private RadioButton rb_my_bay, rb_my_girl;
	private TakingPicturesDialog mDialog;
	private Context mContext;

	private FinalBitmap fb;

	/**
	 * 拍照保存的图片地址
	 */
	private Uri mPhotoUri;

	/**
	 * 照相机路径 获取sd卡路径
	 */
	private File destDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * The file that MyThreadp uploads; it is reassigned to the crop file or the camera path before
	 * each upload starts.
	 */
	private String tmpImage = Environment.getExternalStorageDirectory() + "/wxwChildren.jpg";
	/**
	 * Avatar URL, taken from the extras or replaced by the upload response; submit refuses to send
	 * while it is empty.
	 */
	private String url = "";
	/**
	 * "1" for the boy button and "2" for the girl button, written by the radio listeners; empty
	 * means nothing chosen yet.
	 */
	private String sex = "";

	private HttpParams httpParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The directory must exist before saveBitmap opens a FileOutputStream inside it.
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		mContext = this;
		fb = FinalBitmap.create(mContext);
		setContentView(R.layout.layout_activity_personal_editor_children_message);
		mDialog = new TakingPicturesDialog(mContext);
		initView();
		initListener();
		// Runs after initListener, so its setChecked calls fire the listeners. For example, sex
		// "2" checks rb_my_girl, whose listener writes "2" back into sex.
		initDta();
	}

	/**
	 * 找到UI
	 * */
	private void initView() {
		iv_my_childern_back = (ImageView) findViewById(R.id.iv_my_childern_back);
		txt_my_childer_submit = (TextView) findViewById(R.id.txt_my_childer_submit);
		rel_my_childer_set_user_imageview = (RelativeLayout) findViewById(R.id.rel_my_childer_set_user_imageview);
		iv_my_childer_set_user_imageview = (CircleImageView) findViewById(R.id.iv_my_childer_set_user_imageview);
		ed_my_username = (EmptyEditText) findViewById(R.id.ed_my_username);
		rg_my_sex = (RadioGroup) findViewById(R.id.rg_my_sex);
		ed_my_region = (TextView) findViewById(R.id.ed_my_region);
		txt_my_school = (TextView) findViewById(R.id.txt_my_school);
		linear_my_school = (LinearLayout) findViewById(R.id.linear_my_school);
		linear_my_grade = (LinearLayout) findViewById(R.id.linear_my_grade);
		txt_my_grade = (TextView) findViewById(R.id.txt_my_grade);
		linear_my_class = (LinearLayout) findViewById(R.id.linear_my_class);
		txt_my_class = (TextView) findViewById(R.id.txt_my_class);
		cbx_my_is_current = (CheckBox) findViewById(R.id.cbx_my_is_current);
		linear_my_region = (LinearLayout) findViewById(R.id.linear_my_region);
		rb_my_bay = (RadioButton) findViewById(R.id.rb_my_bay);
		rb_my_girl = (RadioButton) findViewById(R.id.rb_my_girl);
	}

	/**
	 * 注册监听
	 * */
	private void initListener() {
		// Routes the camera, album and cancel buttons of the photo dialog to dialogListener.
		mDialog.setOnClickListener(new dialogListener());
		rel_my_childer_set_user_imageview.setOnClickListener(this);
		ed_my_username.setOnClickListener(this);
		linear_my_region.setOnClickListener(this);
		linear_my_school.setOnClickListener(this);
		linear_my_grade.setOnClickListener(this);
		linear_my_class.setOnClickListener(this);
		txt_my_childer_submit.setOnClickListener(this);
		iv_my_childern_back.setOnClickListener(this);
		cbx_my_is_current.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is kept as the string "1" or "0" because it is appended unchanged to
				// the update query.
				if (isChecked == true) {
					is_default = "1";
				} else {
					is_default = "0";
				}
			}
		});

		rb_my_bay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked event writes sex; the event from the button being unchecked is
				// ignored, so the last checked button wins.
				if (isChecked) {
					sex = "1";
				}
			}
		});
		rb_my_girl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					sex = "2";
				}
			}
		});
	}

	private void initDta() {

		// Needs extras with a non-null "type". Only "1" fills the form; any other value leaves
		// every field empty and id as "".
		if (getIntent().getExtras().getString("type").equals("1")) {
			fb.display(iv_my_childer_set_user_imageview, getIntent().getExtras().getString("avatar"));
			url = getIntent().getExtras().getString("avatar");
			ed_my_username.setText(getIntent().getExtras().getString("name"));
			ed_my_region.setText(getIntent().getExtras().getString("city_address"));
			txt_my_school.setText(getIntent().getExtras().getString("school_name"));

			txt_my_grade.setText(getIntent().getExtras().getString("grade_name"));
			txt_my_class.setText(getIntent().getExtras().getString("class_name"));

			cbx_my_is_current.setChecked(true);
			id = getIntent().getExtras().getString("id");

			regionid = getIntent().getExtras().getString("region_id");
			provinceid = getIntent().getExtras().getString("province_id");
			cityid = getIntent().getExtras().getString("city_id");
			schoolid = getIntent().getExtras().getString("school_id");

			gradeid = getIntent().getExtras().getString("grade_id");
			classid = getIntent().getExtras().getString("class_id");
			sex = getIntent().getExtras().getString("sex");
			// sex must parse as an integer. "1" or "2" checks a button; any other number checks
			// neither, but it stays in sex and so passes the empty check on submit.
			if (Integer.parseInt(sex) == 1) {
				rb_my_bay.setChecked(true);
			} else if (Integer.parseInt(sex) == 2) {
				rb_my_girl.setChecked(true);
			}
			// Read as an int with default 0 and turned into a string; the checkbox is then set to
			// match, and its listener writes the same value back.
			is_default = String.valueOf(getIntent().getExtras().getInt("is_default", 0));

			if (Integer.parseInt(is_default) == 1) {
				cbx_my_is_current.setChecked(true);
			} else if (Integer.parseInt(is_default) == 0) {
				cbx_my_is_current.setChecked(false);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Every id listed in initListener has a case, except ed_my_username, which falls through
		// to default.
		switch (v.getId()) {
		case R.id.iv_my_childern_back:
			finish();
			break;
		case R.id.txt_my_childer_submit:
			// Checks run in a fixed order and stop at the first empty field, so only one toast
			// appears per tap; the update is sent only when all seven checks pass.
			if (url.toString().equals("")) {
				Tools.showToast("请选择图像", MyEditorChildrenMessageActivity.this);
			} else if (sex.toString().equals("")) {
				Tools.showToast("请选择性别", MyEditorChildrenMessageActivity.this);
			} else if (ed_my_username.getText().toString().equals("")) {
				Tools.showToast("请输入姓名", MyEditorChildrenMessageActivity.this);
			} else if (ed_my_region.getText().toString().equals("")) {
				Tools.showToast("请选择地区", MyEditorChildrenMessageActivity.this);
			} else if (txt_my_school.getText().toString().equals("")) {
				Tools.showToast("请选择学校", MyEditorChildrenMessageActivity.this);
			} else if (txt_my_grade.getText().toString().equals("")) {
				Tools.showToast("请选择孩子当前就读年级", MyEditorChildrenMessageActivity.this);
			} else if (txt_my_class.getText().toString().equals("")) {
				Tools.showToast("请选择班级", MyEditorChildrenMessageActivity.this);
			} else {
				updateUserBoyInfo();
			}
			break;
		case R.id.rel_my_childer_set_user_imageview:
			mDialog.show();
			break;
		case R.id.linear_my_region:
			Intent intent = new Intent();
			intent.setClass(mContext, WheelViewDateActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.linear_my_school:
			// regionid stays null until a region is picked or filled from extras. The school
			// picker needs it, and it is passed under the key "cityid".
			if (regionid == null) {
				Tools.showToast("请先选择地区", MyEditorChildrenMessageActivity.this);
			} else {
				Intent intent2 = new Intent();
				intent2.setClass(mContext, SingleWheelViewActivity.class);
				intent2.putExtra("model", "school");
				intent2.putExtra("cityid", regionid);
				startActivityForResult(intent2, 4);
			}
			break;
		case R.id.linear_my_grade:
			// Unlike the school picker, the grade and class pickers get no region, so they can be
			// opened at any time.
			Intent intent3 = new Intent();
			intent3.setClass(mContext, SingleWheelViewActivity.class);
			intent3.putExtra("model", "grade");
			startActivityForResult(intent3, 5);
			break;
		case R.id.linear_my_class:
			Intent intent4 = new Intent();
			intent4.setClass(mContext, SingleWheelViewActivity.class);
			intent4.putExtra("model", "class");
			startActivityForResult(intent4, 6);

			break;

		default:
			break;
		}

	}

	/**
	 * 编辑 子女信息
	 */
	private void updateUserBoyInfo() {
		// Builds one GET URL: text fields are Uri.encode'd, while ids and the avatar url are
		// appended raw. A null id becomes the text "null", e.g. "&province_id=null".
		FinalHttp fh = new FinalHttp();
		String province = "&province_id=" + provinceid;
		String city = "&city_id=" + cityid;
		String region = "&region_id=" + regionid;
		String school_id = "&school_id=" + schoolid;
		String school_name = "&school_name=" + Uri.encode(txt_my_school.getText().toString().trim());
		String class_id = "&class_id=" + classid + "&class_name=" + Uri.encode(txt_my_class.getText().toString().trim());
		String grade_id = "&grade_id=" + gradeid + "&grade_name=" + Uri.encode(txt_my_grade.getText().toString().trim());
		String name = "&name=" + Uri.encode(ed_my_username.getText().toString().trim());
		// At this point no local named url exists yet, so this reads the avatar field; the local
		// url declared below shadows it only from then on.
		String avatar = "&avatar=" + url;
		String id = "&id=" + this.id;
		String is_default = "&is_default=" + this.is_default;
		String sex = "&sex=" + this.sex;
		// The locals id, is_default and sex shadow the fields, so the field values are read
		// through this.
		String url = API.CHILD_UPDATE + "&_uid=" + MyApplication.uid + province + city + region + school_id + school_name
				+ class_id + grade_id + name + avatar + id + is_default + sex;

		// FinalHttp runs the request asynchronously and calls back onFailure or onSuccess.
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Tools.showToast("保存失败", MyEditorChildrenMessageActivity.this);
			}

			@Override
			public void onSuccess(String t) {

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t);

					// Only status "0" counts as success and closes the screen. Any other status
					// gives no feedback, and a malformed body is only printed.
					if (jsonObject.getString("status").equals("0")) {

						Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
						MyEditorChildrenMessageActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 选择地区 **/
	private String sProvince;
	private String sCity;
	private String sRegion;

	/** 选择学校 **/
	private String cityid;
	private String schoolname;
	private String schoolid;
	private String provinceid;
	private String regionid;

	/** 选择年级 **/
	private String gradename;
	private String gradeid;
	private String classid;
	private String classname;

	private String name;

	/**
	 * Stays "" when no id extra is given; it is sent in both the update query and the avatar
	 * upload URL.
	 */
	private String id = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Everything below runs only on RESULT_OK, so cancelling a picker, the camera or the crop
		// leaves the current values alone.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 3:
				sProvince = data.getExtras().getString("provincename");
				sCity = data.getExtras().getString("cityname");
				sRegion = data.getExtras().getString("regionname");

				/** 返回省市区的id **/
				provinceid = data.getExtras().getString("provinceid");
				cityid = data.getExtras().getString("cityid");
				regionid = data.getExtras().getString("regionid");

				/** 组合省市区 **/
				ed_my_region.setText(sProvince + sCity + sRegion);

				break;
			case 4:
				schoolid = data.getExtras().getString("id");
				schoolname = data.getExtras().getString("name");
				// An id of "0" asks for free text instead. On confirm, dialogButtonClickListener
				// copies it into the school view while schoolid stays "0".
				if (schoolid.equals("0")) {
					mbuilder = new CustomImputDialog.Builder(mContext);
					mbuilder.setTitle("");
					mbuilder.setPositiveButton(R.string.confirm, dialogButtonClickListener);
					mbuilder.setNegativeButton(R.string.cancel, dialogButtonClickListener);
					mbuilder.create().show();
				} else {
					txt_my_school.setText(schoolname);
				}

				break;
			case 5:
				gradeid = data.getExtras().getString("id");
				gradename = data.getExtras().getString("name");
				// The same free-text path as school: the grade id stays "0" and
				// dialogButtonClickListener2 fills only the displayed name.
				if (gradeid.equals("0")) {
					mbuilder = new CustomImputDialog.Builder(mContext);
					mbuilder.setTitle("");
					mbuilder.setPositiveButton(R.string.confirm, dialogButtonClickListener2);
					mbuilder.setNegativeButton(R.string.cancel, dialogButtonClickListener2);
					mbuilder.create().show();
				} else {
					txt_my_grade.setText(gradename);
				}

				break;
			case 6:
				classid = data.getExtras().getString("id");
				classname = data.getExtras().getString("name");
				// The same free-text path again: dialogButtonClickListener3 fills the class name
				// while classid stays "0".
				if (classid.equals("0")) {
					mbuilder = new CustomImputDialog.Builder(mContext);
					mbuilder.setTitle("");
					mbuilder.setPositiveButton(R.string.confirm, dialogButtonClickListener3);
					mbuilder.setNegativeButton(R.string.cancel, dialogButtonClickListener3);
					mbuilder.create().show();
				} else {
					txt_my_class.setText(classname);
				}

				break;

			default:
				break;
			}
			// This block is reached only with RESULT_OK, which is not NONE, so the photo branches
			// below are chosen by request code alone.
			if (resultCode != NONE) {
				if (requestCode == PHOTOHRAPH) {
					startPhotoZoom(Uri.fromFile(destDir), 200);
				}
				// A gallery pick returns its content Uri in data, which is sent on to a 200 by 200
				// square crop.
				if (requestCode == PHOTOZOOM) {
					if (data == null) {
						return;
					}
					startPhotoZoom(data.getData(), 200);

				}
				if (requestCode == PHOTORESOULT) {
					// 代表是 保存的截取的图片
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();

						photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

						tmpImage = Environment.getExternalStorageDirectory() + "/wxwChildren.jpg";
						// Returns the path on success and "" on an IOException; an empty result
						// shows a failure toast instead of uploading.
						String saved = savePicToSdcard(photo, tmpImage);

						// Also keeps a timestamped copy in destDir; this does not affect the
						// upload.
						saveBitmap(photo);

						/**
						 * 开启子线程上传图片
						 */
						if (saved.equals("")) {
							Tools.showToast("上传失败", MyEditorChildrenMessageActivity.this);
						} else {
							// The upload does network I/O, so it runs on a new thread and reads
							// tmpImage when it starts.
							MyThreadp mp = new MyThreadp();
							new Thread(mp).start();
						}

					}
				}

				/** 拍照完成之后 读取图片路径并上传 **/
				if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
					if (resultCode == RESULT_OK) {
						if (mPhotoUri != null) {
							// Looks up the file path stored in the MediaStore DATA column for the
							// inserted row, then uploads that photo without cropping.
							final String[] projection = { MediaStore.Images.Media.DATA };
							Cursor cursor = managedQuery(mPhotoUri, projection, null, null, null);
							cursor.moveToFirst();
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							String imagePath = cursor.getString(column_index);
							this.tmpImage = imagePath;

							MyThreadp mp = new MyThreadp();
							new Thread(mp).start();
						}
					}
				}
			}
		}

	}

	/**
	 * Needs mounted external storage; otherwise only a toast is shown. The empty ContentValues
	 * insert just reserves a MediaStore Uri for the camera to write to.
	 */
	private void doTakePhoto() {
		String status = Environment.getExternalStorageState();
		// 判断是否有SD卡
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent takePictureImIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			takePictureImIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			startActivityForResult(takePictureImIntent, REQUEST_CODE_TAKE_PICTURE);
		} else {
			Toast.makeText(this, "请检查内存卡", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取相册图片
	 */
	private void doPickPhotoFromGallery() {
		// The picked image's Uri comes back under PHOTOZOOM, where it is sent to the crop.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTOZOOM);
	}

	/**
	 * Asks the system crop activity for a square crop (aspect 1:1) of size by size pixels. The
	 * bitmap comes back in the result extras, handled under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例，这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * The name is the current time in milliseconds followed by "wxw.jpg", e.g. 1000 gives
	 * "1000wxw.jpg". Write errors are only printed.
	 */
	public void saveBitmap(Bitmap bm) {

		File f = new File(destDir, new Date().getTime() + "wxw" + ".jpg");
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
	 * 去保存到sdcard
	 */
	private String savePicToSdcard(Bitmap bitmap, String filePath) {
		if (bitmap != null) {
			File destFile = new File(filePath);
			OutputStream os = null;
			try {
				os = new FileOutputStream(destFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
				os.close();
			} catch (IOException e) {
				filePath = "";
				if (os != null) {
					try {
						os.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		return filePath;
	}

	/** 根据 地址 读取文件 **/
	public static String readStream(String imagepath) throws Exception {
		FileInputStream fs = new FileInputStream(imagepath);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while (-1 != (len = fs.read(buffer))) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		fs.close();
		return outStream.toString();
	}

	/**
	 * 上传图片，返回服务器的响应内容
	 * 
	 * @param pathToOurFile
	 * @param urlServer
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	public String post(String pathToOurFile, String urlServer) throws Exception {
		String string = "";
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		// HttpPost对象添加要上传的文件的路径作为构造函数的参数。
		HttpPost httppost = new HttpPost(urlServer);
		File file = new File(pathToOurFile);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(file);
		// 文件传输
		mpEntity.addPart("img", cbFile);

		httppost.setEntity(mpEntity);
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				string = EntityUtils.toString(resEntity, "utf-8");
			}
			if (resEntity != null) {
				// 释放响应实体
				resEntity.consumeContent();
			}
			return string;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * Starts at "0" for a new child; the checkbox listener and initDta change it.
	 */
	private String is_default = "0";

	/**
	 * On status "0" the "data" value is itself a JSON string, parsed again for "url". The url is
	 * stored for submit, and the photo dialog is closed.
	 */
	private void jsonDecodep(String jsonContent) {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			if (jsonObject.getString("status").equals("0")) {
				String str = jsonObject.getString("data");
				JSONObject jsonObject2 = new JSONObject(str);
				url = jsonObject2.getString("url");
				mDialog.dismiss();
				updateChildImage(url);
			} else {
				Tools.showToast("上传失败", MyEditorChildrenMessageActivity.this);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from the upload thread, so the image load is posted to the UI thread.
	 */
	private void updateChildImage(final String url) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fb.display(iv_my_childer_set_user_imageview, url);
			}
		});

	}

	/**
	 * 开启子线程上传图片
	 */
	class MyThreadp implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				String file = tmpImage;
				readStream(file);
				HttpUtil.getHttpClient(httpParams);
				// The upload URL carries the uid and child id as query parameters; the file itself
				// travels in the multipart body.
				String urlServer = API.CHILD_UPLOAD_AVATAR + "_uid=" + MyApplication.uid + "&id=" + id + "&img=";
				String responses = post(file, urlServer);
				if (responses != null) {
					jsonDecodep(responses);
				} else {
					Toast.makeText(getApplicationContext(), "网络出错了，请检查网络！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Tools.showToast("上传失败", MyEditorChildrenMessageActivity.this);
					}
				});
			}

		}
	}

	/**
	 * Camera and album start the two avatar flows; cancel only closes the dialog.
	 */
	private class dialogListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_personal_set_pictures:
				// 照相按钮
				doTakePhoto();
				break;
			case R.id.txt_personal_set_album:
				// 相册按钮
				doPickPhotoFromGallery();
				break;
			case R.id.txt_personal_set_clean:
				// 点击取消按钮触发的事件
				mDialog.dismiss();
				break;
			}
		}
	}

	/**
	 * mbuilder is the most recent builder from onActivityResult, so getMessage returns the text
	 * typed in the dialog now showing.
	 */
	private DialogInterface.OnClickListener dialogButtonClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();

				txt_my_school.setText(mbuilder.getMessage());
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};
	private DialogInterface.OnClickListener dialogButtonClickListener2 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				txt_my_grade.setText(mbuilder.getMessage());
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};

	private DialogInterface.OnClickListener dialogButtonClickListener3 = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			switch (item) {
			case DialogInterface.BUTTON_POSITIVE:
				dialog.dismiss();
				txt_my_class.setText(mbuilder.getMessage());

				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};

}
