/*
 * Builds the ask-a-question screen from three grids: grades, the selected grade's subjects, and
 * the picked pictures. onCreate wires empty lists to the adapters and starts itemllCourseType. Its
 * reply fills the grade list, and selectGrade(0) then fills the subject grid. Pictures come back
 * from PhotoSelectorActivity in onActivityResult and are held in the shared MyApplication.list,
 * which this screen resets on entry and after a successful save. Submit checks the content, the
 * subject and the login, and then itemllSave posts the text and the files.
 */
package com.bribetia.weixiaowang.classroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.adapter.ClassDisciplinesAdapter;
import com.bribetia.weixiaowang.adapter.ClassGradeAdapter;
import com.bribetia.weixiaowang.adapter.DiaryGridAdapter;
import com.bribetia.weixiaowang.bean.GradeCourseListItemBean;
import com.bribetia.weixiaowang.bean.GradeCourseTypeBean;
import com.bribetia.weixiaowang.common.HttpUtil;
import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.json.GradeCourseTypejson;
import com.bribetia.weixiaowang.login.NewLoginActivity;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.photoselector.PhotoSelectorActivity;
import com.bribetia.wwwdr.util.photoselector.bean.ImageName;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问：选择年级和科目，输入问题，可选最多 9 张图片，保存到 api/wei_course/question_save。
 */
