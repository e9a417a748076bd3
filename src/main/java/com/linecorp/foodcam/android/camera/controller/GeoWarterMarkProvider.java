/*
 * Picks a watermark bitmap for a device location by measuring the great-circle distance from that
 * location to each WarterMarkType's coordinates, and can also decode a fixed street watermark.
 * recommandWarterMark relies on distanceKm for its range test, then reverse-geocodes the same
 * location and only logs the addresses, so the returned bitmap depends on the type match alone.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.linecorp.foodcam.android.camera.model.WarterMarkType;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoWarterMarkProvider {

    public Bitmap recommandWarterMark(Context context, Location location) {
        // DEFAULT01 is kept when no type's range contains the location.
        WarterMarkType nearestType = WarterMarkType.DEFAULT01;
        for (WarterMarkType type : WarterMarkType.values()) {
            double distance = distanceKm(type.latitude, type.longitude, location.getLatitude(), location.getLongitude());
            // the last mark within its own range wins
            if (distance < type.distance) {
                nearestType = type;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), nearestType.resourceId);

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            // An IOException is printed and leaves addresses null, so the logging loop below is
            // skipped.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null) {
            for (Address address : addresses) {
                Log.e("devuser", address.toString());
            }
        }
        return bitmap;
    }

    /**
     * Uses the spherical law of cosines on a sphere with the earth's mean radius. Example: two
     * equator points one degree of longitude apart give acos(cos 1°) = 0.01745 rad, times 6371 ≈
     * 111.2 km, and identical points give acos(1) = 0.
     */
    public static double distanceKm(double latitude1, double longitude1, double latitude2, double longitude2) {

        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dlong = Math.toRadians(longitude2 - longitude1);

        // earth mean radius = 6371 km
        return 6371 * Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dlong));
    }

    public Bitmap getStreetMark(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), WarterMarkType.ADDRESS_01.resourceId);
    }

}
