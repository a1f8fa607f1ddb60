/*
 * Shows a chosen vehicle's track over a time range on an AMap map. onCreate sets up the map, reads
 * the cached car list and the car's last cached position, then wires the view listeners. The
 * submit button checks the range, and getMsgList fetches messages on a worker thread and reports
 * back through historyHandler. On GET_SUCCESS, updateMap has getPosition convert the points, then
 * draws start and end markers and green segments. The car popup and the date-time wheel dialog set
 * keyId, carNo and the begin and end text that the fetch reads, while timeLine and the point and
 * time lists are reset at the start of each query.
 */
package com.zendetro.r2.zsjt.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.zendetro.r2.bean.hessian.HCarMsg;
import com.zendetro.r2.service.DDCAPIService;
import com.zendetro.r2.zsjt.adapter.CarChooseAdapter;
import com.zendetro.r2.zsjt.adapter.HistoryWindow;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.utils.Converter;
import com.zendetro.r2.zsjt.utils.CurrentCar;
import com.zendetro.r2.zsjt.utils.MapCoordFix;
import com.zendetro.r2.zsjt.utils.NetCheck;
import com.zendetro.r2.zsjt.utils.States;
import com.zendetro.r2.zsjt.utils.TimeUtil;
import com.zendetro.r2.zsjt.utils.ToastHandler;
import com.zendetro.tsp.wheelview.MyAnimations;
import com.zendetro.tsp.wheelview.NumericWheelAdapter;
import com.zendetro.tsp.wheelview.OnWheelChangedListener;
import com.zendetro.tsp.wheelview.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Screen for querying and drawing a car's historical track; also hosts the car chooser popup, the
 * date-time picker dialog and an animated button menu that opens other screens.
 */
public class History extends BaseActivity {
	private AMap aMap;
	private MapView historyMap;
	private Context mContext;
	private Dialog dialog;
	private ImageButton nowPlaceBtn;
	private Button timepicker1, timepicker2;
	private Button btSubmit, btCancel;
	private TextView etBegin, etEnd;
	private View vInput;
	private String timelong;
	private Marker marker;
	/**
	 * Index of the next track point for updateMap to draw; it continues from its current value, so
	 * it must be reset to 0 before each new query.
	 */
	private int timeLine = 0;
	private String localInfo = "正在定位中...";
	/**
	 * Converted track points in message order, filled by getPosition; index i pairs with index i
	 * of timeCarHistory.
	 */
	private List<LatLng> latlanCarHistory;
	/**
	 * Copy of latlanCarHistory rebuilt after each added point; doLine reads its segment ends from
	 * here.
	 */
	private List<LatLng> dolatlan;
	private List<String> timeCarHistory; // 每个轨迹点的时间
	private ToastHandler toastHandler;
	/**
	 * 0 when the picker was opened for the begin field, 1 for the end field; the picker's confirm
	 * button writes the chosen time to that field.
	 */
	private Integer currentSelectTime = 0;
	private DDCAPIService ddcService;
	/**
	 * Written by the worker thread in getMsgList and read on the main thread by getPosition after
	 * GET_SUCCESS arrives.
	 */
	private List<HCarMsg> msgList;
	private DataPreferences dpf;
	
	private PopupWindow popupWindow;
	private View view;
	private ListView lv_group;
	private boolean carOpen = false;
	/**
	 * carNos and keyIds are parallel arrays taken from the same map, so index i pairs a car key
	 * with its stored car text; they start empty so the popup adapter has an array even when no
	 * cars are cached.
	 */
	private String[] carNos;
	private String[] keyIds;
	private String carNo;
	private String keyId;
	private ProgressBar pbLoading;
	/**
	 * Last converted cached position; the info window snippet for it is the third cached field.
	 */
	private Converter.Point cp = null;

	// 下列是按钮
	private RelativeLayout composerButtonsWrapper;
	private ImageView composerButtonsShowHideButtonIcon;
	private RelativeLayout composerButtonsShowHideButton;
	/**
	 * Whether the composer menu is expanded; each toggle and each menu item tap flips it.
	 */
	private boolean areButtonsShowing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view has to be set before findViewById can find the MapView.
		setContentView(R.layout.a_history);
		carNos = new String[0];
		keyIds = new String[0];

