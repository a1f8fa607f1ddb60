/*
 * Lists FeedBack items set through setData, showing each item's content, time and reply state. A
 * tap starts FeedBackDetailActivity with the whole FeedBack object in the extras under "feedBack".
 * A null list shows zero rows.
 */
package com.zendetro.r2.zsjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendetro.r2.zsjt.activity.FeedBackDetailActivity;
import com.zendetro.r2.zsjt.activity.R;
import com.zendetro.r2.zsjt.data.FeedBack;

import java.util.List;

public class FeedBackReplyAdapter extends BaseAdapter {

	private Context mContext;
	private List<FeedBack> feedBackList;
	
	public FeedBackReplyAdapter(Context context){
		this.mContext = context;
	}
	
	public void setData(List<FeedBack> list) {
		this.feedBackList = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return feedBackList != null? feedBackList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return feedBackList != null? feedBackList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is supplied, and the holder in its tag is
		// reused otherwise.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_reply_item, null);
			holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
			holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
			holder.reply = (TextView) convertView.findViewById(R.id.reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FeedBack feedBack = feedBackList.get(position);
		holder.replyCount.setText(feedBack.getContent());
		holder.createTime.setText(feedBack.getFeedTime());
		// Only status "0" counts as unreplied, shown as "未回复" in black. Any other value, including
		// null (since the constant is the receiver), shows "有回复" in red.
		if("0".equals(feedBack.getStatus())) {
			holder.reply.setText("未回复");
			holder.reply.setTextColor(mContext.getResources().getColor(R.color.black));
		} else {
			holder.reply.setText("有回复");
			holder.reply.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		
		// The listener is reattached on each bind and captures this row's FeedBack, so recycled
		// rows open the item they currently show.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, FeedBackDetailActivity.class);
				Bundle b = new Bundle();
				// FeedBack has to be Serializable for putSerializable; the detail activity reads
				// it back under the same "feedBack" key.
				b.putSerializable("feedBack", feedBack);
				i.putExtras(b);
				mContext.startActivity(i);
			}
		});
		return convertView;
	}

	final class ViewHolder {
		TextView replyCount; //反馈内容
		TextView createTime; //反馈时间
		TextView reply; //是否回复
	}
}
