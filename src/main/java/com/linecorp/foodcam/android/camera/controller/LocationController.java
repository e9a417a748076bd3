/*
 * Wraps a Google Play services client configured with the fused location API, and registers this
 * instance for the client's callbacks so that the connected flag follows connect, suspend and
 * failure events. Callers call connect before asking for the last known location and call
 * disconnect when done. getLastLocation may return null.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

public class LocationController implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    final private GoogleApiClient apiClient;
    private boolean connected;

    public LocationController(Context context) {
        // The client is only built here. Connecting starts in connect, which runs asynchronously
        // and reports back through onConnected or onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        connected = true;
        LOG.warn("connected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        connected = false;
        LOG.warn("suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        connected = false;
        LOG.warn("failed");
    }

    @Nullable
    public Location getLastLocation() {
        // Reads from the fused provider through the shared client, which must have been connected
        // through connect first.
        return LocationServices.FusedLocationApi.getLastLocation(apiClient);
    }

    public void connect() {
        apiClient.connect();
    }

    public void disconnect() {
        apiClient.disconnect();
    }

    private static final LogObject LOG = LogTag.LOG_CAMERA;
}
