/*
 * Lists CarDomain entries supplied through setData, one car_info_item row each. A row shows the
 * car number, key id and comeSolarid. The same main-card number from DataPreferences appears on
 * every row. Before setData is called, or after it is called with null, the list shows zero rows.
 */
package com.zendetro.r2.zsjt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendetro.r2.zsjt.activity.R;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.domain.CarDomain;

import java.util.List;

public class CarManageAdapter extends BaseAdapter {

	private Context context;
	
	private List<CarDomain> carDomainList;
	
	private DataPreferences dataPreferences;
	
	public CarManageAdapter(Context context) {
		this.context = context;
		dataPreferences = DataPreferences.getDataPreferences(context);
	}
	
	/**
	 * Swaps in the list reference and tells the attached view to rebind.
	 */
	public void setData(List<CarDomain>list){
		this.carDomainList = list;;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// The null check lets the adapter be attached before any data arrives.
		return carDomainList !=null ?carDomainList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return carDomainList !=null ?carDomainList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.car_info_item, null);
			holder.carProducer = (TextView)convertView.findViewById(R.id.carProducer);
			holder.carName = (TextView)convertView.findViewById(R.id.carName);
			holder.mainCard = (TextView)convertView.findViewById(R.id.maincard);
			holder.com = (TextView)convertView.findViewById(R.id.com);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		CarDomain carDomain = carDomainList.get(position);
		holder.carProducer.setText(carDomain.getCarNo());
		holder.carName.setText(carDomain.getKeyId());
		// Read from preferences on every bind, so each row shows the current main card and not one
		// tied to the car.
		holder.mainCard.setText(dataPreferences.getMainCardNo());
		holder.com.setText(carDomain.getComeSolarid());
		
		return convertView;
	}
	
	final class ViewHolder{
		TextView carProducer; //车辆牌号
		TextView carName; //车辆识别号
		TextView mainCard;//主卡
		TextView com;//后卡厂家
	}
}
