/*
 * Shows the ticket options of one activity detail as rows whose counts change with plus and minus
 * buttons. Counts are kept as decimal strings on the detail bean's own ticket objects, so the
 * owning ChooseSetFragment sees every edit. After each change the adapter sends what code 18 to
 * that fragment's handler. Rows reuse their views through a holder kept in the view tag.
 */
package com.bribetia.weixiaowang.newactivity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetia.weixiaowang.common.Tools;
import com.bribetia.weixiaowang.newactivity.bean.ActivityDetailBean;
import com.bribetia.weixiaowang.newactivity.fragment.ChooseSetFragment;
import com.bribetia.wwwdr.R;

/**
 * Des: 套餐门票适配器
 */
public class TicketAdapter extends BaseAdapter {
	/**
	 * Supplies the context for inflating rows and showing toasts, and the handler that is told of
	 * count changes.
	 */
	private ChooseSetFragment fragment;

	private ActivityDetailBean.ActivityDetailInfo activityinfo;

	public TicketAdapter(ChooseSetFragment fragment,
			ActivityDetailBean.ActivityDetailInfo activityDetail) {
		this.fragment = fragment;
		this.activityinfo = activityDetail;
	}

	@Override
	public int getCount() {
		// Reads the bean's ticket list on every call, so the row count follows that list as it
		// stands.
		return activityinfo.getTicket_list().size();
	}

	@Override
	public Object getItem(int position) {
		return activityinfo.getTicket_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// 如果convertView为空，就根据布局文件创建视图并创建一个自己定义的viewHolder来持有这个视图
			convertView = LayoutInflater.from(fragment.getContext()).inflate(
					R.layout.layout_listview_activity_apply_ticket, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.tv_activity_title = (TextView) convertView
					.findViewById(R.id.tv_activity_title);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_set_attention);
			viewHolder.iv_ticket_increase = (ImageView) convertView
					.findViewById(R.id.iv_ticket_increase);
			viewHolder.iv_ticket_decrease = (ImageView) convertView
					.findViewById(R.id.iv_ticket_decrease);
			viewHolder.ticketNumTextView = (TextView) convertView
					.findViewById(R.id.tv_ticket_num);

			convertView.setTag(viewHolder);
		} else {
			// 如果convertView不为空，则使用它，不用去再去创建新的了，
			viewHolder = (ViewHolder) convertView.getTag();// 由于不需要重新创建视图，所以速度也就比较快了
		}
		viewHolder.tv_activity_title.setText(activityinfo.getTicket_list()
				.get(position).getTitle());
		viewHolder.tv_price.setText(activityinfo.getTicket_list().get(position)
				.getFee());
		viewHolder.ticketNumTextView.setText(activityinfo.getTicket_list()
				.get(position).getNum());
		// The listeners below need a final reference. The holder is the one for this row, so a
		// recycled view gets fresh listeners bound to the new position.
		final ViewHolder holder = viewHolder;
		// 增加票数
		viewHolder.iv_ticket_increase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Parses the stored count, adds one and writes it back as a string, so "2" becomes
				// "3". The count must be a decimal integer string or Integer.valueOf throws.
				activityinfo.getTicket_list().get(position)
						.setNum(String.valueOf(Integer
								.valueOf(activityinfo.getTicket_list()
										.get(position).getNum()) + 1));
				holder.ticketNumTextView.setText(activityinfo.getTicket_list()
						.get(position).getNum());
				fragment.getHandler().sendEmptyMessage(18);
			}
		});
		// 减少票数
		viewHolder.iv_ticket_decrease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decreasing stops at zero: from "1" a press stores "0", and any further press
				// only shows the toast and sends nothing.
				if (activityinfo.getTicket_list().get(position).getNum()
						.equals("0")) {
					Tools.showToast("亲，票数不能小于0哦",
							fragment.getContext());
				} else {
					activityinfo.getTicket_list().get(position)
							.setNum(String.valueOf(Integer
									.valueOf(activityinfo.getTicket_list()
											.get(position).getNum()) - 1));
					holder.ticketNumTextView.setText(activityinfo
							.getTicket_list().get(position).getNum());
					fragment.getHandler().sendEmptyMessage(18);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the child views of one row so a reused row skips findViewById.
	 */
	private class ViewHolder {
		private TextView tv_price;
		private TextView tv_activity_title;
		private ImageView iv_ticket_increase;
		private ImageView iv_ticket_decrease;
		private TextView ticketNumTextView;
	}

}
