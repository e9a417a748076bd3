/*
 * Turns rotation-vector sensor events into rounded pitch, roll and azimuth in degrees, drops small
 * changes, feeds each axis through a smoothing queue, and notifies a listener at most once every
 * 500 ms. Events arrive only between enable and disable. Each event passes through
 * getRotationMatrixFromVector, SensorManager.getOrientation and toRoundedDegrees before the change
 * check. The last accepted angles are shared with isGroundParallel and getCurrentAngle, and when
 * pitch and roll are both near level the listener gets onGroundParalleled instead of the angles.
 */
package com.linecorp.foodcam.android.camera.controller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.linecorp.foodcam.android.infra.exceptions.AssertException;
import com.linecorp.foodcam.android.infra.log.LogObject;
import com.linecorp.foodcam.android.infra.log.LogTag;

import unnamed.FloatRingQueue;

public class RotationController implements SensorEventListener {

    final private static LogObject LOG = LogTag.LOG_CAMERA;

    public interface RotationListener {
        void onRotationChanged(float[] angles);

        void onGroundParalleled();
    }

    private final RotationListener listener;
    private final SensorManager sensorManager;
    private final Sensor sensor;

    public RotationController(Context context, RotationListener listener) {
        AssertException.assertNotNull(listener);
        this.listener = listener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

    }

    public void enable() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void disable() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Sixteen entries, so getRotationMatrixFromVector fills the 4x4 form, which getOrientation
     * accepts.
     */
    private float[] rotationMatrix = new float[16];
    private FloatRingQueue[] smoothers = new FloatRingQueue[3];
    private float smoothedPitch;
    private float smoothedRoll;
    private float smoothedAzimuth;

    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    public static final int AXIS_Z = 2;

    /**
     * Holds the last accepted angles in the order pitch, roll, azimuth. It starts at zero, so a
     * first reading within one degree of zero on every axis is dropped.
     */
    private float[] angles = new float[3];

    {
        smoothers[0] = new FloatRingQueue(this, 5, null);
        smoothers[1] = new FloatRingQueue(this, 5, null);
        smoothers[2] = new FloatRingQueue(this, 5, null);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Calculate the rotation matrix from the rotation vector
        getRotationMatrixFromVector(rotationMatrix, event.values);

        // Get the device orientation (in angles) from the rotation matrix
        float[] rotationAngles = new float[3];
        // getOrientation puts azimuth at index 0, pitch at 1 and roll at 2, which is why pitch is
        // read at AXIS_Y and azimuth at AXIS_X.
        SensorManager.getOrientation(rotationMatrix, rotationAngles);

        float pitch = toRoundedDegrees(rotationAngles[AXIS_Y]);
        float roll = toRoundedDegrees(rotationAngles[AXIS_Z]);
        float azimuth = toRoundedDegrees(rotationAngles[AXIS_X]);

        float[] newAngles = new float[] {
            pitch, roll, azimuth  // pitch: [-90, 90]
                                  // roll: [-180, 180]
                                  // azimuth: [-180, 180]
        };

        // Changes of 1 degree or less are ignored.
        if (Math.abs(angles[0] - newAngles[0]) > 1 || Math.abs(angles[1] - newAngles[1]) > 1 || Math.abs(angles[2] - newAngles[2]) > 1) {
            // Example: going from [10, 3, 90] to [11, 3, 91] changes every axis by exactly 1, so
            // the event returns early, while [10, 3, 92] is accepted because azimuth moved by 2.
            angles = newAngles;
        } else {
            return;
        }

        // Because angles is in pitch, roll, azimuth order, the smoother at AXIS_X collects pitch,
        // AXIS_Y collects roll and AXIS_Z collects azimuth, which matches the averages read back
        // below.
        smoothers[AXIS_X].add(angles[AXIS_X]);
        smoothers[AXIS_Y].add(angles[AXIS_Y]);
        smoothers[AXIS_Z].add(angles[AXIS_Z]);

        pitch = average(smoothers[AXIS_X]);
        roll = average(smoothers[AXIS_Y]);
        azimuth = average(smoothers[AXIS_Z]);

        smoothedPitch = pitch;
        smoothedRoll = roll;
        smoothedAzimuth = azimuth;

        // lastUpdateTime starts at 0, so the first accepted event notifies at once. Later accepted
        // events inside the 500 ms window update the smoothed fields but notify nothing, and the
        // listener receives newAngles, the rounded values before smoothing.
        if (System.currentTimeMillis() - lastUpdateTime >= 500) {
            lastUpdateTime = System.currentTimeMillis();

            if (isGroundParallel())
                listener.onGroundParalleled();
            else
                listener.onRotationChanged(newAngles);
        }
    }

