/*
 * Robolectric tests of PickPointSubview driven through map events. setUp resets the singleton
 * state the subview touches and builds the subview inside a FrameLayout. Each test then sends taps
 * or long presses through BNMapController's observers and checks the bubble, the route points, the
 * state-machine commands and the styled resources.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import static com.baidu.navisdk.comapi.mapcontrol.BNMapObserver.EVENT_LONG_PRESS;
import static com.baidu.navisdk.comapi.mapcontrol.BNMapObserver.EVENT_SINGLE_TAP;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.a.c;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickPointSubviewTest {
	private final BNMapController map = BNMapController.getInstance();
	private final com.baidu.navisdk.ui.routeguide.a.b route = com.baidu.navisdk.ui.routeguide.a.b.a();
	private Activity activity;
	private FrameLayout container;
	private PickPointSubview subview;
	private TextView bubble;

	/**
	 * Singletons keep their state across tests, so the observers, via and end points, FSM
	 * commands, the lCalls and mCalls fields and the pick type are cleared before a new subview
	 * registers.
	 */
	@Before
	public void setUp() {
		map.observers.clear();
		route.viaPoints.clear();
		route.endPoint = null;
		RouteGuideFSM.getInstance().commands.clear();
		c.a().lCalls = c.a().mCalls = 0;
		RGCacheStatus.sPickPointType = 0;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		subview = new PickPointSubview(activity, container, new b() {});
		// Child 1 of the container is taken as the bubble; child 0 is the panel whose visibility
		// is checked.
		bubble = (TextView) container.getChildAt(1);
		subview.d();
	}

	/**
	 * Builds an ACTION_UP MotionEvent at (x, y) and notifies the map observers, so a single tap
	 * reaches handleSingleClick and a long press reaches confirmPendingPick.
	 */
	private void send(int event, int x, int y) {
		map.notifyObservers(event, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void showTapHideRelease() {
		View view = container.getChildAt(0);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(4, a.b().lastB);
		assertEquals(1, map.observers.size());
		int[] ids = {R.string.nsdk_string_rg_pick_point, R.string.nsdk_string_rg_pick_via_point,
				R.string.nsdk_string_rg_pick_end_point};
		// Types 0, 1 and 2 select the generic, via and end point labels; for type 2, the tap at
		// (12, 20) must set that label and tag the bubble with GeoPoint(12, 20).
		for (int type = 0; type < 3; type++) {
			RGCacheStatus.sPickPointType = type;
			send(EVENT_SINGLE_TAP, 10 + type, 20);
			assertEquals(View.VISIBLE, bubble.getVisibility());
			assertEquals(activity.getString(ids[type]), bubble.getText().toString());
			assertEquals(new GeoPoint(10 + type, 20), bubble.getTag());
		}
		subview.e();
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertEquals(3, a.b().lastB);
		// release must remove both children and unregister the observer.
		subview.release();
		assertEquals(0, container.getChildCount());
		assertTrue(map.observers.isEmpty());
	}

	@Test
	public void confirmAndBack() {
		RGCacheStatus.sPickPointType = 1;
		send(EVENT_SINGLE_TAP, 1, 2);
		// With type 1, the confirm button adds the tapped point as a via point.
		container.findViewById(R.id.btn_confirm_pickpoint).performClick();
		assertEquals(asList(new GeoPoint(1, 2)), route.viaPoints);
		RGCacheStatus.sPickPointType = 2;
		send(EVENT_SINGLE_TAP, 3, 4);
		// With type 2, a long press after the tap sets the end point.
		send(EVENT_LONG_PRESS, 3, 4);
		assertEquals(new GeoPoint(3, 4), route.endPoint);
		send(EVENT_SINGLE_TAP, 5, 6);
		// A tap is left pending and then back is pressed: expects one 返回 command, lCalls and
		// mCalls at 1 over the whole test, and the bubble GONE.
		container.findViewById(R.id.btn_pickpoint_back).performClick();
		assertEquals(asList("[返回]按钮点击"), RouteGuideFSM.getInstance().commands);
		assertEquals(asList(1, 1), asList(c.a().lCalls, c.a().mCalls));
		assertEquals(View.GONE, bubble.getVisibility());
	}

	@Test
	public void dayAndNightStyle() {
		// Day and night each set the title color, the card backgrounds and the back icon resource,
		// which res and shadowOf read back.
		for (boolean day : new boolean[] {true, false}) {
			subview.applyDayStyle(day);
			int card = day ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
					: R.drawable.nsdk_drawable_common_bg_prj_card_night;
			assertEquals(day ? 0xff333333 : 0xffb2bdc1,
					((TextView) container.findViewById(R.id.pickpoint_title_tv)).getCurrentTextColor());
			assertEquals(asList(card, card, card, day ? R.drawable.nsdk_drawable_common_ic_map_back
					: R.drawable.nsdk_drawable_common_ic_map_back_night), asList(res(R.id.btn_pickpoint_back),
					res(R.id.btn_confirm_pickpoint), res(R.id.pickpoint_title_layout),
					shadowOf(((ImageView) container.findViewById(R.id.btn_pickpoint_back)).getDrawable())
							.getCreatedFromResId()));
		}
	}

	private int res(int viewId) {
		return shadowOf(container.findViewById(viewId).getBackground()).getCreatedFromResId();
	}
}
