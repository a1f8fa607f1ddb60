/*
 * Lists HCarInfo entries as locksetlistitem rows that show only each car's number, recycling rows
 * through a ViewClass holder kept in the view tag.
 */
package com.zendetro.r2.zsjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendetro.r2.bean.hessian.HCarInfo;
import com.zendetro.r2.zsjt.activity.R;

import java.util.List;

public class LockSetListAdapter extends BaseAdapter {
	private Context context;
	
	private LayoutInflater listContainer;
	
	private String carNo;
	
	private List<HCarInfo> carList;
	
	public LockSetListAdapter(Context context, List<HCarInfo> carList,String carNo) {
		this.context = context;
		this.carList = carList;
		this.carNo = carNo;
	}

	@Override
	public int getCount() {
		// The constructor's list must be non-null, since size and get are called on it directly.
		return carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewClass v;
		// The inflater is looked up again on every call, although it is only used when a new row
		// is inflated.
		listContainer = LayoutInflater.from(this.context);
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.locksetlistitem, null);
			
			v = new ViewClass();
			
			v.carNo = (TextView) convertView.findViewById(R.id.CarNo);
			convertView.setTag(v);
		} else {
			v = (ViewClass) convertView.getTag();
		}
		
		// Positions index carList directly, so the list must not change without
		// notifyDataSetChanged.
		v.carNo.setText(carList.get(position).getCarNo());

		return convertView;
	}
	
	static class ViewClass{
		TextView carNo;
	}

}
