// Stand-in for the Baidu Location SDK's LocationClientOption: the settings are accepted and ignored
// (LocationClient always asks Android for fixes every 1000 ms, the app's scan span).
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean open) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
