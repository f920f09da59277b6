// Stand-in for the Baidu location SDK's BDLocationListener, with exactly the method the app overrides.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
