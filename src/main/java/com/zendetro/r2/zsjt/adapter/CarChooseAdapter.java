/*
 * Shows an array of "label|rest" strings with only the part before the first "|", and highlights
 * the row whose position equals the selected index stored in DataPreferences.
 */
package com.zendetro.r2.zsjt.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendetro.r2.zsjt.activity.R;
import com.zendetro.r2.zsjt.data.DataPreferences;

public class CarChooseAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	private DataPreferences dpf;
	
	public CarChooseAdapter(Activity context, String[] carArray) {
		// The resource id is 0 because getView inflates car_choose itself and never uses the
		// ArrayAdapter default layout.
		super(context, 0, carArray);
		inflater = context.getLayoutInflater();
		dpf = DataPreferences.getDataPreferences(context);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_choose, null);
			holder = new Holder();
			holder.carChoose = (TextView) convertView .findViewById(R.id.carChoose);
			// 将内容赋给 convertView
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// For "ABC123|7" the row shows "ABC123"; a string with no "|" is shown whole.
		String[] string = getItem(position).split("\\|");
		holder.carChoose.setText(string[0]);

		// The selection is stored as an index, so it only highlights the right car while the array
		// keeps the same order it had when the selection was saved.
		if (dpf.getSelectCarNo() == position) {
			holder.carChoose.setBackgroundResource(R.drawable.submenu1);
		} else {
			holder.carChoose.setBackgroundResource(R.drawable.listitem_click_back);
		}
		return convertView;
	}
	static class Holder {
		TextView carChoose; // 当前选中
	}
}
