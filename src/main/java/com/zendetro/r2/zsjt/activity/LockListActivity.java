package com.zendetro.r2.zsjt.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendetro.r2.bean.hessian.HCarInfo;
import com.zendetro.r2.service.DDCAPIService;
import com.zendetro.r2.zsjt.adapter.LockSetListAdapter;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.utils.CurrentCar;
import com.zendetro.r2.zsjt.utils.NetCheck;
import com.zendetro.r2.zsjt.utils.States;
import com.zendetro.r2.zsjt.utils.ToastHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class LockListActivity extends BaseActivity {
	private SoundPool pool;

	Vibrator vib;

	private List<HCarInfo> carList = new ArrayList<HCarInfo>();

	LockSetListAdapter locklistAdapter;

	private ListView lvAlarm;
	private LinearLayout pbRefresh;

	private Button backbtn;

	private ArrayAdapter<String> adapter;

	public Timer timer;

	int sourceid;

	protected DataPreferences dpf;
	protected Context mContext;

	private DDCAPIService ddcService;
	private ToastHandler toastHandler;

	private String[] carNos;
	private String[] keyIds;
	private String carNo;
	private String keyId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.locklist);
		ddcService = new DDCAPIService(this);
		toastHandler = new ToastHandler(this);

		mContext = this;
		dpf = DataPreferences.getDataPreferences(mContext);

		getCarList();
		initView();
		// An adapter must exist before fetchCarList runs, because ShowLoading calls
		// notifyDataSetChanged on it when GET_BEGIN arrives.
		locklistAdapter = new LockSetListAdapter(this, carList, carNo);
		vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		sourceid = pool.load(this, R.raw.alarm, 0);
		fetchCarList();// 自动刷新

	}

	private void getCarList() {
		Map<String, String> map = dpf.getAccounts("user_cars");
		// An account without cars has no saved map; the list then reports the empty answer.
		if (map != null && map.size() != 0) {
			keyIds = map.keySet().toArray(new String[0]);
			carNos = map.values().toArray(new String[0]);
			// The stored selection index picks the same position in keyIds and carNos; both arrays
			// come from one map, so keys and values line up by iteration order. An index past the
			// array length throws here.
			CurrentCar.keyid = keyIds[dpf.getSelectCarNo()];
			keyId = keyIds[dpf.getSelectCarNo()];
			// Only the part before the first "|" of the stored value is used as the car number.
			carNo = carNos[dpf.getSelectCarNo()].split("\\|")[0];
		}
	}

	/**
	 * 获取列表数据
	 */
	private void fetchCarList() {
		if (NetCheck.checkNetWorkStatus(this)) {
			// The network call runs on a worker thread; results reach the UI only through
			// carListHandler, which runs on the main thread.
			new Thread() {
				public void run() {

					String mobileNo = dpf.getUserName();// 手机号
					Message startMsg = new Message();
					startMsg.what = States.GET_BEGIN;
					carListHandler.sendMessage(startMsg);
					try {
						// The new list reaches the main thread with GET_SUCCESS, so that GET_BEGIN
						// (ShowLoading) clears only the list shown before.
						List<HCarInfo> cars = ddcService.getCarList(mobileNo);

						if (cars != null && cars.size() > 0) {
							Log.i("alarmList", "is not null" + cars.size());
							Message Msg = new Message();
							Msg.what = States.GET_SUCCESS;
							Msg.obj = cars;
							carListHandler.sendMessage(Msg);
						} else {
							Message Msg = new Message();
							Msg.what = States.GET_NULL;
							carListHandler.sendMessage(Msg);
						}

					} catch (Exception e) {
						Message msg = new Message();
						msg.what = States.NET_ERROR;
						carListHandler.sendMessage(msg);
						e.printStackTrace();
					}
				};
			}.start();
		} else {
			Message msg = new Message();
			msg.what = States.NET_NULL;
			carListHandler.sendMessage(msg);
		}
	}

	private void initView() {
		lvAlarm = (ListView) findViewById(R.id.lv_carlist);
		pbRefresh = (LinearLayout) findViewById(R.id.pb_carlist_refresh);
		backbtn = (Button) findViewById(R.id.toPre);
		backbtn.setOnClickListener(new View.OnClickListener() { // 返回按钮
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 列表加载消息处理
	 */
	private Handler carListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// GET_BEGIN starts loading and GET_SUCCESS means data arrived; GET_NULL (empty list),
			// NET_ERROR (request failed) and NET_NULL (no network) hide the loading indicator and
			// show their message.
			if (msg.what == States.GET_BEGIN) {
				ShowLoading();
			} else if (msg.what == States.GET_SUCCESS) {
				carList = (List<HCarInfo>) msg.obj;
				HideLoading();
				updateCarList();
			} else {
				HideLoading();
				toastHandler.toastShow(msg.what);
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * 更新列表
	 */
	private void updateCarList() {
		// A fresh adapter is built around the newly fetched list, since carList now refers to a
		// different list object than the one passed in onCreate.
		locklistAdapter = new LockSetListAdapter(this, carList, carNo);
		lvAlarm.setAdapter(locklistAdapter);
	};

	private void ShowLoading() {
		if (carList != null) {

			// Clearing empties the list the current adapter holds, so the old entries vanish while
			// loading.
			carList.clear();

		}
		locklistAdapter.notifyDataSetChanged();
		pbRefresh.setVisibility(View.VISIBLE);
	}

	private void HideLoading() {
		pbRefresh.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pool.release();
	}

}
