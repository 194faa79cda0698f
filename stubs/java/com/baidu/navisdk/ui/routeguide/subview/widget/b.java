// Stand-in for the SDK's point bubble widget.b: a TextView with the text, tagged with the point.
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapController;

public class b {
	private final TextView view;
	public boolean flag;
	public MapController mapController;

	public b(Activity activity) {
		view = new TextView(activity);
		view.setVisibility(View.GONE);
	}

	public void a(boolean flag) { this.flag = flag; }
	public void a(MapController mapController) { this.mapController = mapController; }
	public View d() { return view; }

	/** Shows the text at the point; the other arguments (roles unknown) are ignored. */
	public void a(GeoPoint point, String text, Object arg2, int arg3, boolean arg4, Object arg5) {
		view.setTag(point);
		view.setText(text);
		view.setVisibility(View.VISIBLE);
	}

	public boolean b() { return view.getVisibility() == View.VISIBLE; }
	public void c() { view.setVisibility(View.GONE); }
	public GeoPoint a() { return (GeoPoint) view.getTag(); }
}
