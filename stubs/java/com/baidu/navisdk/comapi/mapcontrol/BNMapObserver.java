// Stand-in for the map SDK's map gesture observer (arg: the MotionEvent).
package com.baidu.navisdk.comapi.mapcontrol;

public interface BNMapObserver {
	int EVENT_SINGLE_TAP = 1;
	int EVENT_LONG_PRESS = 2;

	void update(int event, Object arg);
}
