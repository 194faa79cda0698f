// Stand-in for the SDK's route controller a.b: records via points added, the end point set.
package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import java.util.ArrayList;
import java.util.List;

public class b {
	private static final b INSTANCE = new b();
	public final List<GeoPoint> viaPoints = new ArrayList<>();
	public GeoPoint endPoint;

	public static b a() { return INSTANCE; }
	public void a(GeoPoint viaPoint) { viaPoints.add(viaPoint); }
	public void b(GeoPoint endPoint) { this.endPoint = endPoint; }
}
