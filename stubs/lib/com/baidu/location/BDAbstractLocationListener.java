// Stand-in for the Baidu location SDK's BDAbstractLocationListener, replacing that library for this
// project: told of each fix LocationClient produces.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