		mContext = this;
		ddcService = new DDCAPIService(mContext);
		dpf = DataPreferences.getDataPreferences(mContext);
		toastHandler=new ToastHandler(this);

		historyMap = (MapView) findViewById(R.id.mv_history);
		// The MapView must get onCreate before init asks it for its AMap, and init must run before
		// getCarList because that method moves the camera and adds a marker.
		historyMap.onCreate(savedInstanceState);// 此方法必须调用
		init();
		aMap.setInfoWindowAdapter(new HistoryWindow(this));
		aMap.getUiSettings().setZoomControlsEnabled(false);
		getCarList();
		initialization();
	}

	/**
	 * Loads the user's cars from preferences, selects the stored car index, and if a cached GPS
	 * string exists for that car, centres the map on it at zoom 15 with a single online-car
	 * marker.
	 */
	private void getCarList() {
		Map<String, String> map = dpf.getAccounts("user_cars");
		if (map == null || map.size() == 0) {
			Toast.makeText(mContext, "您账户下暂无车辆", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// keyIds and carNos come from the same map instance, so their entries stay paired by
			// index.
			keyIds = map.keySet().toArray(new String[0]);
			carNos = map.values().toArray(new String[0]);
			CurrentCar.keyid = keyIds[dpf.getSelectCarNo()];
			keyId = keyIds[dpf.getSelectCarNo()];
			// The stored car text can hold several parts separated by '|'; only the first part is
			// used as the marker title.
			carNo = carNos[dpf.getSelectCarNo()].split("\\|")[0];
			Map<String, String> gpsMap = dpf.getAccounts("car_gps");
			String gpsStr = gpsMap.get(keyId);

			if (gpsStr != null && !"".equals(gpsStr)) {
				// The cached string holds three comma-separated fields: two numbers, then the text
				// used as the marker snippet, which may be empty.
				String[] gps = gpsStr.split(",", -1);
				double x = Double.parseDouble(gps[0]);
				double y = Double.parseDouble(gps[1]);
				String z = gps[2];
				// The two numbers are passed in swapped order, so the second cached number fills
				// the first argument, the one getPosition fills with longitude; the result is read
				// back as Y for latitude and X for longitude.
				cp = MapCoordFix.Fix(y, x, "1");
				if (cp != null) {
					LatLng position = new LatLng(cp.getY(), cp.getX());
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
					// Clearing before adding leaves only this one marker on the map.
					aMap.clear();
					marker = aMap.addMarker(new MarkerOptions().position(position).title(carNo).snippet(z));
					Bitmap icCarStatus = BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_car_online);
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(icCarStatus));
					marker.showInfoWindow();
				}

			}
		}
		
	}

	/**
	 * Finds the input views, fills the begin and end fields with a default range, and attaches
	 * listeners for the input panel, car chooser, time pickers, submit and cancel buttons and the
	 * composer menu.
	 */
	private void initialization() {
		nowPlaceBtn = (ImageButton) findViewById(R.id.dateshow);
		Button choiceBtn = (Button) findViewById(R.id.choice);
		etBegin = (TextView) findViewById(R.id.et_history_begin);
		etEnd = (TextView) findViewById(R.id.et_history_end);
		timepicker1 = (Button) findViewById(R.id.data_btn1);
		timepicker2 = (Button) findViewById(R.id.data_btn2);
		vInput = (View) findViewById(R.id.layout_history_input);
		pbLoading = (ProgressBar) findViewById(R.id.pb_history_loading);
		btSubmit = (Button) findViewById(R.id.bt_history_submit);
		btCancel = (Button) findViewById(R.id.bt_history_cancel);
		// Toggles the time input panel between shown and gone; any other visibility, such as
		// INVISIBLE, is left unchanged.
		nowPlaceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = vInput.getVisibility();
				if (i == View.VISIBLE) {
					vInput.setVisibility(View.GONE);
				} else if (i == View.GONE) {
					vInput.setVisibility(View.VISIBLE);
				}
			}
		});
		choiceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changes the button background only on the closed-to-open change; the popup's
				// dismiss listener sets it back.
				if (!carOpen) {
					v.setBackgroundResource(R.drawable.car_open);
					carOpen = true;
				}
				showWindow(v);
			}
		});

		// 初始化时间输入框
		Date currentDate = new Date();
		// The begin time is offset by -1440 minutes, which is 24 × 60, so the default range spans
		// one day and fits the one-day limit that checkDate reports as status 3.
		String beginTime = TimeUtil.getSomeMinuteAgoTime(currentDate, -1440,
				"yyyy-MM-dd HH:mm");
		String endTime = TimeUtil.getStringByDate(currentDate,
				"yyyy-MM-dd HH:mm");
		etBegin.setText(beginTime);
		etEnd.setText(endTime);
		timepicker1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentSelectTime = 0;
				showDateTimePicker();
			}
		});
		timepicker2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentSelectTime = 1;
				showDateTimePicker();
			}
		});
		btSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String beginTime = etBegin.getText().toString();
				String endTime = etEnd.getText().toString();
				// checkDate returns 0 for a valid range and 1, 2 or 3 for a bad format, a begin
				// later than end, or a span over one day; any other value shows nothing.
				int status = TimeUtil.checkDate(beginTime, endTime);
				if (status == 0) {
					aMap.clear();
					// Resets the track state before the request. The GET_BEGIN message resets it
					// again on the handler thread.
					timeLine = 0;
					latlanCarHistory = new LinkedList<LatLng>();
					timeCarHistory = new LinkedList<String>();
					getMsgList();
				} else if (status == 1) {
					Toast.makeText(mContext, "时间输入格式不正确", Toast.LENGTH_SHORT)
							.show();
				} else if (status == 2) {
					Toast.makeText(mContext, "开始时间不能迟于结束时间", Toast.LENGTH_SHORT)
							.show();
				} else if (status == 3) {
					Toast.makeText(mContext, "时间差不能大于1天",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Does the same toggle as the button that shows the input panel.
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i = vInput.getVisibility();
				if (i == View.VISIBLE) {
					vInput.setVisibility(View.GONE);
				} else if (i == View.GONE) {
					vInput.setVisibility(View.VISIBLE);
				}
			}
		});

		// 初始化动画类的参数
		MyAnimations.initOffset(this);

		// 下列是按钮动画
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);

		// Expands or collapses the menu over 300 ms and turns the icon between 0 and -315 degrees;
		// the flag flips after the animation starts, so the next tap does the opposite.
		composerButtonsShowHideButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!areButtonsShowing) {
					MyAnimations.startAnimationsIn(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(
							0, -315, 300));
				} else {
					MyAnimations.startAnimationsOut(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(
							-315, 0, 300));
				}
				areButtonsShowing = !areButtonsShowing;
			}
		});

		// Each child of the wrapper is taken to be an ImageView; position is copied into a final
		// local so each listener keeps its own index.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			ImageView smallIcon = (ImageView) composerButtonsWrapper.getChildAt(i);
			final int position = i;
			smallIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps are ignored while the menu is collapsed; the tapped icon grows, the
					// others shrink, and positions 0, 2 and 3 open Tracker, AlarmList and Setting.
					// Any other position only plays the animation.
					if (areButtonsShowing) {
						composerButtonsShowHideButtonIcon.startAnimation(MyAnimations.getRotateAnimation(
								-135, 0, 300));
						smallIcon.startAnimation(MyAnimations.getMaxAnimation(400));

						for (int j = 0; j < composerButtonsWrapper.getChildCount(); j++) {
							if (j == position) {
								continue;
							}
							ImageView smallIcon = (ImageView) composerButtonsWrapper.getChildAt(j);
							smallIcon.startAnimation(MyAnimations.getMiniAnimation(300));
						}
						Intent intent;
						switch (position) {
						case 0:
							intent = new Intent(History.this, Tracker.class);
							History.this.startActivity(intent);
							break;
						case 2:
							intent = new Intent(History.this, AlarmList.class);
							History.this.startActivity(intent);
							break;
						case 3:
							intent = new Intent(History.this, Setting.class);
							History.this.startActivity(intent);
							break;
						}
						areButtonsShowing = !areButtonsShowing;
					}
				}
			});
		}
	}

	/**
	 * Runs on the main thread. GET_BEGIN marks the start, GET_SUCCESS means points were returned,
	 * and any other code (GET_NULL empty result, NET_ERROR exception, NET_NULL no network) goes to
	 * toastHandler.
	 */
	private Handler historyHandler = new Handler() {
		// Handler is created while the activity is built on the main thread, so these messages run
		// on the main looper and can touch views and the map.
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == States.GET_BEGIN) {
				// Resetting here, on the main thread, makes sure the lists are empty before the
				// later GET_SUCCESS message fills them, since both messages come from the same
				// worker in order.
				timeLine = 0;
				latlanCarHistory = new LinkedList<LatLng>();
				timeCarHistory = new LinkedList<String>();
				showLoading();
			} else if (msg.what == States.GET_SUCCESS) {
				hideLoading();
				vInput.setVisibility(View.GONE);
				nowPlaceBtn.setVisibility(View.VISIBLE);
				updateMap();
			} else {
				// Hiding the loading bar shows the input panel again, so the user can change the
				// range after an error.
				hideLoading();
				nowPlaceBtn.setVisibility(View.VISIBLE);
				toastHandler.toastShow(msg.what);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends GET_BEGIN, then requests messages for keyId between the begin and end text, and posts
	 * GET_SUCCESS, GET_NULL or NET_ERROR; with no network only NET_NULL is sent and nothing is
	 * requested.
	 */
	private void getMsgList() {
		if (NetCheck.checkNetWorkStatus(this)) {
				new Thread() {
					public void run() {
						Message startMsg = new Message();
						startMsg.what = States.GET_BEGIN;
						historyHandler.sendMessage(startMsg);
						try {
							// The fields hold "yyyy-MM-dd HH:mm", and appending ":00" adds zero
							// seconds to make full timestamps for the request.
							String realbeginTime = etBegin.getText().toString() + ":00";
							String realendTime = etEnd.getText().toString() + ":00";
							msgList = ddcService.getMsgList(keyId, realbeginTime,
									realendTime);
							// A null result and an empty list are both reported as GET_NULL.
							if (msgList != null && msgList.size() > 0) {
								Message Msg = new Message();
								Msg.what = States.GET_SUCCESS;
								historyHandler.sendMessage(Msg);
							} else {
								Message msg = new Message();
								msg.what = States.GET_NULL;
								historyHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							Message msg = new Message();
							msg.what = States.NET_ERROR;
							historyHandler.sendMessage(msg);
							e.printStackTrace();
						}
					};
				}.start();
		} else {
			Message msg = new Message();
			msg.what = States.NET_NULL;
			historyHandler.sendMessage(msg);
		}
	}

	/**
	 * 轨迹查询开始时加载提示
	 */
	private void showLoading() {
		// The input panel is hidden while the bar is shown; hideLoading reverses both.
		vInput.setVisibility(View.GONE);
		pbLoading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		vInput.setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.GONE);
	}

	/**
	 * 更新地图轨迹
	 */
	private void updateMap() {
		getPosition();
		aMap.setOnMarkerClickListener(onMarkerClickListener);
		while (timeLine < latlanCarHistory.size()) {
			if (timeLine == 0) {
				marker = aMap.addMarker(new MarkerOptions()
				.position(latlanCarHistory.get(timeLine))
						.icon(BitmapDescriptorFactory
						.fromBitmap(BitmapFactory.decodeResource(
										getResources(), R.drawable.start)))
						.title(carNo)
						.snippet("time" + TimeUtil.getStringByString(timeCarHistory.get(timeLine), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss")));
				marker.showInfoWindow();
			}

			if (timeLine == latlanCarHistory.size() - 1 && timeLine != 0) {

				marker = aMap.addMarker(new MarkerOptions()
						.position(latlanCarHistory.get(timeLine))
						.icon(BitmapDescriptorFactory
								.fromBitmap(BitmapFactory.decodeResource(
										getResources(), R.drawable.end)))
						.title(carNo)
						.snippet("time" + TimeUtil.getStringByString(timeCarHistory.get(timeLine), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss")));
				marker.showInfoWindow();
			}
			if (timeLine < latlanCarHistory.size() - 1) {
				doLine();
			}
			timeLine++;
		}
	}

	/**
	 * Draws one green segment from dolatlan[timeLine] to dolatlan[timeLine+1] and centres the
	 * camera at zoom 15 on its start.
	 */
	private void doLine() {
		if (timeLine < dolatlan.size() - 1) {
			aMap.addPolyline((new PolylineOptions())
					.add(dolatlan.get(timeLine), dolatlan.get(timeLine + 1))
					.color(Color.GREEN)
					.width(UnitTransformUtil.scaleByScreenHeight(mContext, 1) / 4));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dolatlan.get(timeLine), 15));
		}
	}

	/**
	 * 将获取到的msgList数据放进 latlanCarHistory list中
	 */
	private void getPosition() {
		for (HCarMsg hCarMsg : msgList) {
			double sLat = hCarMsg.getMsgLatitude();
			double sLon = hCarMsg.getMsgLongitude();
			Converter.Point cp = null;
			LatLng latlng = null;
			if (!(sLat ==0 && sLon ==0) && (sLat!=0 && sLon!=0)){
				// Called with longitude first; the result's Y is latitude and X is longitude.
				cp = MapCoordFix.Fix(sLon, sLat, "1");
			} else {
				continue;
			}
			if (cp != null) {
				latlng = new LatLng(cp.getY(), cp.getX());
			} else {
				continue;
			}
			if (latlng != null) {
				latlanCarHistory.add(latlng);
				timeCarHistory.add(hCarMsg.getMsgTime());
				// Rebuilt after every added point so that dolatlan ends up as a full copy of
				// latlanCarHistory.
				dolatlan = new LinkedList<LatLng>();
				for (int i = 0; i < latlanCarHistory.size(); i++) {
					dolatlan.add(latlanCarHistory.get(i));
				}
			}
		}
	}

	/**
	 * 选车窗口
	 */
	private void showWindow(final View parent) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			CarChooseAdapter adapter = new CarChooseAdapter(this, carNos);
			lv_group.setAdapter(adapter);
			popupWindow = new PopupWindow(view);
			// 获取屏幕的宽
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// The popup is two fifths of the screen width, and its height wraps the list.
			popupWindow.setWidth(width * 2 / 5);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position,
						long id) {
					dpf.setSelectCarNo(position);
					CurrentCar.keyid = keyIds[position];
					keyId = keyIds[position];
					carNo = carNos[position].split("\\|")[0];
					aMap.clear();
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
		}
		// Set on every call because it captures this call's parent button, whose background it
		// restores on dismiss.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (carOpen) {
					parent.setBackgroundResource(R.drawable.car_close);
					carOpen = false;
					Map<String, String> gpsMap = dpf.getAccounts("car_gps");
					String gpsStr = gpsMap.get(keyId);
					
					if (gpsStr != null && !"".equals(gpsStr)) {
						String[] gps = gpsStr.split(",", -1);
						double x = Double.parseDouble(gps[0]);
						double y = Double.parseDouble(gps[1]);
						String z = gps[2];
						cp = MapCoordFix.Fix(y, x, "1");
						if (cp != null) {
							LatLng position = new LatLng(cp.getY(), cp.getX());
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
							aMap.clear();
							marker = aMap.addMarker(new MarkerOptions().position(position).title(carNo).snippet(z));
							Bitmap icCarStatus = BitmapFactory.decodeResource(getResources(),
									R.drawable.ic_car_online);
							marker.setIcon(BitmapDescriptorFactory.fromBitmap(icCarStatus));
							marker.showInfoWindow();
						}
					}
					
				}
			}
		});
		// 设置window的焦点
		popupWindow.setFocusable(true);
		// 设置window以外的部分可以点击
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that touches outside the
		// popup can close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Offsets the popup so it is centred on the screen; for example, with a 1080-pixel-wide
		// screen the popup is 432 wide and xPos is 540 − 216 = 324.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		// 显示window的位置
		popupWindow.showAsDropDown(parent, xPos, 4);
	}

	/**
	 * 时间窗口
	 */
	private void showDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		String[] months_big = new String[] { "1", "3", "5", "7", "8", "10",
				"12" };
		String[] months_little = new String[] { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 弹出窗口
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		window.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		lp.width = d.getWidth();
		lp.height = d.getHeight();
		window.setAttributes(lp);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View window_view = inflater.inflate(R.layout.time_layout, null);
		final WheelView wv_year = (WheelView) window_view
				.findViewById(R.id.year);
		// The year wheel covers 2000 to 2100, so item index = year − 2000, and every reader adds
		// 2000 back.
		wv_year.setAdapter(new NumericWheelAdapter(2000, 2100));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - 2000);

		final WheelView wv_month = (WheelView) window_view
				.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// Calendar.MONTH is zero-based, which matches the item index of the 1–12 wheel.
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) window_view.findViewById(R.id.day);
		wv_day.setCyclic(true);

		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Gregorian leap rule: for example, 2000 gets 29 days and 2100 gets 28.
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		final WheelView wv_hours = (WheelView) window_view
				.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel(":");
		wv_hours.setCurrentItem(hour);

		final WheelView wv_mins = (WheelView) window_view
				.findViewById(R.id.mins);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(minute);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + 2000;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((year_num % 4 == 0) && (year_num % 100 != 0))
							|| (year_num % 400 == 0))
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + 2000) % 4 == 0 && (wv_year.getCurrentItem() + 2000) % 100 != 0)
							|| (wv_year.getCurrentItem() + 2000) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};

		// Only the year and month wheels are watched, since only they change the number of days.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// One text size, scaled to screen height, is used for all five wheels.
		int textSize = UnitTransformUtil.scaleByScreenHeight(mContext, 1);
		wv_day.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;

		Button btn_sure = (Button) window_view
				.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) window_view
				.findViewById(R.id.btn_datetime_cancel);

		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String parten = "00";
				DecimalFormat decimal = new DecimalFormat(parten);
				// DecimalFormat "00" zero-pads to two digits; for example, month item 2 and day
				// item 4 give "-03-05", which matches the format the fields started with.
				timelong = (wv_year.getCurrentItem() + 2000) + "-"
						+ decimal.format(wv_month.getCurrentItem() + 1) + "-"
						+ decimal.format(wv_day.getCurrentItem() + 1) + " "
						+ decimal.format(wv_hours.getCurrentItem()) + ":"
						+ decimal.format(wv_mins.getCurrentItem());
				if (currentSelectTime == 0) {
					etBegin.setText(timelong);
				} else if (currentSelectTime == 1) {
					etEnd.setText(timelong);
				}
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(window_view);
		dialog.show();
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Fetches the map only once, so repeated calls keep the same AMap.
		if (aMap == null) {
			aMap = historyMap.getMap();
		}
	};

	/**
	 * Toggles the tapped marker's info window and returns true so the map does not also run its
	 * own marker click handling.
	 */
	private AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			if (marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
			} else {
				marker.showInfoWindow();
			}
			return true;
		}
	};

	public static class UnitTransformUtil {
		/**
		 * Returns value × screen height in pixels / 50, rounded half up; it does not use density.
		 * For example, with a height of 1280 and a value of 1, 25.6 + 0.5 gives 26.
		 */
		public static int scaleByScreenHeight(Context context, float value) {
			// Scales by screen height in pixels, not density: value * height / 50, rounded.
			float scale = context.getResources().getDisplayMetrics().heightPixels;
			return (int) (value * scale / 50 + 0.5f);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView gets each lifecycle call from the activity, here and in the methods below;
		// without these it would not resume, pause, save or release its map.
		historyMap.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent gets each resume and pause together with the map.
		MobclickAgent.onResume(this);
		historyMap.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		historyMap.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		historyMap.onSaveInstanceState(outState);
	}

}
