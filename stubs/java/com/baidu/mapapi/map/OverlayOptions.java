// Stand-in for the Baidu Map SDK's OverlayOptions: the base of the options BaiduMap.addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
