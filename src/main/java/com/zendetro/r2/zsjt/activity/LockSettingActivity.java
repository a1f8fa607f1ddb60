/*
 * Stores three alarm on/off checkboxes in preferences under "alarm_pref" as a map from each
 * checkbox's view id to 1 (on) or 0 (off). The first box is a parent switch: while it is
 * unchecked, the two children are unchecked, cannot be clicked, and are saved as 0. The listener
 * is attached before the saved values are restored. Because of that, each restored change to a
 * checkbox's state runs the listener again and writes the map back.
 */
package com.zendetro.r2.zsjt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zendetro.r2.zsjt.data.DataPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LockSettingActivity extends BaseActivity{
	
	private Button backbtn;
	private int prefValue;
	
	private DataPreferences dpf;
	/**
	 * Keys are the resource ids R.id.radioButton1–3; values are 1 or 0.
	 */
	private Map<Integer, Integer> alarmprefMap;
	
	private CheckBox radioButton1,radioButton2,radioButton3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dpf = DataPreferences.getDataPreferences(this);
		setContentView(R.layout.locksetting);
		
		backbtn = (Button) findViewById(R.id.toPre);
		backbtn.setOnClickListener(new View.OnClickListener() { // 返回按钮
			public void onClick(View v) {
				finish();
			}
		});
		
		radioButton1 = (CheckBox) findViewById(R.id.radioButton1);
		radioButton2 = (CheckBox) findViewById(R.id.radioButton2);
		radioButton3 = (CheckBox) findViewById(R.id.radioButton3);
//		第一个是父级开关，未勾选时后两个子级开关不可操作
		radioButton1.setOnCheckedChangeListener(cbListener);
		radioButton2.setOnCheckedChangeListener(cbListener);
		radioButton3.setOnCheckedChangeListener(cbListener);
		
		// 读取预设
		alarmprefMap = dpf.getNewsSet("alarm_pref");
		System.out.println("///"+alarmprefMap);
		// Nothing is saved yet on first use; an empty map leaves every box at its layout default.
		if(alarmprefMap == null){
			alarmprefMap = new HashMap<Integer, Integer>();
		}

		Set<Map.Entry<Integer, Integer>> set = alarmprefMap.entrySet();
		Iterator<Map.Entry<Integer, Integer>> it = set.iterator();
		// Keys other than the three checkbox ids are skipped; each box's value is decoded by
		// intToBoolean.
		while (it.hasNext()) {
			Map.Entry<Integer, Integer> entry = it.next();
			System.out.println("键是：" + entry.getKey() + "值是："+ entry.getValue());
			switch (entry.getKey()) {
			case R.id.radioButton1:
				radioButton1.setChecked(intToBoolean(entry.getValue()));
				break;
			case R.id.radioButton2:
				radioButton2.setChecked(intToBoolean(entry.getValue()));
				break;
			case R.id.radioButton3:
				radioButton3.setChecked(intToBoolean(entry.getValue()));
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Only 1 maps to true; 0 or any other stored number means unchecked.
	 */
	public boolean intToBoolean(int b){
		boolean b1;
		if(b==1){
			b1=true;
		}else{
			b1=false;
		}
		return b1;
	}
	
	private CompoundButton.OnCheckedChangeListener cbListener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			switch (id) {
			case R.id.radioButton1:
				// Unchecking the parent first clears both children, while they are still
				// clickable, and then locks them; their own callbacks skip saving because the
				// parent is already unchecked, so their stored values are cleared here.
				if(radioButton1.isChecked()){
					radioButton2.setClickable(true);
					radioButton3.setClickable(true);
				}else{
					radioButton2.setChecked(false);
					radioButton3.setChecked(false);
					radioButton2.setClickable(false);
					radioButton3.setClickable(false);
					alarmprefMap.put(R.id.radioButton2, 0);
					alarmprefMap.put(R.id.radioButton3, 0);
				}
				// Writing the parent's value after both child values means a single setNewsSet
				// call stores all three.
				prefValue = (isChecked)?1:0;						
				alarmprefMap.put(id, prefValue);
				dpf.setNewsSet("alarm_pref", alarmprefMap);
				break;	
			case R.id.radioButton2:
				// A child's change is saved only while the parent is checked, so a child is never
				// stored as on under an unchecked parent.
				if(radioButton1.isChecked()){
					prefValue = (isChecked)?1:0;						
					alarmprefMap.put(id, prefValue);
					dpf.setNewsSet("alarm_pref", alarmprefMap);
				}
				break;	
			case R.id.radioButton3:
				if(radioButton1.isChecked()){
					prefValue = (isChecked)?1:0;					
					alarmprefMap.put(id, prefValue);
					dpf.setNewsSet("alarm_pref", alarmprefMap);
				}
				break;	

			default:
				break;
			}	
		}
	};

}
