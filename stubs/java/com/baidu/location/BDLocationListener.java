// Stand-in for the Baidu Location SDK's BDLocationListener: receives location fixes from LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
