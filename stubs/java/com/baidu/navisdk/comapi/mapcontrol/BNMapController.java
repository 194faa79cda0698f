// Stand-in for the map SDK's map controller: keeps observers, maps screen to map points.
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapController;
import java.util.ArrayList;
import java.util.List;

public class BNMapController {
	private static final BNMapController INSTANCE = new BNMapController();
	public final List<BNMapObserver> observers = new ArrayList<>();
	private final MapController mapController = new MapController();

	public static BNMapController getInstance() { return INSTANCE; }
	public MapController getMapController() { return mapController; }

	public void addObserver(BNMapObserver o) { if (!observers.contains(o)) observers.add(o); }
	public void deleteObserver(BNMapObserver o) { observers.remove(o); }

	/** No map is drawn: screen point (x, y) is map point (longitudeE6 x, latitudeE6 y). */
	public GeoPoint getGeoPosByScreenPos(int x, int y) { return new GeoPoint(x, y); }

	/** The host reports a map gesture (a BNMapObserver event) to every observer. */
	public void notifyObservers(int event, Object arg) {
		for (BNMapObserver o : observers) o.update(event, arg);
	}
}
