/*
 * Builds a custom info window for history markers from custom_info_window, with the speed and
 * status rows always hidden. The marker snippet decides the rest. A snippet containing "time"
 * shows everything after its first four characters as the date. Any other snippet is shown as an
 * address with each space-separated word on its own line.
 */
package com.zendetro.r2.zsjt.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.zendetro.r2.zsjt.activity.R;

public class HistoryWindow implements AMap.InfoWindowAdapter{

	private LayoutInflater inflater;
	
	public HistoryWindow(Activity context){
		inflater = context.getLayoutInflater();
	}
	
	@Override
	public View getInfoWindow(Marker arg0) {
		View view = null;  
        // A fresh view is inflated for every marker shown; nothing is cached.
        view = inflater.inflate(R.layout.custom_info_window, null);
        String snippet = arg0.getSnippet();
        
        String title = arg0.getTitle();
        
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        // A null title gives an empty title line rather than an exception.
        if (title != null) {  
            // 给Marker设置标题  
            SpannableString titleText = new SpannableString(title);  
            titleUi.setText(titleText);  
        } else {  
            titleUi.setText("");  
        }
        
        LinearLayout speedLayout = (LinearLayout) view.findViewById(R.id.speedLayout);
        LinearLayout locationStatusLayout = (LinearLayout) view.findViewById(R.id.locationStatusLayout);
        LinearLayout locationdateLayout = (LinearLayout) view.findViewById(R.id.locationdateLayout);
        LinearLayout locationLayout = (LinearLayout) view.findViewById(R.id.locationLayout);
        
        speedLayout.setVisibility(View.GONE);
        locationStatusLayout.setVisibility(View.GONE);
        TextView locationdate = (TextView) view.findViewById(R.id.locationdate); 
        TextView location = (TextView) view.findViewById(R.id.location);
        // The snippet must be non-null here.
        if(!snippet.contains("time")){
        	locationdateLayout.setVisibility(View.GONE);
			locationLayout.setVisibility(View.VISIBLE);
			String address = "";
			// After trimming, spaces become line breaks: "Main Road 12" turns into three lines,
			// and two adjacent spaces leave an empty line between words.
			String[] strarray= snippet.trim().split(" ");
			for(int i = 0 ;i <strarray.length ; i++){
				if(i==strarray.length-1){
					address = address+ strarray[i];
				}
				else{
					address = address + strarray[i]+"\n";
				}
			}
			
			location.setText(address);
		}else{
			locationdateLayout.setVisibility(View.VISIBLE);
			locationLayout.setVisibility(View.GONE);
		    // Drops the first four characters, which the contains check expects to be the marker,
		    // so "time14:05" shows "14:05".
		    locationdate.setText(snippet.substring(4, snippet.length())); 
		}       
        return view;  
	}

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

}
