/*
 * Lists the vehicles stored locally in the "user_cars" preference map and opens the settings
 * screen for the one tapped. onCreate turns each map entry into a CarDomain before the views are
 * set up, so initData can give the adapter a ready list. Each map key becomes the key id, and each
 * stored value has the form "plate|terminal id". A tap passes the chosen CarDomain as the
 * "carDomain" extra, which CarSettingActivity reads back; visitor accounts get a refusal dialog
 * instead.
 */
package com.zendetro.r2.zsjt.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zendetro.r2.zsjt.adapter.CarManageAdapter;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.domain.CarDomain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarInfoActivity extends BaseActivity implements View.OnClickListener{
    private Button toPre;
    private ListView listView;
    private CarManageAdapter adapter;
    private List<CarDomain> carDomainList = new ArrayList<CarDomain>();
    private DataPreferences dataPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_info);

        dataPreferences = DataPreferences.getDataPreferences(this);
        Map<String, String> map = dataPreferences.getAccounts("user_cars");
        if(map != null && map.size() >= 1){

            // Both arrays come from the same unmodified map, whose key and value views iterate in
            // the same order, so index i pairs each key with its own value.
            String[] keyIds = map.keySet().toArray(new String[]{});
            String[] carNos = map.values().toArray(new String[]{});

            for(int i = 0; i < keyIds.length; i++){
                CarDomain carDomain = new CarDomain();
                // The pipe is escaped because split takes a regex. For "A123|T9" the plate is
                // "A123" and the terminal id is "T9". A value with no pipe makes index 1 throw.
                carDomain.setCarNo(carNos[i].split("\\|")[0]);
                carDomain.setComeSolarid(carNos[i].split("\\|")[1]);
                carDomain.setKeyId(keyIds[i]);
                carDomainList.add(carDomain);
            }
        }

        Button backbtn = (Button)findViewById(R.id.toPre);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarInfoActivity.this.finish();

            }
        });
        initView();
        initListener();
        initData();
    }
    private void initView(){
        toPre = (Button)findViewById(R.id.toPre);
        listView = (ListView)findViewById(R.id.fagui_listview);

    }
    private void initListener(){
        // This replaces the click listener set on the same button in onCreate; both of them only
        // finish the screen.
        toPre.setOnClickListener(this);
    }
    private void initData(){
        adapter = new CarManageAdapter(this);
        listView.setAdapter(adapter);
        adapter.setData(carDomainList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dpf.getIsVistor()) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage("对不起,您没有查看该模块的权限")
                            .setPositiveButton("确定", null)
                            .show();
                } else {
                    Intent intent = new Intent(CarInfoActivity.this,CarSettingActivity.class);
                    Bundle b = new Bundle();
                    // position indexes carDomainList directly, which works because the adapter was
                    // given this same list.
                    b.putSerializable("carDomain", (Serializable) carDomainList.get(position));
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toPre:
			CarInfoActivity.this.finish();
			break;
		}
	}
}
