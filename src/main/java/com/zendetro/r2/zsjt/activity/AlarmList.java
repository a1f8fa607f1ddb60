/*
 * Shows a paged list of a car's alarms, with a car picker, a load-more control, and messages for
 * no data, no network and failed loads. onCreate reads the intent extras; without a source extra
 * it takes the account's cars from preferences and the saved pick, otherwise it uses the car key
 * and number passed in and hides the picker. getAlarmList fetches one page on a worker thread and
 * reports through getAlarmListHandler, which updates the views and appends pages to alarmList on
 * the main thread. Each message carries the carPicks value seen when its request began, so replies
 * for a car the user has since left are dropped.
 */
package com.zendetro.r2.zsjt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zendetro.r2.bean.hessian.AlarmInfoDomain;
import com.zendetro.r2.bean.hessian.HAlarmInfo;
import com.zendetro.r2.service.DDCAPIService;
import com.zendetro.r2.zsjt.adapter.AlarmListAdapter;
import com.zendetro.r2.zsjt.adapter.CarChooseAdapter;
import com.zendetro.r2.zsjt.data.DataPreferences;
import com.zendetro.r2.zsjt.utils.CurrentCar;
import com.zendetro.r2.zsjt.utils.NetCheck;
import com.zendetro.r2.zsjt.utils.States;
import com.zendetro.tsp.wheelview.MyAnimations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlarmList extends BaseActivity{
	
	
	protected Context mContext;		// 上下文
	protected DataPreferences dpf;
	private ListView lvAlarm;		// 报警列表
	private LinearLayout pbRefresh;	// 数据加载中显示
	private TextView loadMore;	// 加载更多
	private LinearLayout descLayout;	// 无数据、加载失败时描述
	private TextView descDetail;		// 描述详细
	
	private  SoundPool pool;
	int sourceid;       //播放音频资源ID
	
	private DDCAPIService ddcService;
	Vibrator vib;
	AlarmListAdapter alarmAdapter;
	/**
	 * Rows shown by the list view; it grows one page at a time and is cleared only when another
	 * car is picked.
	 */
	private List<HAlarmInfo> alarmList =new ArrayList<HAlarmInfo>();
	/**
	 * allCount is the total alarm count from the last reply; pageCount is derived from it on each
	 * load-more click.
	 */
	private long pageCount,allCount;
	/**
	 * Key and number of the picked car; they stay empty unless getCarList finds saved cars.
	 */
	private String keyId = "";
	private String carNo = "";
	private String[] carNos;
	private String[] keyIds;
	private Button backbtn;
	private TextView CarName;
	
	
	 //车选择窗体属性
   	private View view;
   	private PopupWindow popupWindow;
   	private ListView lv_group;
   	/**
   	 * Tracks whether the picker button shows its open drawable, so the dismiss listener resets it
   	 * only once.
   	 */
   	private boolean carOpen = false;
	
	/**
	 * Pages are numbered from 1 and hold pageSize alarms each.
	 */
	private int pageNo=1;
	private int pageSize=10;
	private int carPicks=0;	// 选车次数: answers asked for before the last pick are dropped
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_alarmlist);
		// Empty until getCarList fills them, so the picker opens with no rows when no cars are
		// saved.
		carNos = new String[0];
		keyIds = new String[0];
		mContext = this;
		ddcService = new DDCAPIService(mContext);
		dpf = DataPreferences.getDataPreferences(mContext);
		_source = getIntent().getStringExtra("source");//来源
		_keyId = getIntent().getStringExtra("keyid");
		_carno = getIntent().getStringExtra("carno");
		
		
		loadMore = (TextView) findViewById(R.id.loadMore);
		loadMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ceiling division of the total by the page size: allCount 23 with pageSize 10
				// gives 2, and the remainder 3 raises it to 3 pages, so clicks fetch pages 2 and 3
				// and the next click shows the finished text; a total of 0 shows that text at
				// once.
				pageCount=allCount/pageSize;
				pageCount=((allCount%pageSize)!=0)?pageCount+1:pageCount;
				if(pageNo<pageCount){
					pageNo++;
					getAlarmList();					
				}else{
					loadMore.setText("加载完毕");
				}
				
			}
		});
		
		backbtn=(Button) findViewById(R.id.toPre);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When opened with a source extra and no current car key is set, the login screen
				// is started before this one closes.
				if(_source!=null && !"".equals(_source)){
					if(CurrentCar.keyid==null||"".equals(CurrentCar.keyid)){
						Intent i=new Intent(AlarmList.this,Login.class);
						startActivity(i);
					}
				}
				AlarmList.this.finish();
			}
		});
				
		// Only a null source extra loads the account's cars here.
		if(_source==null){
			getCarList();
		}
		initView();		
		
		//准备要显示的告警列表
		alarmAdapter=new AlarmListAdapter(this,alarmList,carNo);
		
		//准备要是用的声音文件和震动
		vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		//1.初始化声音池
		pool=new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		//2.playid=声音池.load(上下文，音效资源，优先级)
		sourceid=pool.load(this, R.raw.alarm,0);
		
		// With no car key and no source extra there is nothing to query, so only a notice is shown
		// and the list stays empty.
		if(TextUtils.isEmpty(keyId) && TextUtils.isEmpty(_source)){
			Toast.makeText(mContext, "您账户下暂无车辆", Toast.LENGTH_SHORT).show();
		}else{
			getAlarmList();
		}
	}

	private void getCarList(){
		//得到本账户下的所有车辆keyid和carno
		Map<String, String> map = dpf.getAccounts("user_cars");
		if(map!=null && map.size()!=0){
			keyIds = map.keySet().toArray(new String[0]);
			carNos = map.values().toArray(new String[0]);
			// The saved pick indexes both arrays and also sets the shared current car; carNo keeps
			// the text before the first '|', so 'A123|x' becomes 'A123', and a value without '|'
			// is kept whole.
			CurrentCar.keyid = keyIds[dpf.getSelectCarNo()];
			keyId = keyIds[dpf.getSelectCarNo()];
			carNo = carNos[dpf.getSelectCarNo()].split("\\|")[0];
		}
	}
	
	/**
	 * Message codes: GET_BEGIN loading, GET_SUCCESS data ready, GET_NULL empty, NET_NULL no network,
	 * NET_ERROR request failed. The handler runs on the main thread, so only it touches views. arg1
	 * is the car pick count the request was made at, arg2 the total number of alarms (GET_SUCCESS,
	 * GET_NULL).
	 */
	private Handler getAlarmListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A request made at pick count 0 that answers after the user picked another car (count
			// 1) is ignored here, so its rows never mix into the new car's list; this check covers
			// every message kind.
			if (msg.arg1 != carPicks) {// 已切换车辆
				return;
			}
			if (msg.what == States.GET_BEGIN) {// 数据加载提示
				pbRefresh.setVisibility(View.VISIBLE);
				descLayout.setVisibility(View.GONE);
			} else if (msg.what == States.GET_SUCCESS) {// 加载完成
				hideDesc();
				// Keeps the total for the load-more page count; a new adapter is built over the
				// grown list for each page.
				allCount = msg.arg2;
				alarmList.addAll((List<HAlarmInfo>) msg.obj);
				alarmAdapter = new AlarmListAdapter(AlarmList.this, alarmList,carNo);
				lvAlarm.setAdapter(alarmAdapter);
			} else if (msg.what == States.GET_NULL) {// 无数据提示
				allCount = msg.arg2;
				showDesc();
				descDetail.setText("无告警信息");
			}else if (msg.what == States.NET_NULL) {// 无网络提示
				showDesc();
				descDetail.setText("网络不稳定,请检查网络设置");
				// The retry reloads the current pageNo, so a failed later page is asked for again
				// rather than page 1.
				descDetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						getAlarmList();
						
					}
				});
				
			}else if (msg.what == States.NET_ERROR) {// 加载失败提示
				showDesc();
				descDetail.setText("加载失败,点击重新加载");
				descDetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						getAlarmList();
						
					}
				});
				
			}
			super.handleMessage(msg);
		}
	};
	
	String _source ="";
	String _keyId ="";
	String _carno ="";
	/**
	 * Pages are appended to alarmList, so callers reset pageNo and clear the list before reloading
	 * from page 1. The pages and counts are taken on the main thread, unless another car was
	 * picked since the request.
	 */
	private void getAlarmList() {
		// The pick count is copied before the thread starts, so every message of this request
		// carries the same value even if a car is picked meanwhile.
		final int picks = carPicks;
		if(NetCheck.checkNetWorkStatus(this)){
		new Thread() {

			@Override
			public void run() {
				Message startMsg = new Message();
				startMsg.what = States.GET_BEGIN;
				startMsg.arg1 = picks;
				getAlarmListHandler.sendMessage(startMsg);
				try {
					AlarmInfoDomain alarmInfoDomain ;
					// A non-empty source extra selects the car key from the intent; otherwise the
					// picked car's key is used.
					if(_source!=null && !"".equals(_source)){
						alarmInfoDomain=ddcService.getAlarmByPage(_keyId, pageNo, pageSize);
					}else{
						alarmInfoDomain=ddcService.getAlarmByPage(keyId, pageNo, pageSize);
					}
					List<HAlarmInfo> page = alarmInfoDomain.getList();
					// An empty result counts as "no alarms" only when no earlier page is held.
					// The page is added on the main thread (GET_SUCCESS), where the list view reads it.
					if (alarmList.size() + page.size() > 0) {

						Message Msg = new Message();
						Msg.what = States.GET_SUCCESS;
						Msg.obj = page;
						Msg.arg1 = picks;
						// The total lets the load-more click work out how many pages exist.
						Msg.arg2 = alarmInfoDomain.getAllCount();
						getAlarmListHandler.sendMessage(Msg);
					} else {
						Message Msg = new Message();
						Msg.what = States.GET_NULL;
						Msg.arg1 = picks;
						Msg.arg2 = alarmInfoDomain.getAllCount();
						getAlarmListHandler.sendMessage(Msg);
					}

				} catch (Exception e) {

					Message msg = new Message();
					msg.what = States.NET_ERROR;
					msg.arg1 = picks;
					getAlarmListHandler.sendMessage(msg);
				} 
			}

		}.start();
		}else{
			// Without network no thread is started and the handler gets NET_NULL on a later turn
			// of the main loop.
			Message msg = new Message();
			msg.what = States.NET_NULL;
			msg.arg1 = picks;
			getAlarmListHandler.sendMessage(msg);
		}
	}
	/**
	 * 初始化
	 */
	private void initView() {
		descLayout = (LinearLayout) findViewById(R.id.descLayout);
		descDetail = (TextView) findViewById(R.id.descDetail);

		CarName = (TextView) findViewById(R.id.carname);
		// The title uses the intent's car number when a source extra is set, else the picked
		// car's.
		if(_source!=null && !"".equals(_source)){
			CarName.setText(_carno);
		}else{
			CarName.setText(carNo);
		}
		lvAlarm = (ListView) findViewById(R.id.lv_carlist);
		pbRefresh = (LinearLayout) findViewById(R.id.pb_carlist_refresh);
	
		MyAnimations.initOffset(this);


		//车选择列表
		Button choiceBtn = (Button)findViewById(R.id.choice);
		// A source extra fixes the car, so the picker button is hidden while keeping its layout
		// space.
		if(_source!=null && !"".equals(_source)){
			choiceBtn.setVisibility(View.INVISIBLE);
		}
		//车选择
		choiceBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!carOpen){
							v.setBackgroundResource(R.drawable.car_open);	
							carOpen = true;
						}
						
						showWindow(v);
					}
				});
	}

	private void showWindow(final View btnView) {
		// The popup and its adapter are built once on first open, over the car numbers held at
		// that time; later opens reuse them.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.group_list, null);
			lv_group = (ListView) view.findViewById(R.id.lvGroup);
			CarChooseAdapter adapter = new CarChooseAdapter(this,carNos);
			lv_group.setAdapter(adapter);
			popupWindow = new PopupWindow(view);
			
			int width = this.getWindowManager().getDefaultDisplay().getWidth();
			// Popup width is two fifths of the screen width, e.g. 432 px on a 1080 px screen.
			popupWindow.setWidth(width * 2 / 5);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			
			lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// Picking a car saves the index, switches the current car, and reloads from
					// page 1 with an emptied list; answers still on their way for the earlier car
					// are dropped.
					dpf.setSelectCarNo(position);
					carPicks++;
					// The tapped position indexes keyIds and carNos, matching the rows built from
					// carNos.
					CurrentCar.keyid = keyIds[position];
					keyId = keyIds[position];
					carNo = carNos[position].split("\\|")[0];
					CarName.setText(carNo);
					
					loadMore.setText("加载更多");
					// Page and list are reset, and the adapter told, before the reload, so the old
					// car's rows vanish at once and the new car's first page starts a fresh list.
					pageNo=1;
					alarmList.clear();
					alarmAdapter.notifyDataSetChanged();
					getAlarmList();
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
		}

		// Set on every open; closing the popup swaps the button back to its closed drawable.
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
		// Together with focusable and outside-touchable, a background drawable lets a tap outside
		// the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService("window");
		// Offset passed to showAsDropDown, which places it relative to the button: on a 1080 px
		// screen with a 432 px popup, 540 - 216 = 324 px.
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2- popupWindow.getWidth() / 2;
	
		popupWindow.showAsDropDown(btnView,xPos, 3);
	}

	/**
	 * 显示无数据或加载失败描述
	 */
	private void showDesc() {

		pbRefresh.setVisibility(View.GONE);
		descLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏无数据或加载失败描述
	 */
	private void hideDesc() {

		pbRefresh.setVisibility(View.GONE);
		descLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the sound pool loaded in onCreate.
		pool.release();
	}
	
	
}
