// Stand-in for the Baidu location SDK's LocationClientOption, replacing that library for this project.
// LocationClient reads openGps (whether the GPS provider is asked), isNeedAddress (whether a city is
// looked up) and autoNotify (whether each later fix is delivered too, until stop()); the other settings
// change nothing, since the device's own fixes need none of them.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean isNeedAddress;
    boolean openGps;
    boolean autoNotify;

    public void setLocationMode(LocationMode mode) { }

    public void setCoorType(String type) { }

    public void setScanSpan(int span) { }

    public void setIsNeedAddress(boolean need) { isNeedAddress = need; }

    public void setIsNeedLocationDescribe(boolean need) { }

    public void setNeedDeviceDirect(boolean need) { }

    public void setLocationNotify(boolean notify) { }

    public void setIgnoreKillProcess(boolean ignore) { }

    public void setIsNeedLocationPoiList(boolean need) { }

    public void SetIgnoreCacheException(boolean ignore) { }

    /**
     * Ignored, unlike the Baidu SDK, which relocates every span of 1000+ ms.
     */
    public void setOpenGps(boolean open) { openGps = open; }

    public void setIsNeedAltitude(boolean need) { }

    public void setOpenAutoNotifyMode() { autoNotify = true; }
}
