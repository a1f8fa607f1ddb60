package com.zendetro.r2.zsjt.activity;

import static com.zendetro.r2.FlowTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zendetro.r2.FlowTestSupport;
import com.zendetro.r2.zsjt.data.DataPreferences;

import java.util.Collections;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Live tracking (Tracker): from sign-in the map shows the selected car with its info window, the
 * car picker switches car and polling, the composer menu opens the other screens, and back asks
 * before leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerFlowTest {

	private StubServer server;
	/**
	 * Every test that opens Tracker stores its controller here, so tearDown can stop the timer.
	 */
	private ActivityController<Tracker> controller;

	@Before
	public void setUp() throws Exception {
		server = FlowTestSupport.start();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			// stops the polling timer
			controller.pause().stop().destroy();
		}
		server.stop();
	}

	private Tracker open(Intent intent) {
		// setup() runs create through resume, so polling starts at once.
		controller = Robolectric.buildActivity(Tracker.class, intent).setup();
		return controller.get();
	}

	@Test
	public void signInShowsTheSelectedCarAndThePickerSwitchesCar() {
		Tracker tracker = open(FlowTestSupport.signIn(FlowTestSupport.USER, FlowTestSupport.PASSWORD));
		final AMap map = ((MapView) tracker.findViewById(R.id.mv_tracker)).getMap();
		// The marker is added only when the first poll returns.
		waitUntil("the car's marker", () -> !map.getMarkers().isEmpty());

		// The car list is saved as keyId -> "carNo|terminal"; the selected car (index 0) is polled
		// at once, without re-entering the screen.
		DataPreferences dpf = DataPreferences.getDataPreferences(tracker);
		Map<String, String> cars = dpf.getAccounts("user_cars");
		assertEquals("京A10001|T10001", cars.get("8986001001"));
		assertEquals("京A10002|T10002", cars.get("8986001002"));
		// The saved map's first key is the second car, so selection 0 means 京A10002.
		assertEquals("8986001002", cars.keySet().iterator().next());
		// Sign-in sets the push alias and a single tag, both equal to the user's number.
		assertEquals("13800000001", JPushInterface.getAlias());
		assertEquals(Collections.singleton("13800000001"), JPushInterface.getTags());

		// 京A10002 is offline; its marker carries the offline icon and shows its info window.
		assertCar(tracker, map, "京A10002", R.drawable.ic_car_offline, 39.985, 116.305,
				"42.0 km/h", "2024-04-30 18:00:00", "北京市海淀区中关村大街");
		// car_gps caches "lat,lon,address" under each keyId.
		assertEquals("39.985,116.305,北京市海淀区中关村大街", dpf.getAccounts("car_gps").get("8986001002"));

		// The picker lists the plates; choosing the other car polls that car instead.
		tracker.findViewById(R.id.choice).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("京A10001", ((TextView) row.findViewById(R.id.carChoose)).getText().toString());
		list.performItemClick(row, 1, 1);
		assertFalse(popup.isShowing());
		// The chosen row index is saved as the selection.
		assertEquals(1, dpf.getSelectCarNo());
		waitUntil("the other car's marker",
				() -> !map.getMarkers().isEmpty() && "京A10001".equals(map.getMarkers().get(0).getTitle()));

		// 京A10001 is online at speed 0: the stopped icon. Both positions stay cached.
		assertCar(tracker, map, "京A10001", R.drawable.ic_car_stop, 39.909, 116.425,
				"0.0 km/h", "2024-05-01 08:35:00", "北京市东城区建国门内大街");
		assertEquals(2, dpf.getAccounts("car_gps").size());
	}

	@Test
	public void aCarListArrivingLateFillsThePickerAndIsPolledOnceTheScreenIsBack() {
		Intent intent = FlowTestSupport.signIn(FlowTestSupport.USER, FlowTestSupport.PASSWORD);
		// the saved choice is a third car, which the account no longer has
		DataPreferences.getDataPreferences(RuntimeEnvironment.getApplication()).setSelectCarNo(2);
		controller = Robolectric.buildActivity(Tracker.class, intent).create().start().resume();
		Tracker tracker = controller.get();
		// the picker, opened before the list arrives, is empty
		tracker.findViewById(R.id.choice).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Before the list arrives, the picker has zero rows.
		assertEquals(0, ((ListView) popup.getContentView().findViewById(R.id.lvGroup)).getAdapter().getCount());
		popup.dismiss();

		// the screen is left before the list arrives, and polls the first car when it is back
		controller.pause().stop();
		DataPreferences dpf = DataPreferences.getDataPreferences(tracker);
		waitUntil("the car list", () -> dpf.getAccounts("user_cars") != null);
		// Two cars give indices 0 and 1, so the saved 2 is reset to 0 when the list arrives.
		assertEquals(0, dpf.getSelectCarNo());
		// Coming back on screen starts polling for car 0.
		controller.restart().resume();
		AMap map = ((MapView) tracker.findViewById(R.id.mv_tracker)).getMap();
		waitUntil("the car's marker", () -> !map.getMarkers().isEmpty());
		assertEquals("京A10002", map.getMarkers().get(0).getTitle());
		tracker.findViewById(R.id.choice).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(2, ((ListView) popup.getContentView().findViewById(R.id.lvGroup)).getAdapter().getCount());
	}

	@Test
	public void anEmptyAddressShowsAnEmptyLineOnTrackerAndHistory() {
		Tracker tracker = open(FlowTestSupport.signIn("13900000000", "Guest@2024"));
		AMap map = ((MapView) tracker.findViewById(R.id.mv_tracker)).getMap();
		waitUntil("the car's marker", () -> !map.getMarkers().isEmpty());
		assertCar(tracker, map, "粤C90001", R.drawable.ic_car_online, 22.271, 113.5767,
				"60.0 km/h", "2024-05-01 09:00:00", "");
		// An empty address leaves a trailing comma, as in "lat,lon,".
		assertEquals("22.271,113.5767,", DataPreferences.getDataPreferences(tracker).getAccounts("car_gps").get("8986009001"));

		// History draws the cached position on opening, and again when the car picker closes
		tracker.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		((ViewGroup) tracker.findViewById(R.id.composer_buttons_wrapper)).getChildAt(1).performClick();
		History history = FlowTestSupport.open(History.class, shadowOf(tracker).getNextStartedActivity());
		AMap historyMap = ((MapView) history.findViewById(R.id.mv_history)).getMap();
		assertEmptyAddress(historyMap);
		// Opening and then dismissing the picker redraws the cached position.
		history.findViewById(R.id.choice).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		assertEmptyAddress(historyMap);
	}

	private static void assertEmptyAddress(AMap map) {
		Marker marker = map.getMarkers().get(0);
		assertEquals("", marker.getSnippet());
		assertSame(marker, map.getInfoWindowMarker());
		assertEquals("", text(map.getInfoWindowView(), R.id.location));
	}

	private static void assertCar(Tracker tracker, AMap map, String plate, int icon, double lat,
			double lon, String speed, String time, String address) {
		// Exactly one marker, so switching cars replaces the previous car's marker.
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals(plate, marker.getTitle());
		assertTrue(marker.getIcon().getBitmap()
				.sameAs(BitmapFactory.decodeResource(tracker.getResources(), icon)));
		// the map's offset coordinates lie near the reported ones; the camera centres on them
		assertEquals(lat, marker.getPosition().latitude, 0.01);
		assertEquals(lon, marker.getPosition().longitude, 0.01);
		// The camera targets the marker's own offset position exactly, not the reported one.
		assertEquals(marker.getPosition().latitude, map.getCameraTarget().latitude, 0);
		assertEquals(15, map.getCameraZoom(), 0);
		assertSame(marker, map.getInfoWindowMarker());
		View window = map.getInfoWindowView();
		assertEquals(plate, text(window, R.id.title));
		assertEquals(speed, text(window, R.id.speed));
		assertEquals(time, text(window, R.id.locationdate));
		assertEquals(address, text(window, R.id.location));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOpensTheScreensAndBackAsksBeforeLeaving() {
		// a user without cars: the map stays empty with the no-car message
		DataPreferences.getDataPreferences(RuntimeEnvironment.getApplication()).setUserName("13700000009");
		Tracker tracker = open(new Intent(RuntimeEnvironment.getApplication(), Tracker.class));
		waitUntil("the no-car message", () -> "您账户下暂无车辆".equals(ShadowToast.getTextOfLatestToast()));
		AMap map = ((MapView) tracker.findViewById(R.id.mv_tracker)).getMap();
		assertTrue(map.getMarkers().isEmpty());

		ViewGroup items = (ViewGroup) tracker.findViewById(R.id.composer_buttons_wrapper);
		View menu = tracker.findViewById(R.id.composer_buttons_show_hide_button);
		// an item counts only while the menu is open
		items.getChildAt(1).performClick();
		assertNull(shadowOf(tracker).getNextStartedActivity());
		// Child 0 opens no screen. i runs from 1 to 4, so i%4 visits 1, 2, 3 and then 0.
		Class<?>[] screens = { null, History.class, AlarmList.class, Setting.class };
		for (int i = 1; i <= 4; i++) {
			menu.performClick();
			assertEquals(View.VISIBLE, items.getChildAt(i % 4).getVisibility());
			items.getChildAt(i % 4).performClick();
			Intent next = shadowOf(tracker).getNextStartedActivity();
			if (screens[i % 4] == null) {
				assertNull(next);
			} else {
				assertEquals(screens[i % 4].getName(), next.getComponent().getClassName());
			}
		}

		// back: cancel stays, confirm leaves
		tracker.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// exitBtn1 is the cancel button and exitBtn0 the confirm button.
		dialog.findViewById(R.id.exitBtn1).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(tracker.isFinishing());
		tracker.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exitBtn0).performClick();
		assertTrue(tracker.isFinishing());
	}
}
