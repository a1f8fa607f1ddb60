/*
 * Shows the user's selected vehicle on an AMap map and refreshes its position every 30 seconds. On
 * creation a worker thread fetches the account's car list. The main-thread handler saves that list
 * to preferences, picks the current car from the saved index and starts a Timer that polls the
 * car's latest record. Each result is posted back to the handler, which redraws one marker with a
 * status icon and caches the raw coordinates. The timer exists only between onStart and onStop,
 * and picking a car in the drop-down replaces it; menu icons open the history, alarm and settings
 * screens.
 */
package com.zendetro.r2.zsjt.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zendetro.r2.bean.hessian.HCarInfo;
import com.zendetro.r2.service.DDCAPIService;
import com.zendetro.r2.zsjt.adapter.CarChooseAdapter;
import com.zendetro.r2.zsjt.adapter.TrackerWindow;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.utils.Converter;
import com.zendetro.r2.zsjt.utils.CurrentCar;
import com.zendetro.r2.zsjt.utils.DialogHelper;
import com.zendetro.r2.zsjt.utils.MapCoordFix;
import com.zendetro.r2.zsjt.utils.NetCheck;
import com.zendetro.r2.zsjt.utils.States;
import com.zendetro.r2.zsjt.utils.TimeUtil;
import com.zendetro.r2.zsjt.utils.ToastHandler;
import com.zendetro.tsp.wheelview.MyAnimations;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class Tracker extends BaseActivity {
	private AMap map;
	private ProgressBar progress;
	/**
	 * True while the car drop-down is open; set when the choice button is tapped and cleared by
	 * the popup's dismiss listener, which also restores the button's background.
	 */
	private boolean carOpen = false;
	private MapView trackMap;
	private PopupWindow popupWindow;
	private String localInfo = "";
	private ListView lv_group;
	private View view;
	/**
	 * Recreated in onStart and on each car pick, because a cancelled Timer rejects new tasks with
	 * IllegalStateException; it is cancelled in onStop, onDestroy and before each car switch.
	 */
	private Timer timer;
	private boolean started; // 在onStart与onStop之间，定时器可接受任务
	protected DataPreferences dpf;
	protected Context mContext;
	/**
	 * Each entry is stored as "carNo|comeSolarid", so the plate is taken by splitting on the bar;
	 * index i matches keyIds[i].
	 */
	private String[] carNos; // 车牌号列表
	private String[] keyIds; // keyId列表
	private String carNo; // 当前车牌号
	private String keyId; // 当前keyId
	private String carSpeed; // 车速
	private Converter.Point cp = null; // 经度，纬度
	private Marker marker; // 终端marker
	private int carStatus;// 终端状态

	/**
	 * Filled by the worker thread in getCarList and read on the main thread after message 1000.
	 */
	private List<HCarInfo> hCarInfo; // 车组信息列表
	/**
	 * Latest record for the current car, set only when a GET_SUCCESS message's keyId matches
	 * keyId.
	 */
	private HCarInfo carInfo; // 车辆信息
	private DDCAPIService apiService;
	private ToastHandler toastHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_tracker);
		trackMap = (MapView) findViewById(R.id.mv_tracker);
		// MapView needs the activity's lifecycle calls forwarded; this call and those in onResume,
		// onPause, onDestroy and onSaveInstanceState do that.
		trackMap.onCreate(savedInstanceState);
		mContext = this;
		dpf = DataPreferences.getDataPreferences(mContext);
		// Empty arrays until the car list arrives, so showWindow's length check and the adapter
		// work before any data exists.
		carNos = new String[0];
		keyIds = new String[0];
		initialization();
		// Runs the request in the background; polling begins once message 1000 has set keyId.
		getCarList();
	}

	private void initialization() {
		apiService = new DDCAPIService(this);
		toastHandler = new ToastHandler(this);
		progress = (ProgressBar) findViewById(R.id.progress);
		// Must run before the next lines, which use map.
		init();
		map.setInfoWindowAdapter(new TrackerWindow(this));
		map.getUiSettings().setZoomControlsEnabled(false);

		// 实例化选择车牌按钮
		Button choiceBtn = (Button) findViewById(R.id.choice);
		choiceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The background is swapped only on the change from closed to open; tapping while
				// already open just shows the window again.
				if (!carOpen) {
					v.setBackgroundResource(R.drawable.car_open);
					carOpen = true;
				}
				showWindow(v);
			}
		});
		// 实例化车辆工具按钮
		MyAnimations.initOffset(this);
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);

		composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!areButtonsShowing) {
					// Icons fan out over 300 ms while the toggle icon turns from 0 to -135
					// degrees; the else branch reverses both.
					MyAnimations.startAnimationsIn(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon
							.startAnimation(MyAnimations.getRotateAnimation(0, -135, 300));
				} else {
					MyAnimations.startAnimationsOut(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
							.getRotateAnimation(-135, 0, 300));
				}
				areButtonsShowing = !areButtonsShowing;
			}
		});
		// Every child of the wrapper is cast to ImageView, so the layout must hold only
		// ImageViews; the child index decides the action below.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			final ImageView smallIcon = (ImageView) composerButtonsWrapper.getChildAt(i);
			final int position = i;
			smallIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Taps on icons count only while the menu is open; the tapped icon grows, the
					// others shrink, and the menu is then marked closed.
					if (areButtonsShowing) {
						composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
								.getRotateAnimation(-135, 0, 300));
						smallIcon.startAnimation(MyAnimations.getMaxAnimation(400));
						for (int j = 0; j < composerButtonsWrapper.getChildCount(); j++) {
							if (j != position) {
								ImageView smallIcon = (ImageView) composerButtonsWrapper
										.getChildAt(j);
								smallIcon.startAnimation(MyAnimations.getMiniAnimation(300));
							}
						}
						Intent i;
						// Index 0 only plays the animation; 1 opens History, 2 AlarmList, 3
						// Setting; any other index does nothing.
						switch (position) {
						case 0:
							break;
						case 1:
							i = new Intent(Tracker.this, History.class);
							startActivity(i);
							break;
						case 2:
							i = new Intent(Tracker.this, AlarmList.class);
							startActivity(i);
							break;
						case 3:
							i = new Intent(Tracker.this, Setting.class);
							startActivity(i);
							break;
						default:
							break;
						}
						areButtonsShowing = !areButtonsShowing;
					}
				}

			});

		}
	}

	private RelativeLayout composerButtonsWrapper;
	private RelativeLayout composerButtonsShowHideButton;
	private ImageView composerButtonsShowHideButtonIcon;
	private boolean areButtonsShowing;

	/**
	 * 调后台查询车辆列表
	 */
	private void getCarList() {
		new Thread() {
			@Override
			public void run() {
				// Runs on this worker thread, so the result is handed to the main thread as a
				// message code instead of touching views here.
				hCarInfo = apiService.getCarList(dpf.getUserName());
				// A null list and an empty list both become 1001.
				if (hCarInfo != null && hCarInfo.size() > 0) {
					Message msg = new Message();
					msg.what = 1000;
					trackHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1001;
					trackHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 保存车辆到本地
	 */
	private void saveCarList() {
		if (hCarInfo != null && hCarInfo.size() > 0) {
			// Keyed by keyId with value "carNo|comeSolarid"; a repeated keyId keeps its last
			// entry.
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < hCarInfo.size(); i++) {
				map.put(hCarInfo.get(i).getKeyId(), hCarInfo.get(i).getCarNo() + "|"
						+ hCarInfo.get(i).getComeSolarid());
				// Overwritten on each pass, so the last car's main card number is the one that
				// stays stored.
				dpf.setMainCardNo(hCarInfo.get(i).getMainCardno());
			}
			Set<String> tags = new HashSet<String>();
			tags.add(dpf.getUserName());
			// The push alias is the first car's main card number and the only tag is the user
			// name; onResume sets the same tag again.
			JPushInterface.setAliasAndTags(this, hCarInfo.get(0).getMainCardno(), tags, null);
			dpf.setAccounts("user_cars", map);
			// Re-reads the saved map to rebuild keyIds, carNos and the current car.
			getCarListFromDataPreferences();
		} else {
			dpf.clearAccounts("user_cars");
			Toast.makeText(mContext, "您账户下暂无车辆", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从本地获取车辆列表
	 */
	private void getCarListFromDataPreferences() {
		Map<String, String> map = dpf.getAccounts("user_cars");
		if (map != null && map.size() > 0) {
			keyIds = map.keySet().toArray(new String[0]);
			carNos = map.values().toArray(new String[0]);
			// keyIds and carNos come from the keySet and values of the same map, so the same index
			// refers to the same car. The stored selection index picks the current car; one past
			// the list (the account has fewer cars now) falls back to the first car.
			if (dpf.getSelectCarNo() >= keyIds.length) {
				dpf.setSelectCarNo(0);
			}
			// Example: with three stored cars and a saved index of 3, the index is reset to 0 and
			// keyIds[0] becomes current.
			CurrentCar.keyid = keyIds[dpf.getSelectCarNo()];
			keyId = keyIds[dpf.getSelectCarNo()];
			// An entry "A1|5" yields the plate "A1".
			carNo = carNos[dpf.getSelectCarNo()].split("\\|")[0];
		} else {
			Toast.makeText(mContext, "您账户下暂无车辆", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Worker threads post here so that views and the map are touched only on the main thread.
	 * GET_BEGIN shows the spinner, GET_SUCCESS draws the new position unless it belongs to a car
	 * picked before, 1000 saves the car list and starts polling the selected car (or onStart does,
	 * if the screen is stopped), and 1001 (no cars) shows the GET_CAR_ERROR message. Every other
	 * code, such as GET_FAIL, NET_ERROR and NET_NULL, goes to toastHandler as is.
	 */
	private Handler trackHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == States.GET_BEGIN) {
				progress.setVisibility(View.VISIBLE);
			} else if (msg.what == States.GET_SUCCESS) {
				progress.setVisibility(View.INVISIBLE);
				if (keyId.equals(((HCarInfo) msg.obj).getKeyId())) {
					carInfo = (HCarInfo) msg.obj;
					updateMap();
				}
			} else if (msg.what == 1000) {
				progress.setVisibility(View.INVISIBLE);
				saveCarList();
				// Scheduling is skipped while stopped because the timer is then cancelled; onStart
				// schedules instead once keyId is set.
				if (started && !TextUtils.isEmpty(keyId)) {
					getLastTrack();
				}
			} else if (msg.what == 1001) {
				progress.setVisibility(View.INVISIBLE);
				toastHandler.toastShow(States.GET_CAR_ERROR);
			} else {
				progress.setVisibility(View.INVISIBLE);
				toastHandler.toastShow(msg.what);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 定时获取车辆最后一刻的信息
	 */
	private void getLastTrack() {
		// Delay 0 and period 30000 ms: the first query runs at once on the timer's thread, then
		// every 30 seconds until the timer is cancelled. keyId is read afresh at each tick.
		timer.schedule(new TimerTask() {
			@Override
			// 每隔一段时间查询是否有最后的轨迹，包括车辆停在最后地点没有发送数据的情况
			public void run() {
				if (NetCheck.checkNetWorkStatus(Tracker.this)) {
					Message startMsg = new Message();
					// Sent on every tick, so the spinner shows for each poll and is hidden by
					// whichever result message follows.
					startMsg.what = States.GET_BEGIN;
					trackHandler.sendMessage(startMsg);
					try {
						// A thrown exception is reported as NET_ERROR rather than ending the timer
						// thread. A null result is reported as GET_FAIL.
						HCarInfo info = apiService.getCarTrem(keyId);
						if (info != null) {
							Message msg = new Message();
							msg.what = States.GET_SUCCESS;
							msg.obj = info;
							trackHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = States.GET_FAIL;
							trackHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = States.NET_ERROR;
						trackHandler.sendMessage(msg);
						e.printStackTrace();
					}
				} else {
					Message msg = new Message();
					// With no network, no request is made and NET_NULL is posted on every tick.
					msg.what = States.NET_NULL;
					trackHandler.sendMessage(msg);
				}
			}
		}, 0, 30000);
	}

	/**
	 * 更新地图上的车辆信息 设置车辆Marker的Icon，显示车辆信息窗口，在本地保存刚查看的车辆位置信息
	 */
	private void updateMap() {
		// 经纬度
		double lastLatitude = carInfo.getLastLatitude();
		// Coordinates are corrected before display; the Point holds longitude in x and latitude in
		// y, as the LatLng below shows. A null result means there is no usable position.
		cp = MapCoordFix.Fix(carInfo.getLastLongitude(), lastLatitude, "1");
		// 终端状态：0，不在线 1,在线 2,故障
		carStatus = carInfo.getTermStatus();

		// The stop icon depends on this text being exactly "0" or "0.0".
		String speedValue = String.valueOf(carInfo.getLastSpeed());
		carSpeed = speedValue + " km/h"; // 车速
		String carTime = carInfo.getLastTime(); // 解析carTime
		carTime = TimeUtil.getStringByString(carTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss");
		// Becomes the marker snippet: speed, then time, then the address on the third line.
		localInfo = carSpeed + "\n" + carTime + "\n";

		if (cp == null) {
			Toast.makeText(this, "此车暂时没有记录", Toast.LENGTH_SHORT).show();
		} else {
			// 根据keyId获取address
			String address = carInfo.getAddress();
			LatLng position = new LatLng(cp.getY(), cp.getX());
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15)); // 设定地图中心点
			// Clearing before adding keeps a single marker on the map.
			map.clear();
			Bitmap icCarStatus = null;
			// Status 0 gives the offline icon and 2 the fault icon; status 1 with zero speed gives
			// the stop icon; status 1 while moving, and any other status, gives the online icon.
			if (carStatus == 0)// 不在线
			{
				icCarStatus = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_car_offline);
			} else if (carStatus == 2)// 故障
			{
				icCarStatus = BitmapFactory
						.decodeResource(getResources(), R.drawable.ic_car_error);
			} else if (carStatus == 1 && ("0".equals(speedValue) || "0.0".equals(speedValue)))// 停车
			{
				icCarStatus = BitmapFactory.decodeResource(getResources(), R.drawable.ic_car_stop);
			} else {
				icCarStatus = BitmapFactory
						.decodeResource(getResources(), R.drawable.ic_car_online);
			}
			marker = map.addMarker(new MarkerOptions().position(position).title(carNo)
					.icon(BitmapDescriptorFactory.fromBitmap(icCarStatus))
					.snippet(localInfo + address));
			marker.showInfoWindow();
			// The cache maps keyId to "latitude,longitude,address" using the uncorrected values
			// from carInfo, so each car keeps only its latest fix.
			Map<String, String> gpsMap = dpf.getAccounts("car_gps");
			if (gpsMap == null) {
				gpsMap = new HashMap<String, String>();
			}
			gpsMap.put(
					carInfo.getKeyId(),
					carInfo.getLastLatitude() + "," + carInfo.getLastLongitude() + "," + address);
			dpf.setAccounts("car_gps", gpsMap);
		}
	}

	private void init() {
		// Fetches the map once; later calls keep the same instance.
		if (map == null) {
			map = trackMap.getMap();
		}
	}

	// 杀掉Activity就手动取消定时器
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer.cancel has no effect if the timer was already cancelled in onStop.
		timer.cancel();
		trackMap.onDestroy();
	}

	// 重写返回键
	@Override
	public void onBackPressed() {
		this.exit();
	}

	// 重写onResume等方法
	@Override
	public void onResume() {
		super.onResume();
		// Analytics resume here is paired with the pause call in onPause.
		MobclickAgent.onResume(this);
		Set<String> tags = new HashSet<String>();
		tags.add(dpf.getUserName());
		// Sends the user-name tag to JPush on every resume.
		JPushInterface.setTags(this, tags, null);
		trackMap.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		trackMap.onPause();
	}

	// 最小化或最大化应用，通知定时器停止工作
	@Override
	protected void onStop() {
		super.onStop();
		// Cleared before cancelling, so a car list that arrives later does not schedule on the
		// cancelled timer.
		started = false;
		timer.cancel();
	}

	// 重新加载时，恢复自动跟踪
	@Override
	protected void onStart() {
		super.onStart();
		// A fresh Timer is needed because the one cancelled in onStop cannot be reused.
		timer = new Timer();
		started = true;
		// keyId stays empty until the car list is loaded; until then, message 1000 starts polling
		// instead.
		if (!TextUtils.isEmpty(keyId)) {
			getLastTrack();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		trackMap.onSaveInstanceState(outState);
	}

	// 车辆选择下拉框
	private void showWindow(final View btnView) {
		// The popup and its adapter are built at the first tap, and again if the car list has
		// arrived since.
		if (popupWindow == null || lv_group.getAdapter().getCount() != carNos.length) {
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			CarChooseAdapter adapter = new CarChooseAdapter(this, carNos);
			lv_group.setAdapter(adapter);
			popupWindow = new PopupWindow(view);
			int width = this.getWindowManager().getDefaultDisplay().getWidth(); // 获得手机的宽
			// The popup is two fifths of the screen width and as tall as its content.
			popupWindow.setWidth(width * 2 / 5);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					// The index is saved so the next load selects the same car.
					dpf.setSelectCarNo(position);
					CurrentCar.keyid = keyIds[position];
					keyId = keyIds[position];
					carNo = carNos[position].split("\\|")[0];
					// Cancelling stops polling the old car; replies already in flight are dropped
					// by the keyId check in trackHandler.
					timer.cancel();
					timer = new Timer();
					getLastTrack();
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
		}
		// 点击其他地方让pop消失，同时button状态回复
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (carOpen) {
					btnView.setBackgroundResource(R.drawable.car_close);
					carOpen = false;
				}
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable, together with outside-touchable and focusable, lets a tap
		// outside or the back key close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Example: on a 1080-pixel-wide screen the popup is 432 wide and xPos is 540 - 216 = 324,
		// added to the anchor's left edge, with the popup 4 pixels below it.
		int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		// 使用屏幕宽度计算居中位置
		popupWindow.showAsDropDown(btnView, xPos, 4);
	}

	// -----------------------------------应用自动更新--------------------------------------------//
	private UpdateManager updateMan;
	private ProgressDialog updateProgressDialog;

	/**
	 * checkUpdateCompleted offers the update; accepting shows a 0 to 100 progress dialog and
	 * starts the download, and the progress and completion callbacks then update or close that
	 * dialog.
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		@Override
		public void downloadProgressChanged(int progress) {
			// Progress is applied only while the dialog is showing, and the dialog is kept
			// non-cancelable during the download.
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setCancelable(false);
				updateProgressDialog.setCanceledOnTouchOutside(false);
				updateProgressDialog.setProgress(progress);
			}
		}

		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setCancelable(false);
				updateProgressDialog.setCanceledOnTouchOutside(false);
				updateProgressDialog.dismiss();
			}
			// Success hands over to updateMan.update(); failure offers a retry that starts the
			// download again, or a second button with no action.
			if (sucess) {
				updateMan.update();
			} else {
				DialogHelper.Confirm(Tracker.this, R.string.dialog_error_title,
						R.string.dialog_downfailed_msg, R.string.dialog_downfailed_btndown,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								updateMan.downloadPackage();
							}
						}, R.string.dialog_downfailed_btnnext, null);
			}
		}

		@Override
		public void downloadCanceled() {

		}

		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, CharSequence newVersion,
				CharSequence updateInfo) {
			if (hasUpdate) {
				DialogHelper.Confirm(Tracker.this, getText(R.string.dialog_update_msg).toString()
						+ newVersion, updateInfo, getText(R.string.dialog_update_btnupdate),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 下载最新的版本程序
								updateProgressDialog = new ProgressDialog(Tracker.this);
								updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
								updateProgressDialog.setIndeterminate(false);
								updateProgressDialog
										.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								updateProgressDialog.setMax(100);
								updateProgressDialog.setProgress(0);
								updateProgressDialog.show();
								updateMan.downloadPackage();
							}

						}, getText(R.string.dialog_update_btnnext), null);
			}
		}

	};

	/**
	 * Reports results by code: 11 and 22 mean arming succeeded or failed, 33 and 44 mean disarming
	 * succeeded or failed; any other code shows nothing.
	 */
	private Handler addAlarmListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 11) {
				Toast.makeText(mContext, "设防成功", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 22) {
				Toast.makeText(mContext, "设防失败", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 33) {
				Toast.makeText(mContext, "撤防成功", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 44) {
				Toast.makeText(mContext, "撤防失败", Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
		}
	};
}
