package com.zendetro.r2.zsjt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.zendetro.r2.FlowTestSupport;
import com.zendetro.r2.zsjt.utils.TimeUtil;
import com.zendetro.tsp.wheelview.WheelView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Track history: the date-time wheel picker, the track query drawn on the map from the stub
 * server's points, and the range rules checked before the query.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFlowTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = FlowTestSupport.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Signs in, waits on Tracker for the car's marker (so its position is cached), opens History. */
	private History openHistory() {
		Tracker tracker = FlowTestSupport.open(Tracker.class,
				FlowTestSupport.signIn(FlowTestSupport.USER, FlowTestSupport.PASSWORD));
		AMap trackerMap = ((MapView) tracker.findViewById(R.id.mv_tracker)).getMap();
		// Waiting for the marker lets Tracker cache the car's position, which History then shows.
		FlowTestSupport.waitUntil("the car's marker", () -> !trackerMap.getMarkers().isEmpty());
		// This opens the composer menu. Its second child starts History.
		tracker.findViewById(R.id.composer_buttons_show_hide_button).performClick();
		((ViewGroup) tracker.findViewById(R.id.composer_buttons_wrapper)).getChildAt(1).performClick();
		Intent intent = shadowOf(tracker).getNextStartedActivity();
		assertEquals(History.class.getName(), intent.getComponent().getClassName());
		return FlowTestSupport.open(History.class, intent);
	}

	private static AMap map(History history) {
		return ((MapView) history.findViewById(R.id.mv_history)).getMap();
	}

	private static String text(History history, int id) {
		return ((TextView) history.findViewById(id)).getText().toString();
	}

	/** Opens the picker from a time button; the wheels are year, month, day, hour, minute. */
	private static WheelView[] openPicker(History history, int button) {
		history.findViewById(button).performClick();
		// Idling the looper lets the picker dialog show before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WheelView[] wheels = new WheelView[5];
		// This order must match the item order in pick.
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.mins };
		for (int i = 0; i < ids.length; i++) {
			wheels[i] = (WheelView) dialog.findViewById(ids[i]);
		}
		return wheels;
	}

	/** Picks a time with the wheels (items as the app counts them) and confirms with "sure". */
	private static void pick(History history, int button, int year, int month, int day, int hour, int minute) {
		WheelView[] wheels = openPicker(history, button);
		// The year counts from 2000, month and day from 0, and hour and minute as they are. For
		// example, 2024-05-01 09:00 becomes items 24, 4, 0, 9, 0.
		int[] items = { year - 2000, month - 1, day - 1, hour, minute };
		for (int i = 0; i < items.length; i++) {
			wheels[i].setCurrentItem(items[i]);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_datetime_sure).performClick();
		// Confirming must close the dialog.
		assertFalse(dialog.isShowing());
	}

	/** Drags a wheel by a finger move of dy pixels, slowly (no fling), and lets it settle. */
	private static void drag(WheelView wheel, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// There are four moves, 200 ms apart, each a quarter of dy, so the finger travels
			// slowly.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, y + dy * i / 4f, 0));
		}
		// A last move at the same spot after a long pause brings the speed at release close to
		// zero, so the wheel does not fling.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
		// The looper is advanced one second so the wheel can settle on an item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int itemHeight(WheelView wheel) {
		// This helper assumes five items are visible on a wheel.
		return wheel.getHeight() / 5;
	}

	@Test
	public void wheelPickerWritesTheScrolledDateIntoTheBeginField() throws Exception {
		History history = openHistory();
		WheelView[] w = openPicker(history, R.id.data_btn1);
		// The years run from 2000 to 2100 inclusive, which gives 101 items.
		assertEquals(101, w[0].getAdapter().getItemsCount());
		assertEquals("2000", w[0].getAdapter().getItem(0));
		assertEquals("2100", w[0].getAdapter().getItem(100));
		assertEquals("05", w[4].getAdapter().getItem(5));
		assertTrue(itemHeight(w[1]) > 0);

		w[0].setCurrentItem(24);
		w[1].setCurrentItem(0);
		// Day 31 (item 30) is selected, so a change to a shorter month has to clamp it.
		w[2].setCurrentItem(30);
		assertEquals(31, w[2].getAdapter().getItemsCount());
		// a finger moving up by one item turns January into February of the leap year 2024
		drag(w[1], -itemHeight(w[1]));
		assertEquals(1, w[1].getCurrentItem());
		assertEquals(29, w[2].getAdapter().getItemsCount());
		// The day is clamped to the 29th (item 28), the last day of February 2024.
		assertEquals(28, w[2].getCurrentItem());
		// a finger moving down by one item turns 2024 into 2023: February has 28 days
		drag(w[0], itemHeight(w[0]));
		assertEquals(23, w[0].getCurrentItem());
		// The picked date comes out as the 28th, the last day of February 2023.
		assertEquals(28, w[2].getAdapter().getItemsCount());
		w[3].setCurrentItem(8);
		w[4].setCurrentItem(5);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("2023-02-28 08:05", text(history, R.id.et_history_begin));
	}

	/** Picks the car with this plate in the car picker. */
	private static void chooseCar(History history, String plate) {
		history.findViewById(R.id.choice).performClick();
		ListView cars = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lvGroup);
		// Items have the form "plate|id". Of the two cars, this takes the index whose plate
		// matches.
		int position = plate.equals(((String) cars.getItemAtPosition(0)).split("\\|")[0]) ? 0 : 1;
		cars.performItemClick(null, position, 0);
	}

	/** Submits the range and waits for the track; returns the markers, checks the segments. */
	private static List<Marker> queryTrack(History history, int points) {
		AMap map = map(history);
		history.findViewById(R.id.bt_history_submit).performClick();
		// Polylines appear only once the answer has been drawn.
		FlowTestSupport.waitUntil("the track", () -> !map.getPolylines().isEmpty());
		List<Marker> markers = map.getMarkers();
		List<PolylineOptions> lines = map.getPolylines();
		// There is one start marker and one end marker.
		assertEquals(2, markers.size());
		// n points give n - 1 segments, for example 7 points give 6 segments.
		assertEquals(points - 1, lines.size());
		// The start marker and the first segment share the same point object.
		assertSame(markers.get(0).getPosition(), lines.get(0).getPoints().get(0));
		assertSame(markers.get(1).getPosition(), lines.get(points - 2).getPoints().get(1));
		for (int i = 1; i < lines.size(); i++) {
			// Consecutive segments share the point where they join.
			assertSame(lines.get(i - 1).getPoints().get(1), lines.get(i).getPoints().get(0));
		}
		return markers;
	}

	@Test
	public void pickedRangeDrawsTheSelectedCarsTrack() throws Exception {
		History history = openHistory();
		AMap map = map(history);
		// the selected car's position as Tracker cached it
		Marker cached = map.getMarkers().get(0);
		assertTrue(cached.isInfoWindowShown());
		assertTrue(cached.getSnippet().startsWith("北京市"));

		// one range holding both cars' points in the stub's data
		pick(history, R.id.data_btn1, 2024, 4, 30, 17, 0);
		pick(history, R.id.data_btn2, 2024, 5, 1, 9, 0);
		chooseCar(history, "京A10001");
		// seven points with a position (the 08:10 fix at 0,0 is dropped), each marker with its own time
		List<Marker> markers = queryTrack(history, 7);
		Marker start = markers.get(0);
		Marker end = markers.get(1);
		assertEquals("京A10001", start.getTitle());
		assertEquals("time2024-05-01 08:00:00", start.getSnippet());
		assertEquals("time2024-05-01 08:35:00", end.getSnippet());
		// a tap toggles a marker's info window, which shows its time
		assertTrue(end.isInfoWindowShown());
		map.clickMarker(start);
		assertTrue(start.isInfoWindowShown());
		assertEquals("2024-05-01 08:00:00",
				((TextView) map.getInfoWindowView().findViewById(R.id.locationdate)).getText().toString());
		map.clickMarker(start);
		assertFalse(start.isInfoWindowShown());

		chooseCar(history, "京A10002");
		// The same range with the other car redraws the map with 3 points.
		markers = queryTrack(history, 3);
		assertEquals("京A10002", markers.get(0).getTitle());
		assertEquals("time2024-04-30 17:30:00", markers.get(0).getSnippet());
		assertEquals("time2024-04-30 18:00:00", markers.get(1).getSnippet());
	}

	@Test
	public void badRangesAndEmptyAnswersGiveTheirMessages() throws Exception {
		// A span of exactly 24 hours is allowed. The third case below, one minute longer, is
		// refused.
		assertEquals(0, TimeUtil.checkDate("2024-05-01 08:00", "2024-05-02 08:00"));
		History history = openHistory();
		// Each case lists the begin time, the end time and the expected toast.
		String[][] cases = {
				{ "2024-05-01", "2024-05-01 09:00", "时间输入格式不正确" },
				{ "2024-05-01 09:00", "2024-05-01 08:00", "开始时间不能迟于结束时间" },
				{ "2024-05-01 08:00", "2024-05-02 08:01", "时间差不能大于1天" } };
		for (String[] c : cases) {
			((TextView) history.findViewById(R.id.et_history_begin)).setText(c[0]);
			((TextView) history.findViewById(R.id.et_history_end)).setText(c[1]);
			history.findViewById(R.id.bt_history_submit).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// The stub data has no points in this hour.
		pick(history, R.id.data_btn1, 2024, 5, 2, 8, 0);
		pick(history, R.id.data_btn2, 2024, 5, 2, 9, 0);
		history.findViewById(R.id.bt_history_submit).performClick();
		FlowTestSupport.waitUntil("the empty answer",
				() -> "没有查询到数据".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(map(history).getPolylines().isEmpty());
	}
}