public class AskQuestionActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code for the picture picker, matched again in onActivityResult.
	 */
	public static final int PHOTO = 999999;
	private ImageView img_back, img_add;
	private TextView tv_submit;
	private EditText et_content;
	private GridView gv_grade, gv_disciplines, gv_images;
	/**
	 * Grades with their subjects as loaded, indexed by position in the grade grid.
	 */
	private ArrayList<GradeCourseTypeBean> mCourseTypeBeans;
	/**
	 * Handed to the subject adapter. selectGrade refills the grid through the adapter's clear and
	 * addItem.
	 */
	private ArrayList<GradeCourseListItemBean> mCourseListItemBeans;
	private ClassGradeAdapter mClassGradeAdapter;
	private ClassDisciplinesAdapter mClassDisciplinesAdapter;
	/**
	 * The chosen pictures as file URLs for the preview grid. The pictures themselves are kept in
	 * MyApplication.list, as the picker expects.
	 */
	private ArrayList<String> mImages;
	private DiaryGridAdapter mImageAdapter;
	/**
	 * Holds "" when no one is logged in; it is read from the WeiXiaoWang preferences in onResume.
	 */
	private String userid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b_activity_ask_question);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);

		gv_grade = (GridView) findViewById(R.id.gv_grade);
		gv_disciplines = (GridView) findViewById(R.id.gv_disciplines);
		mCourseTypeBeans = new ArrayList<GradeCourseTypeBean>();
		mClassGradeAdapter = new ClassGradeAdapter(this, mCourseTypeBeans, gv_grade);
		gv_grade.setAdapter(mClassGradeAdapter);
		mCourseListItemBeans = new ArrayList<GradeCourseListItemBean>();
		mClassDisciplinesAdapter = new ClassDisciplinesAdapter(this,
				mCourseListItemBeans, gv_disciplines);
		gv_disciplines.setAdapter(mClassDisciplinesAdapter);
		gv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selectGrade(arg2);
			}
		});
		// A subject click only moves the highlight; submit reads the selected index later.
		gv_disciplines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				mClassDisciplinesAdapter.setSelectIndex(arg2);
				mClassDisciplinesAdapter.notifyDataSetChanged();
			}
		});

		gv_images = (GridView) findViewById(R.id.gv_images);
		// A new question starts without pictures.
		MyApplication.list = new ArrayList<ImageName>();
		mImages = new ArrayList<String>();
		mImageAdapter = new DiaryGridAdapter(this, mImages, gv_images);
		gv_images.setAdapter(mImageAdapter);

		itemllCourseType();
	}

	@Override
	public void onResume() {
		SharedPreferences sp = getSharedPreferences("WeiXiaoWang",
				Context.MODE_PRIVATE);
		// Read here rather than in onCreate, so a login made from the submit check is picked up
		// when this screen returns.
		userid = sp.getString("userid", "");
		super.onResume();
		ZhugeSDK.getInstance().init(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ZhugeSDK.getInstance().flush(getApplicationContext());
	}

	/**
	 * Highlights the grade and shows its subjects, the first one selected.
	 */
	private void selectGrade(int position) {
		mClassGradeAdapter.setSelectIndex(position);
		mClassGradeAdapter.notifyDataSetChanged();
		mClassDisciplinesAdapter.clear();
		// Copies every subject of the chosen grade. A grade with an empty list leaves the subject
		// grid empty.
		for (int i = 0; i < mCourseTypeBeans.get(position)
				.getGradeCourseListItemBean().size(); i++) {
			mClassDisciplinesAdapter.addItem(mCourseTypeBeans.get(position)
					.getGradeCourseListItemBean().get(i));
		}
		// Index 0 is set even when the list is empty; submit's range check then refuses to send.
		mClassDisciplinesAdapter.setSelectIndex(0);
		mClassDisciplinesAdapter.notifyDataSetChanged();
	}

	public void itemllCourseType() {
		FinalHttp fh = new FinalHttp();
		String url = HttpUtil.Host + "api/res/get_wei_course_type";
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// After a failed request both grids stay empty, so submit reports that grade and
				// subject are missing once content is entered.
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				GradeCourseTypejson ju = new GradeCourseTypejson();
				mCourseTypeBeans.addAll(ju.getjson_casedata(t));
				// The first grade is selected only when at least one grade arrived.
				if (mCourseTypeBeans.size() > 0) {
					selectGrade(0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_add:
			Intent intent = new Intent(this, PhotoSelectorActivity.class);
			startActivityForResult(intent, PHOTO);
			break;
		case R.id.tv_submit:
			// The checks run in order: content, then a subject index inside the subject list, then
			// login. For example, if no grades were loaded, getCount is 0 and every index fails
			// the range test. A missing login opens the login screen and sends nothing.
			int subject = mClassDisciplinesAdapter.getSelectIndex();
			if (et_content.getText().toString().trim().equals("")) {
				Tools.showToast("请输入问题内容", this);
			} else if (subject < 0 || subject >= mClassDisciplinesAdapter.getCount()) {
				Tools.showToast("请选择年级和科目", this);
			} else if (userid.equals("")) {
				startActivity(new Intent(this, NewLoginActivity.class));
			} else {
				// getItem returns an Object, which is cast back to the subject bean to get the
				// relation id.
				itemllSave(((GradeCourseListItemBean) mClassDisciplinesAdapter
						.getItem(subject)).getId());
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns a code other than RESULT_OK, and the earlier selection stays.
		if (requestCode == PHOTO && resultCode == RESULT_OK) {
			// The picker hands back the whole selection, which replaces the earlier one.
			MyApplication.list = data.getParcelableArrayListExtra("list");
			mImages.clear();
			for (int i = 0; i < MyApplication.list.size(); i++) {
				mImages.add("file://" + MyApplication.list.get(i).getBookName());
			}
			mImageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * type_id is the grade-subject relation id. Pictures go as files img1 … img9; without any,
	 * no_pic_flag=1 is sent.
	 */
	private void itemllSave(String type_id) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// _uid and type_id go in the query string, while content and pictures are form fields.
		String url = HttpUtil.Host + "api/wei_course/question_save?_uid=" + userid
				+ "&type_id=" + type_id;
		params.put("content", et_content.getText().toString().trim());
		if (MyApplication.list.size() == 0) {
			params.put("no_pic_flag", "1");
		} else {
			for (int i = 0; i < MyApplication.list.size(); i++) {
				try {
					// Three pictures become img1, img2 and img3. A file that cannot be opened is
					// skipped with a stack trace, so the names can have a gap while the other
					// pictures are still sent.
					params.put("img" + (i + 1), new File(MyApplication.list.get(i).getBookName()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				try {
					JSONObject json = new JSONObject(t);
					// Status "0" means saved: the picture list is reset and the screen closes. Any
					// other status shows the server's msg and keeps the screen open for another
					// try.
					if (json.getString("status").equals("0")) {
						Tools.showToast("您的提问已提交成功", getApplicationContext());
						MyApplication.list = new ArrayList<ImageName>();
						finish();
					} else {
						Tools.showToast(json.getString("msg"), getApplicationContext());
					}
				} catch (JSONException e) {
					// A reply that is not JSON shows nothing and leaves the screen as it was.
					e.printStackTrace();
				}
			}
		});
	}

}