    long lastUpdateTime = 0;

    private boolean isGroundParallel() {
        // True when pitch (index 0) and roll (index 1) of the last accepted angles both lie within
        // 5 degrees of level, whatever the azimuth.
        return Math.abs(angles[AXIS_X]) <= 5 && Math.abs(angles[AXIS_Y]) <= 5;
    }

    /** [0,90] */
    public int getCurrentAngle() {
        // Absolute pitch truncated to int, and pitch from getOrientation stays within [-90, 90].
        return (int) Math.abs(angles[AXIS_X]);
    }

    private float average(FloatRingQueue smoother) {
        float v = 0;
        for (float f : smoother) {
            v += f;
        }
        return v / smoother.size();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private float toRoundedDegrees(float radians) {
        // Math.round on a double yields a long that is widened to float, so 0.5 rad (28.65°)
        // becomes 29.
        return Math.round(Math.toDegrees(radians));
    }

    /**
     * Updates the rotation matrix [R] from the estimated rotation vector.
     * 
     * @param R the 3x3 or 4x4 matrix to be updated
     * @param rotationVector the customized rotation vector
     */
    public static void getRotationMatrixFromVector(float[] R, float[] rotationVector) {
        // Reads the vector as a quaternion with x, y and z in the first three values. When no
        // fourth value is given, the scalar part is rebuilt as sqrt(1 - x² - y² - z²) and clamped
        // to 0 if rounding makes it negative. Example: a zero vector gives q0 = 1 and an identity
        // matrix.
        float q0;
        float q1 = rotationVector[0];
        float q2 = rotationVector[1];
        float q3 = rotationVector[2];

        if (rotationVector.length >= 4) {
            q0 = rotationVector[3];
        } else {
            q0 = 1 - q1 * q1 - q2 * q2 - q3 * q3;
            q0 = (q0 > 0) ? (float) Math.sqrt(q0) : 0;
        }

        float sq_q1 = 2 * q1 * q1;
        float sq_q2 = 2 * q2 * q2;
        float sq_q3 = 2 * q3 * q3;
        float q1_q2 = 2 * q1 * q2;
        float q2_q3 = 2 * q2 * q3;
        float q1_q3 = 2 * q1 * q3;
        float q0_q1 = 2 * q0 * q1;
        float q0_q2 = 2 * q0 * q2;
        float q0_q3 = 2 * q0 * q3;

        // A 9-entry array gets a row-major 3x3 matrix. A 16-entry array gets the same rotation in
        // 4x4 form with zero translation and R[15] = 1. Any other length leaves R untouched.
        if (R.length == 9) {
            R[0] = 1 - sq_q2 - sq_q3;
            R[1] = q1_q2 - q0_q3;
            R[2] = q1_q3 + q0_q2;

            R[3] = q1_q2 + q0_q3;
            R[4] = 1 - sq_q1 - sq_q3;
            R[5] = q2_q3 - q0_q1;

            R[6] = q1_q3 - q0_q2;
            R[7] = q2_q3 + q0_q1;
            R[8] = 1 - sq_q1 - sq_q2;
        } else if (R.length == 16) {
            R[0] = 1 - sq_q2 - sq_q3;
            R[1] = q1_q2 - q0_q3;
            R[2] = q1_q3 + q0_q2;
            R[3] = 0.0f;

            R[4] = q1_q2 + q0_q3;
            R[5] = 1 - sq_q1 - sq_q3;
            R[6] = q2_q3 - q0_q1;
            R[7] = 0.0f;

            R[8] = q1_q3 - q0_q2;
            R[9] = q2_q3 + q0_q1;
            R[10] = 1 - sq_q1 - sq_q2;
            R[11] = 0.0f;

            R[12] = R[13] = R[14] = 0.0f;
            R[15] = 1.0f;
        }
    }

}
