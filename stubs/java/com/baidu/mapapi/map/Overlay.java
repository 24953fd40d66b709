// Stand-in for the Baidu Map SDK's Overlay: the base of what is added to the map; nothing is drawn.
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}
