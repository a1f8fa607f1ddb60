/*
 * Binds a list of HAlarmInfo records to rows that show the alarm's type name and its formatted
 * time. A tap on a row opens AlarmMapActivity with that alarm's coordinates, address, type text
 * and time as extras. Rows are recycled through a ViewClass holder kept in the view tag.
 */
package com.zendetro.r2.zsjt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendetro.r2.bean.hessian.HAlarmInfo;
import com.zendetro.r2.zsjt.activity.AlarmMapActivity;
import com.zendetro.r2.zsjt.activity.R;
import com.zendetro.r2.zsjt.utils.Constants;
import com.zendetro.r2.zsjt.utils.TimeUtil;

import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
	private Context context;
	
	private LayoutInflater listContainer;
	
	private String carNo;
	
	private List<HAlarmInfo> alarmList;
	
	public AlarmListAdapter(Context context, List<HAlarmInfo> alarmList,String carNo) {
		this.context = context;
		this.alarmList = alarmList;
		this.carNo = carNo;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, because it is read directly here and
		// in getItem.
		return alarmList.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewClass v;
		listContainer = LayoutInflater.from(this.context);
		if (convertView == null) {
			// A row is inflated only when no recycled view is supplied; its text views are cached
			// in the tag so rebinding skips findViewById.
			convertView = listContainer.inflate(R.layout.lv_alarmlist, null);
			
			v = new ViewClass();
			
			v.typeName = (TextView) convertView.findViewById(R.id.alarmType);
			v.alarmDate = (TextView) convertView.findViewById(R.id.alarmDate);
			convertView.setTag(v);
		} else {
			v = (ViewClass) convertView.getTag();
		}
		
		String alarmDesc = (alarmList.get(position).getAlarmDesc() == null ? "" : alarmList.get(position).getAlarmDesc());
		// The alarm type is stored as a string and must be numeric: "3" becomes 3 for the label
		// lookup, while a non-numeric value throws NumberFormatException.
		int alarmType = Integer.parseInt(alarmList.get(position).getAlarmType());
		
		final String alarmTime = TimeUtil.getStringByDate(alarmList.get(position).getAlarmDate(), "yyyy-MM-dd HH:mm:ss");
		final String alarmTypeStr = Constants.getAlarmTypeStr(alarmType);
		
		v.typeName.setText(alarmTypeStr);
		v.alarmDate.setText(alarmTime);
		
		// The listener is replaced on every bind and captures this position and its strings, so a
		// recycled row opens the item now shown in it.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, AlarmMapActivity.class);
				i.putExtra("lat", alarmList.get(position).getLat());
				i.putExtra("lon", alarmList.get(position).getLon());
				i.putExtra("address", alarmList.get(position).getAddress());
				i.putExtra("alarmType", alarmTypeStr);
				i.putExtra("alarmTime", alarmTime);
				context.startActivity(i);
			}
		});

		return convertView;
	}
	
	static class ViewClass{
		TextView typeName; //报警类型
		TextView alarmDate; //报警时间
	}

}
