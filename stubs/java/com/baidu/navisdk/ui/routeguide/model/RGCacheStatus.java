// Stand-in for the SDK's status cache: point kind picked (0 any, 1 via, 2 end).
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {
	public static int sPickPointType;
}
