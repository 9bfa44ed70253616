/*
 * Binds topic entries to rows that show a cover image, a joined address and a star rating. The
 * constructor reorders the caller's list in place so that entries whose sign-up end day has passed
 * move to the end, keeping their relative order. Entries added later through addItem are appended
 * without this sorting. The adapter keeps the caller's list reference, so addItem and clear change
 * that list too.
 */
package com.bribetia.weixiaowang.newactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetia.weixiaowang.newactivity.bean.TopicBean;
import com.bribetia.wwwdr.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Des: 专题列表适配器
 */
public class TopicAdapter extends BaseAdapter {

	private List<TopicBean.TopicInfo> list_topic = new ArrayList<TopicBean.TopicInfo>();
	private Context context;
	private FinalBitmap finalBitmap;

	public TopicAdapter(Context context, List<TopicBean.TopicInfo> list_topic) {
		this.context = context;
		this.list_topic = list_topic;
		// Sorting runs once, on the list just passed in.
		sortTopicList();
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list_topic.size();
	}

	@Override
	public Object getItem(int position) {
		return list_topic.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// 如果convertView为空，就根据布局文件创建视图并创建一个自己定义的viewHolder来持有这个视图
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_listview_newactivity_topic, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.starLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_star);
			convertView.setTag(viewHolder);
		} else {
			// 如果convertView不为空，则使用它，不用去再去创建新的了，
			viewHolder = (ViewHolder) convertView.getTag();// 由于不需要重新创建视图，所以速度也就比较快了
		}
		// 设置封面
		finalBitmap.display(viewHolder.iv_logo, list_topic.get(position)
				.getLogo());
		// 设置活动地址
		viewHolder.tv_address.setText(list_topic.get(position)
				.getProvince_name()
				+ list_topic.get(position).getCity_name()
				+ list_topic.get(position).getRegion_name()
				+ list_topic.get(position).getAddress());
		// 设置星级
		setStar(viewHolder, Integer.valueOf(list_topic.get(position).getStat()));
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv_logo;
		private TextView tv_address;
		private LinearLayout starLinearLayout;
	}

	/**
	 * 对原数据进行添加
	 */
	public void addItem(List<TopicBean.TopicInfo> list_topic) {
		// Appends without notifying the view, so the caller must call notifyDataSetChanged for the
		// rows to update.
		this.list_topic.addAll(list_topic);
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		list_topic.clear();
	}

	/**
	 * 对list列表进行排序：结束报名的放到最后
	 */
	private void sortTopicList() {
		GregorianCalendar nowCalendar = new GregorianCalendar();
		Date now = nowCalendar.getTime();

		List<TopicBean.TopicInfo> bufferListTopic = new ArrayList<TopicBean.TopicInfo>();

		// 遍历列表
		for (TopicBean.TopicInfo topicInfo : list_topic) {
			// Entries with an empty end time are never moved. The string must start in the form
			// YYYY-MM-DD, read from offsets 0-4, 5-7 and 8-10. The month is reduced by one because
			// GregorianCalendar months start at zero.
			if (!topicInfo.getJoin_end_time().equals("")) {
				int year = Integer.valueOf(topicInfo.getJoin_end_time()
						.substring(0, 4));
				int month = Integer.valueOf(topicInfo.getJoin_end_time()
						.substring(5, 7)) - 1;
				int day = Integer.valueOf(topicInfo.getJoin_end_time()
						.substring(8, 10));
				GregorianCalendar expiryDate = new GregorianCalendar(year,
						month, day, 23, 59, 59);

				Date expiry = expiryDate.getTime();
				// The expiry is 23:59:59 on the end day in the device's default time zone, so an
				// entry still counts as open for the whole of its last day.
				if (now.after(expiry)) {
					// 如果当前时间已过期，则移放到缓存中
					bufferListTopic.add(topicInfo);
				}
			}
		}

		// 从原列表清除已经过期
		for (TopicBean.TopicInfo info : bufferListTopic) {
			// TopicInfo does not override equals, so remove matches the very object collected
			// above.
			list_topic.remove(info);
		}

		// 将已过期的放到尾部
		list_topic.addAll(bufferListTopic);
	}

	/**
	 * 设置星级的个数
	 */
	private void setStar(ViewHolder viewHolder, int stared) {
		// Marks the first stared children as selected and the rest as normal. For example, stat
		// "3" with five star views gives three selected and two normal. stared must not exceed the
		// number of child views.
		for (int i = 0; i < stared; i++) {
			ImageView imageView = (ImageView) viewHolder.starLinearLayout
					.getChildAt(i);
			imageView.setImageResource(R.drawable.ic_activity_star_selecte);
		}
		// Resetting the rest matters because a reused row may still show the stars of a
		// higher-rated entry.
		for (int i = stared; i < viewHolder.starLinearLayout.getChildCount(); i++)
			((ImageView) viewHolder.starLinearLayout.getChildAt(i)).setImageResource(R.drawable.d_activity_star_normal);
	}

}
