// Stand-in for the map SDK's map engine controller: only handed around.
package com.baidu.nplatform.comapi.map;

public class MapController {
}
