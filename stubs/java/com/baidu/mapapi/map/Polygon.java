// Stand-in for the Baidu Map SDK's Polygon: a parking lot's outline on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polygon extends Overlay {

    final List<LatLng> points;

    Polygon(List<LatLng> points) {
        this.points = points;
    }
}
