/*
 * Relays map gestures to its PickPointSubview: a single tap carrying a MotionEvent goes to
 * handleSingleClick, a long press with any argument goes to confirmPendingPick, and other events
 * are dropped.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.MotionEvent;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

/**
 * 地图手势监听: 单击显示点选气泡, 长按确认待定的点
 */
class x implements BNMapObserver {
	private final PickPointSubview subview;

	x(PickPointSubview subview) {
		this.subview = subview;
	}

	@Override
	public void update(int event, Object arg) {
		if (event == EVENT_SINGLE_TAP && arg instanceof MotionEvent) {
			subview.handleSingleClick((MotionEvent) arg);
		} else if (event == EVENT_LONG_PRESS) {
			subview.confirmPendingPick();
		}
	}
}
