/*
 * Builds a custom info window for tracked markers: the title on top, then speed, date and address
 * taken from the newline-separated snippet. The address's space-separated words are each put on
 * their own line, and a new view is inflated for every call.
 */
package com.zendetro.r2.zsjt.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.zendetro.r2.zsjt.activity.R;

public class TrackerWindow implements AMap.InfoWindowAdapter {

	private LayoutInflater inflater;
	
	public TrackerWindow(Activity context) {
		inflater = context.getLayoutInflater();
	}
	
	@Override
	public View getInfoWindow(Marker arg0) {
		View view = null;
        view = inflater.inflate(R.layout.custom_info_window, null);
        // The snippet holds three newline-separated parts: speed, date and address, which may be
        // empty.
        String[] args = arg0.getSnippet().split("\n", -1);
     
        String title = arg0.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        SpannableString titleText = new SpannableString(title);  
        titleUi.setText(titleText);  
        
        TextView speed = (TextView) view.findViewById(R.id.speed);  
        // The snippet must contain at least two newlines. The -1 limit keeps trailing empty parts,
        // so "40\n\n" still yields three entries and args[2] exists.
        SpannableString snippetText = new SpannableString(args[0]);  
        speed.setText(snippetText);
        TextView locationdate = (TextView) view.findViewById(R.id.locationdate);  
        SpannableString snippetText2 = new SpannableString(args[1]);  
        locationdate.setText(snippetText2);  
        
        TextView location = (TextView) view.findViewById(R.id.location); 
        String address = "";
		// As in the history window, "Main Road 12" becomes three lines, and an empty address
		// leaves the field blank.
		String[] strarray= args[2].trim().split(" ");
		for(int i = 0 ;i <strarray.length ; i++){
			if(i==strarray.length-1){
				address = address+ strarray[i];
			}
			else{
				address = address + strarray[i]+"\n";
			}
		}
        SpannableString snippetText3 = new SpannableString(address);  
        location.setText(snippetText3);  
        return view;  
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Returns null here; all content comes from the full window built in getInfoWindow.
		return null;
	}

}
