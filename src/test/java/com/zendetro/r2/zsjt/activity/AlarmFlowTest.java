/*
 * Runs the alarm screens end to end under Robolectric against the stub server, started from fresh
 * data before each test. The first test signs in, opens the alarm list from Tracker's menu, pages
 * through it, switches cars through the popup picker, reloads after a stopped server, opens the
 * map for two rows, and checks that an answer for an earlier pick is not shown after a newer pick.
 * The second sends the push library's notification-opened broadcast and follows it to the alarm
 * list of the car named in its extras.
 */
package com.zendetro.r2.zsjt.activity;

import static com.zendetro.r2.FlowTestSupport.open;
import static com.zendetro.r2.FlowTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zendetro.r2.FlowTestSupport;
import com.zendetro.r2.zsjt.utils.CurrentCar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Alarms: the list from Tracker's menu paged from the stub server, a row's map, and the opened
 * push notification that leads to the list of its car.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmFlowTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Also clears the preferences object the app keeps across screens, so an earlier test's
		// sign-in does not carry over.
		server = FlowTestSupport.start();
	}

	@After
	public void tearDown() {
		// Stops whichever server is current, including the one restarted in the middle of the
		// first test.
		server.stop();
	}

	@Test
	public void alarmsPageToTheEndRowsOpenTheirMapAndThePickerReloads() throws Exception {
		Tracker tracker = open(Tracker.class, FlowTestSupport.signIn(FlowTestSupport.USER, FlowTestSupport.PASSWORD));
		AMap trackerMap = ((MapView) tracker.findViewById(R.id.mv_tracker)).getMap();
		waitUntil("the car list", () -> !trackerMap.getMarkers().isEmpty());
		tracker.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		((ViewGroup) tracker.findViewById(R.id.composer_buttons_wrapper)).getChildAt(2).performClick();
		// The third child of the menu wrapper starts AlarmList; its intent is taken from Tracker's
		// shadow and opened as the system would.
		AlarmList list = open(AlarmList.class, shadowOf(tracker).getNextStartedActivity());

		// The selected car, 京A10002, has no alarms: the empty text, and nothing more to load.
		ListView rows = (ListView) list.findViewById(R.id.lv_carlist);
		TextView more = (TextView) list.findViewById(R.id.loadMore);
		TextView carName = (TextView) list.findViewById(R.id.carname);
		TextView desc = (TextView) list.findViewById(R.id.descDetail);
		assertEquals("京A10002", carName.getText().toString());
		waitUntil("the empty answer", () -> "无告警信息".equals(desc.getText().toString()));
		// After the empty answer, a click on the footer shows the end text at once, without
		// waiting on the looper.
		more.performClick();
		assertEquals("加载完毕", more.getText().toString());

		// The picker switches to 京A10001 from page 1; a failed load says so and its text reloads.
		server.stop();
		// With the server stopped, the load that follows the car switch fails; restarting on the
		// same port lets the later click on the failure text reload.
		list.findViewById(R.id.choice).performClick();
		ListView cars = (ListView) shadowOf((Application) RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
		// The order of the picker's items is not fixed, so the index of 京A10001 is found from the
		// first item, and 1 - other is then the other car.
		int other = "京A10001|T10001".equals(cars.getAdapter().getItem(0)) ? 0 : 1;
		cars.performItemClick(null, other, other);
		assertEquals("京A10001", carName.getText().toString());
		assertEquals("加载更多", more.getText().toString());
		waitUntil("the failure", () -> "加载失败,点击重新加载".equals(desc.getText().toString()));
		server = StubServer.start(8091);
		desc.performClick();

		// 13 alarms: 10 on page 1, 3 on page 2, then the end.
		waitUntil("page 1", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
		// Once rows arrive, the layout holding the empty or failure text is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.descLayout).getVisibility());
		more.performClick();
		waitUntil("page 2", () -> rows.getAdapter().getCount() == 13);
		more.performClick();
		assertEquals("加载完毕", more.getText().toString());

		// The newest row: its type and time, and its map with the address parts as lines.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("震动告警", ((TextView) row.findViewById(R.id.alarmType)).getText().toString());
		assertEquals("2024-05-03 11:55:00", ((TextView) row.findViewById(R.id.alarmDate)).getText().toString());
		row.performClick();
		AlarmMapActivity alarmMap = open(AlarmMapActivity.class, shadowOf(list).getNextStartedActivity());
		AMap map = ((MapView) alarmMap.findViewById(R.id.mapview)).getMap();
		// The alarm map shows one marker, with its info window already open.
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertTrue(marker.isInfoWindowShown());
		assertEquals("震动告警", marker.getTitle());
		assertEquals("告警时间：2024-05-03 11:55:00\n告警位置：北京市\n东城区\n建国门内大街", marker.getSnippet());
		assertEquals(39.9152, marker.getPosition().latitude, 0.01);
		assertEquals(116.4184, marker.getPosition().longitude, 0.01);
		assertTrue(((TextView) map.getInfoWindowView()).getText().toString().startsWith("震动告警\n告警时间："));

		// The oldest alarm has no position: its map says so and shows no marker.
		rows.getAdapter().getView(12, null, rows).performClick();
		alarmMap = open(AlarmMapActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("无法定位", ShadowToast.getTextOfLatestToast());
		assertTrue(((MapView) alarmMap.findViewById(R.id.mapview)).getMap().getMarkers().isEmpty());

		// 京A10001 picked again, then 京A10002 before that answer is shown: 京A10002 shows only its own.
		list.findViewById(R.id.choice).performClick();
		cars.performItemClick(null, other, other);
		// Waits for every thread whose class is nested in AlarmList, so the first pick's answer
		// has been posted but not yet handled when the second pick is made.
		for (Thread request : Thread.getAllStackTraces().keySet()) {
			if (request.getClass().getName().startsWith(AlarmList.class.getName())) {
				request.join(); // its answer waits on the main looper
			}
		}
		list.findViewById(R.id.choice).performClick();
		cars.performItemClick(null, 1 - other, 1 - other);
		waitUntil("京A10002's answer", () -> "无告警信息".equals(desc.getText().toString()));
		assertEquals("京A10002", carName.getText().toString());
		// No rows, so the 13 alarms of the earlier pick, answered first, were not shown under
		// 京A10002.
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void anOpenedNotificationOpensTheAlarmsOfItsCar() {
		CurrentCar.keyid = null; // started by the push: no car selected yet
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast carries the app's package as its category and a JSON extra with the car's
		// keyid and plate number.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"keyid\":\"8986001001\",\"carno\":\"京A10001\"}"));
		// Idling the main looper delivers the broadcast to the receiver before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmList.class.getName(), opened.getComponent().getClassName());
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, which the receiver's intent is checked for.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		AlarmList list = open(AlarmList.class, opened);
		assertEquals("京A10001", ((TextView) list.findViewById(R.id.carname)).getText().toString());
		// The car comes from the notification, so the picker button is hidden.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.choice).getVisibility());
		ListView rows = (ListView) list.findViewById(R.id.lv_carlist);
		waitUntil("the car's alarms", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);

		// From a list opened by a notification, the back button starts Login and finishes the
		// list.
		list.findViewById(R.id.toPre).performClick();
		assertEquals(Login.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertTrue(list.isFinishing());
	}
}
