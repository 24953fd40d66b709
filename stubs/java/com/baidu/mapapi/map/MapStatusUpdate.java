// Stand-in for the Baidu Map SDK's MapStatusUpdate: holds the MapStatus to move to.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
