/*
 * Binds a list of baby headline posts to rows that show the author, time, text, praise, favourite
 * and comment counts, a visibility label and a grid of images. All rows share one
 * BabyHeadlinesDialog. Tapping a row's visibility label records its position in itemPosition and
 * shows the dialog; the dialog's clicks come back to onClick, which starts a publish or delete
 * request for that post. A praise tap changes the bean and the row at once and then sends the
 * request, and revertPraise undoes the change when the request fails. Server replies are read as
 * JSON, where status "0" means success.
 */
package com.bribetia.weixiaowang.newbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetia.weixiaowang.newbaby.activity.CommentsBabyHeadlinesActivity;
import com.bribetia.weixiaowang.newbaby.bean.BabyHeadlinesBean;
import com.bribetia.weixiaowang.newbaby.dialog.BabyHeadlinesDialog;
import com.bribetia.weixiaowang.reading.CustomView.CustomGridView;
import com.bribetia.wwwdr.MyApplication;
import com.bribetia.wwwdr.R;
import com.bribetia.wwwdr.util.API;
import com.bribetia.wwwdr.util.roundedImageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyHeadlinesAdapter extends BaseAdapter implements
		OnClickListener {
	private Context mContext;
	/**
	 * Held by reference: addList and clear change the caller's list, and neither refreshes the
	 * view, so callers must call notifyDataSetChanged after them.
	 */
	private ArrayList<BabyHeadlinesBean> list;
	private FinalBitmap fb;
	/**
	 * One dialog for all rows; itemPosition tells its handlers which post it was opened for, and
	 * it stays at the last row whose label was tapped.
	 */
	private BabyHeadlinesDialog mDialog;
	private int itemPosition;
	private BabyHeadlinesItemAdapter adapter;

	public BabyHeadlinesAdapter(Context context,
			ArrayList<BabyHeadlinesBean> list) {
		this.mContext = context;
		this.list = list;
		// Loads each avatar from its URL into the row's rounded image view.
		fb = FinalBitmap.create(context);
		mDialog = new BabyHeadlinesDialog(mContext);
		// Sends the dialog's option clicks to this adapter's onClick.
		mDialog.setOnClickListener(this);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addList(ArrayList<BabyHeadlinesBean> list) {
		this.list.addAll(list);
	}

	public void clear() {
		list.clear();
	}

	/**
	 * Maps 1 to the public label and every other value to the only-visible-to-self label; getView
	 * passes 1 only when publish is the string "1".
	 */
	private String setTextString(int status) {
		String str;
		if (status == 1) {
			str = "公开";
		} else {
			str = "仅自己可见";
		}
		return str;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_item_baby_headlines, null);
			viewHolder.iv_item_baby_headlines_logo = (RoundedImageView) convertView
					.findViewById(R.id.iv_item_baby_headlines_logo);
			viewHolder.txt_item_baby_headlines_name = (TextView) convertView
					.findViewById(R.id.txt_item_baby_headlines_name);
			viewHolder.txt_item_baby_headlines_time = (TextView) convertView
					.findViewById(R.id.txt_item_baby_headlines_time);
			viewHolder.iv_item_baby_headlines_right_down = (TextView) convertView
					.findViewById(R.id.iv_item_baby_headlines_right_down);
			viewHolder.txt_item_baby_headlines_context = (TextView) convertView
					.findViewById(R.id.txt_item_baby_headlines_context);
			viewHolder.linear_imageview = (LinearLayout) convertView
					.findViewById(R.id.linear_imageview);
			viewHolder.txt_item_baby_headlines_praise = (TextView) convertView
					.findViewById(R.id.txt_item_baby_headlines_praise);
			viewHolder.txt_item_baby_headlines_share = (TextView) convertView
					.findViewById(R.id.txt_item_baby_headlines_share);
			viewHolder.txt_item_baby_headlines_editor = (TextView) convertView
					.findViewById(R.id.txt_item_baby_headlines_editor);
			viewHolder.gridview = (CustomGridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener captures this bind's position, so a recycled view opens the dialog for the
		// post it currently shows.
		viewHolder.iv_item_baby_headlines_right_down
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.show();
						itemPosition = position;
					}
				});
		if (list.size() != 0 || list != null) {
			fb.display(viewHolder.iv_item_baby_headlines_logo, list.get(
					position).getUser_avatar());
			viewHolder.txt_item_baby_headlines_name.setText(list.get(position)
					.getUsername());
			viewHolder.txt_item_baby_headlines_time.setText(list.get(position)
					.getUpdate());
			viewHolder.txt_item_baby_headlines_context.setText(list.get(
					position).getContent());
			viewHolder.txt_item_baby_headlines_share.setText((list
					.get(position).getFav_count()));
			viewHolder.txt_item_baby_headlines_editor.setText((list
					.get(position).getComment_count()));
			viewHolder.txt_item_baby_headlines_praise.setText(list.get(position).getZan_count());
			if (list.get(position).getPublish().equals("1")) {
				viewHolder.iv_item_baby_headlines_right_down
						.setText(setTextString(1));
			} else {
				viewHolder.iv_item_baby_headlines_right_down
						.setText(setTextString(0));
			}
			// An is_zan of "0" shows the press icon and "1" shows the normal icon; any other value
			// leaves whatever icon the recycled view had before. setBounds comes first because
			// setCompoundDrawables draws a drawable only with the bounds already set.
			if (list.get(position).getIs_zan().equals("0")) {
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_baby_headines_praise_press);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHolder.txt_item_baby_headlines_praise.setCompoundDrawables(drawable, null, null, null);
			} else if (list.get(position).getIs_zan().equals("1")) {
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_baby_headines_praise_normal);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHolder.txt_item_baby_headlines_praise.setCompoundDrawables(drawable, null, null, null);
			}
			viewHolder.txt_item_baby_headlines_praise.setTag(list.get(position).getZan_count());
			viewHolder.txt_item_baby_headlines_praise.setText(list.get(position).getZan_count());
			// A final copy lets the click listener update this bind's praise view.
			final ViewHolder holder = viewHolder;
			viewHolder.txt_item_baby_headlines_praise
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row, count and flag change at once; a failed or refused reply
							// turns them back. Clicking again switches back.
							updateBabyPraise(list.get(position).getId(),
									list.get(position).getCls(),
									MyApplication.uid);
							// Example: zan_count "5" with is_zan "0" becomes text and count "6"
							// with is_zan "1", and a second click turns them back to "5" and "0".
							// zan_count must parse as an int, or parseInt throws inside the click.
							if (list.get(position).getIs_zan().equals("0")) {
								Drawable drawable = mContext.getResources()
										.getDrawable(R.drawable.ic_baby_headines_praise_normal);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								holder.txt_item_baby_headlines_praise
										.setCompoundDrawables(drawable, null,
												null, null);
								holder.txt_item_baby_headlines_praise.setText(String.valueOf(Integer.parseInt(list.get(position).getZan_count()) + 1));
								list.get(position).setZan_count(String.valueOf(Integer.parseInt(list.get(position).getZan_count()) + 1));
								list.get(position).setIs_zan(String.valueOf(1));
								Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
							} else if (list.get(position).getIs_zan()
									.equals("1")) {
								Drawable drawable = mContext.getResources()
										.getDrawable(R.drawable.ic_baby_headines_praise_press);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								holder.txt_item_baby_headlines_praise
										.setCompoundDrawables(drawable, null,
												null, null);
								list.get(position).setIs_zan(String.valueOf(0));
								holder.txt_item_baby_headlines_praise.setText(String.valueOf(Integer.parseInt(list.get(position).getZan_count()) - 1));
								list.get(position).setZan_count(String.valueOf(Integer.parseInt(list.get(position).getZan_count()) - 1));
								Toast.makeText(mContext, "取消点赞成功", Toast.LENGTH_SHORT).show();
							}
						}
					});

			// A null imgs hides the grid, which a recycled row would otherwise keep showing for
			// another post. Otherwise imgs is read as a JSON array of strings, and if it fails to
			// parse, the grid is still shown with no images.
			if (list.get(position).getImgs() != null) {
				String str = list.get(position).getImgs();
				List<String> liststr = new ArrayList<String>();
				try {
					JSONArray jsonArray = new JSONArray(str);
					for (int j = 0; j < jsonArray.length(); j++) {
						String strs = jsonArray.getString(j);
						liststr.add(strs);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				viewHolder.gridview.setVisibility(View.VISIBLE);
				adapter = new BabyHeadlinesItemAdapter(mContext, liststr);
				viewHolder.gridview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				viewHolder.gridview.setVisibility(View.GONE);
			}
			viewHolder.txt_item_baby_headlines_editor
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the comment screen for this post, identified by its id and
							// cls.
							Intent intent = new Intent();
							intent.setClass(mContext,
									CommentsBabyHeadlinesActivity.class);
							intent.putExtra("id", list.get(position).getId());
							intent.putExtra("cls", list.get(position).getCls());
							mContext.startActivity(intent);
						}
					});
		}
		return convertView;
	}

	private class ViewHolder {
		private RoundedImageView iv_item_baby_headlines_logo;
		private TextView txt_item_baby_headlines_name;
		private TextView txt_item_baby_headlines_time;
		private TextView iv_item_baby_headlines_right_down;
		private TextView txt_item_baby_headlines_context;
		private LinearLayout linear_imageview;
		private TextView txt_item_baby_headlines_praise;
		private TextView txt_item_baby_headlines_share;
		private TextView txt_item_baby_headlines_editor;
		private CustomGridView gridview;
	}

	/** Dialog点击事件 **/
	@Override
	public void onClick(View v) {
		// Open and private send the request and close the dialog at once; delete keeps it open
		// until the server confirms; clean only closes it. Each acts on the post at itemPosition.
		switch (v.getId()) {
		// 公开
		case R.id.txt_dialog_shopping_open:
			updateBabyPublish("1", list.get(itemPosition).getId());
			mDialog.dismiss();
			break;
		// 仅自己可见
		case R.id.txt_dialog_shopping_their_visible:
			updateBabyPublish("0", list.get(itemPosition).getId());
			mDialog.dismiss();
			break;
		// 删除
		case R.id.txt_dialog_shopping_delete:
			deleteBabyHeadlines(list.get(itemPosition).getId());
			break;
		// 清除
		case R.id.txt_dialog_shopping_clean:
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/** Flips back the is_zan and zan count of the row with this id and redraws the list. */
	private void revertPraise(String sid) {
		BabyHomeHeadlinesAdapter.flipPraise(list, sid);
		notifyDataSetChanged();
		Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * mobil_id and _uid both carry the uid, since the caller in getView passes MyApplication.uid
	 * as mobile_id. The request runs asynchronously, so the click handler has already flipped the
	 * row when onFailure or onSuccess runs. A reply that is not valid JSON only prints the error
	 * and keeps the flip.
	 */
	private void updateBabyPraise(final String sid, String cls, String mobile_id) {
		FinalHttp fh = new FinalHttp();
		String url = API.BABY_ZAN + "&sid=" + sid + "&cls=" + cls
				+ "&mobil_id=" + mobile_id + "&_uid=" + MyApplication.uid;
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				revertPraise(sid);
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					// The server reports success with status "0"; anything else turns the row back.
					if (!jsonObject.getString("status").equals("0")) {
						revertPraise(sid);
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

	private void updateBabyPublish(final String publish, String id) {
		// The bean is taken when the request is sent, so the reply updates that post even if
		// itemPosition changes meanwhile. On failure or a status other than "0", nothing changes
		// locally, and onClick has already closed the dialog.
		final BabyHeadlinesBean bean = list.get(itemPosition);
		FinalHttp fh = new FinalHttp();
		String url = API.BABY_PUBLISH + "&publish=" + publish + "&id=" + id
				+ "&_uid=" + MyApplication.uid;
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					if (jsonObject.getString("status").equals("0")) {
						// The post keeps its new visibility, and the refresh relabels its row.
						bean.setPublish(publish);
						notifyDataSetChanged();
						Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT)
								.show();
						mDialog.dismiss();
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

	private void deleteBabyHeadlines(String id) {
		// The bean is taken now for the same reason as in updateBabyPublish. Failure, a status
		// other than "0" or an unparsable reply leaves the post in the list and the dialog open,
		// since only the success path dismisses it.
		final BabyHeadlinesBean bean = list.get(itemPosition);
		FinalHttp fh = new FinalHttp();
		String url = API.DEL_NEW + "&id=" + id + "&_uid=" + MyApplication.uid;
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					if (jsonObject.getString("status").equals("0")) {
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT)
								.show();
						// Removes the post that was chosen when the request was sent.
						list.remove(bean);
						notifyDataSetChanged();
						mDialog.dismiss();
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
}
