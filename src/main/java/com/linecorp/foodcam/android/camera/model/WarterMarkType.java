/*
 * Lists the watermark images, each with a drawable id, a latitude and longitude, and a distance
 * value; entries without a location use zeros for all three numbers.
 */
package com.linecorp.foodcam.android.camera.model;

import com.linecorp.foodcam.android.R;

public enum WarterMarkType {
    DEFAULT01(R.drawable.watermark_01, 0,0,0),
    SEOHYUN_01(R.drawable.watermark_01_cost, 37.3848164, 127.1230969, 2.0),
    ADDRESS_01(R.drawable.watermark_test_back,0,0,0);
    private WarterMarkType(int resourceId, double latitude, double longitude, double distance) {
        this.resourceId = resourceId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }
    public int resourceId;
    public double latitude;  //위도
    public double longitude; //경도
    public double distance;
}
