/*
 * Turns motion sensor readings into pitch and roll in degrees and a 0 to 100 steadiness score, and
 * publishes them on the event bus. Bus events received by the inner handler start and stop sensing
 * and set display rotation, level offsets, level thresholds, the stability delay and an enabled
 * flag. While started, readings arrive on a dedicated handler thread and are throttled to one per
 * 100 ms. Each accepted reading is converted to a rotation matrix, remapped for the display
 * rotation and turned into angles. It then posts a levelness event and a motion event, and the
 * producers hand the latest values to new subscribers.
 */
package com.cyvaren.mobile.sdk.imaging;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.dagger.ActivityScope;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.event.DisplayRotation;
import com.cyvaren.mobile.sdk.event.EnabledChangedEvent;
import com.cyvaren.mobile.sdk.event.LevelPitchThresholdEvent;
import com.cyvaren.mobile.sdk.event.LevelRollThresholdEvent;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.event.PitchEvent;
import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.cyvaren.mobile.sdk.event.RollEvent;
import com.cyvaren.mobile.sdk.event.StabilityThresholdEvent;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

@ActivityScope
public class OrientationSensor implements SensorEventListener
{
    /**
     * Angle limits in radians for the flip and tilt logic: 180 and 90 degrees, a 75 degree flip
     * point, a 60 degree tilt start, a 30 degree level limit, and the 15 degree band between tilt
     * start and flip over which roll fades to zero.
     */
    private static final float MAX_ANGLE = (float) Math.toRadians(180);
    private static final float HALF_PI = (float) Math.toRadians(90);
    private static final float FLIP_THRESHOLD = (float) Math.toRadians(75);
    private static final float TILT_THRESHOLD = (float) Math.toRadians(60);
    private static final float LEVEL_THRESHOLD = (float) Math.toRadians(30);
    private static final float TILT_RANGE = (float) Math.toRadians(15);

    private final EventBus _bus;
    /**
     * Guards only start and stop; sensor processing and the producers lock on the instance itself.
     */
    private final Object _lock = new Object();
    private final BusHandler busHandler = new BusHandler();
    private final SensorManager sensorManager;

    private boolean enabled;
    private Sensor primarySensor;
    private Sensor magneticSensor;
    private boolean useRawSensors;
    private boolean started;

    /**
     * Angles from the previous accepted reading, in degrees, taken at the start of each processing
     * call and used for the rates.
     */
    private float previousPitch;
    private float previousRoll;
    private float pitchOffset;
    private float rollOffset;

    /**
     * Radians while a reading is being processed, degrees once it is done; offsets are degrees
     * subtracted before posting, rates are radians per second.
     */
    private float pitch;
    private float roll;
    private float pitchRate;
    private float rollRate;

    private int rotation;
    /**
     * The matrices have 16 entries, so the 4x4 branch of getRotationMatrixFromVector fills them;
     * getOrientation uses only the first three angle slots.
     */
    private float[] remappedMatrix;
    private float[] orientationAngles;
    private float[] rotationMatrix;

    /**
     * Degrees; a value of 45 or more disables that axis in isStable. Both start at 7.
     */
    private float rollThreshold;
    private float pitchThreshold;
    private long lastSampleTime;
    /**
     * Score runs from 0 to 100; the delay runs from 0 to 100, and 0 makes isStableEnough always
     * true.
     */
    private float stabilityScore;
    private int stabilityDelay;
    private boolean hasStableSamples;
    private SensorMode mode;

    private float[] accelerometerValues;
    private float[] magneticValues;
    private Handler sensorHandler;

    /**
     * Registration comes after the defaults and arrays are set, because registering with the bus
     * can call the producers right away, and they read this state.
     */
    @Inject
    public OrientationSensor(EventBus bus, SensorManager sensorManager) {
        remappedMatrix = new float[16];
        pitchThreshold = 7f;
        rollThreshold = 7f;
        rotationMatrix = new float[16];
        orientationAngles = new float[9];
        useRawSensors = false;
        enabled = true;
        rotation = 0;
        mode = SensorMode.AUTO;
        _bus = bus;
        _bus.register(busHandler);
        this.sensorManager = sensorManager;
    }

    /**
     * Builds a rotation matrix from a unit quaternion given as x, y, z and optionally w. For
     * example a zero three-element vector gives w = 1 and the identity matrix.
     */
    private static void getRotationMatrixFromVector(float[] R, float[] rotationVector) {
        float q0;
        float q1 = rotationVector[0];
        float q2 = rotationVector[1];
        float q3 = rotationVector[2];
        // With only three components, w is recovered from the unit-length rule w² = 1 − x² − y² −
        // z².
        if (rotationVector.length == 4)
            q0 = rotationVector[3];
        else {
            q0 = 1 - q1 * q1 - q2 * q2 - q3 * q3;
            // Rounding can push the sum slightly above 1; a negative remainder is taken as 0
            // instead of producing NaN from the square root.
            q0 = (q0 > 0) ? (float) Math.sqrt(q0) : 0;
        }
        float sq_q1 = 2 * q1 * q1;
        float sq_q2 = 2 * q2 * q2;
        float sq_q3 = 2 * q3 * q3;
        float q1_q2 = 2 * q1 * q2;
        float q3_q0 = 2 * q3 * q0;
        float q1_q3 = 2 * q1 * q3;
        float q2_q0 = 2 * q2 * q0;
        float q2_q3 = 2 * q2 * q3;
        float q1_q0 = 2 * q1 * q0;
        // A 9-entry array gets the 3x3 form and a 16-entry array the 4x4 form with a zero
        // translation; arrays of any other length are left untouched.
        if (R.length == 9) {
            R[0] = 1 - sq_q2 - sq_q3;
            R[1] = q1_q2 - q3_q0;
            R[2] = q1_q3 + q2_q0;

            R[3] = q1_q2 + q3_q0;
            R[4] = 1 - sq_q1 - sq_q3;
            R[5] = q2_q3 - q1_q0;

            R[6] = q1_q3 - q2_q0;
            R[7] = q2_q3 + q1_q0;
            R[8] = 1 - sq_q1 - sq_q2;
        } else if (R.length == 16) {
            R[0] = 1 - sq_q2 - sq_q3;
            R[1] = q1_q2 - q3_q0;
            R[2] = q1_q3 + q2_q0;
            R[3] = 0.0f;

            R[4] = q1_q2 + q3_q0;
            R[5] = 1 - sq_q1 - sq_q3;
            R[6] = q2_q3 - q1_q0;
            R[7] = 0.0f;

            R[8] = q1_q3 - q2_q0;
            R[9] = q2_q3 + q1_q0;
            R[10] = 1 - sq_q1 - sq_q2;
            R[11] = 0.0f;

            R[12] = R[13] = R[14] = 0.0f;
            R[15] = 1.0f;
        }
    }

    /**
     * Checks started both outside and inside the lock so concurrent or repeated calls register the
     * listener only once.
     */
    private void start() {
        if (!started) {
            synchronized (_lock) {
                if (!started) {
                    started = true;
                    primarySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                    // Falls back to accelerometer plus magnetometer when no rotation vector sensor
                    // exists or raw mode is selected; processSensorEvent then accepts only those
                    // two types.
                    if ((primarySensor == null) || (mode == SensorMode.RAW)) {
                        useRawSensors = true;
                        primarySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    }
                    // A new thread is created on every start so sensor callbacks run off the
                    // caller's thread; stop ends its looper.
                    HandlerThread sensorThread = new HandlerThread("Sensors");
                    sensorThread.start();
                    sensorHandler = new Handler(sensorThread.getLooper());
                    sensorManager.registerListener(this, primarySensor, getSensorDelay(), sensorHandler);
                    if (useRawSensors) {
                        // The magnetometer is registered at the UI rate while the primary sensor
                        // uses getSensorDelay.
                        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI, sensorHandler);
                    }
                }
            }
        }
    }

    /**
     * On a Nexus 5 running Android M or later the game rate is used; every other device asks for
     * the fastest rate.
     */
    private static int getSensorDelay()
    {
        boolean useGameRate = Build.MODEL.equalsIgnoreCase("Nexus 5") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        return useGameRate ? SensorManager.SENSOR_DELAY_GAME : SensorManager.SENSOR_DELAY_FASTEST;
    }

    /**
     * Unregisters this listener from all sensors at once, then ends the handler thread's looper.
     */
    private void stop() {
        if (started) {
            synchronized (_lock) {
                if (started) {
                    sensorManager.unregisterListener(this);
                    stopLooper();
                    started = false;
                }
            }
        }
    }

    /**
     * quitSafely, from API 18, still delivers messages already due before stopping; quit drops
     * everything pending.
     */
    private void stopLooper()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            quitLooperSafely();
        } else {
            quitLooper();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void quitLooperSafely()
    {
        sensorHandler.getLooper().quitSafely();
    }

    private void quitLooper()
    {
        sensorHandler.getLooper().quit();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // When disabled, readings are dropped before processing, so angles, rates and posted
        // events stay frozen.
        if (!enabled) {
            return;
        }
        processSensorEvent(event.sensor, event.values);
    }

    /**
     * Process current sensor event to calc current device orientation
     *
     * @param sensor sensor instance to be processed
     * @param sensorValues values associated with the Sensor.
     */
    public synchronized void processSensorEvent(Sensor sensor, float[] sensorValues) {
        // Ignores sensors that do not belong to the current mode: rotation vector only, or
        // accelerometer and magnetometer only.
        if (useRawSensors ? (sensor.getType() != Sensor.TYPE_ACCELEROMETER && sensor.getType() != Sensor.TYPE_MAGNETIC_FIELD) : sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            return;
        }
        long currentSampleTime = System.currentTimeMillis();
        long dt = currentSampleTime - lastSampleTime;
        // Throttle: readings less than 100 ms after the last accepted one are dropped. The first
        // reading always passes because lastSampleTime starts at 0.
        if (dt < 100)
            return;
        // Stored before the early returns below, so the last posted angles are kept as the
        // previous ones.
        previousPitch = pitch;
        previousRoll = roll;
        if (useRawSensors) {
            switch (sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Copied so that later events cannot change the stored readings.
                    accelerometerValues = sensorValues.clone();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magneticValues = sensorValues.clone();
                    break;
            }
            // A matrix needs both an accelerometer and a magnetometer reading, so nothing is
            // posted until each has arrived once.
            if ((accelerometerValues == null) || (magneticValues == null)) {
                return;
            }
            // getRotationMatrix returns false when it cannot compute a matrix; the reading is then
            // skipped without posting.
            if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues)) {
                return;
            }
        } else {
            getRotationMatrixFromVector(rotationMatrix, sensorValues);
        }
        // remap the axes for the current display rotation
        int axisX = SensorManager.AXIS_X;
        int axisY = SensorManager.AXIS_Y;
        // Natural orientation keeps X and Y. A 90 degree display rotation maps X to Y and Y to −X,
        // and the other cases follow the same pattern.
        switch (rotation) {
            case Surface.ROTATION_90:
                axisX = SensorManager.AXIS_Y;
                axisY = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                axisX = SensorManager.AXIS_MINUS_X;
                axisY = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                axisX = SensorManager.AXIS_MINUS_Y;
                axisY = SensorManager.AXIS_X;
                break;
        }
        SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, orientationAngles);
        // getOrientation returns azimuth, pitch and roll in radians; pitch is negated so that it
        // takes the opposite sign to the platform value.
        pitch = -orientationAngles[1];
        roll = orientationAngles[2];

        // normalize pitch and roll angles
        float absPitch = Math.abs(pitch);
        float absRoll = Math.abs(roll);
        // Folds roll into 0 to 90 degrees for the sideways test, so 170 degrees counts as 10.
        if (absRoll > HALF_PI) {
            absRoll = MAX_ANGLE - absRoll;
        }

        // apply device flip/rotation logic
        boolean flip = absPitch > FLIP_THRESHOLD;
        boolean rotated = absPitch > TILT_THRESHOLD;
        boolean upward = absPitch < LEVEL_THRESHOLD;
        boolean sideways = absRoll > FLIP_THRESHOLD;
        // Pitch above 75 degrees zeroes roll. Pitch between 60 and 75 degrees scales roll down.
        // Roll within 15 degrees of ±90 while pitch is under 30 degrees zeroes pitch.
        if (flip) {
            roll = 0;
        } else if (rotated) {
            // Linear fade across the tilt band: at 67.5 degrees pitch the scale is 1 − 7.5/15 =
            // 0.5. Roll beyond ±90 degrees is scaled around ±180 instead of 0.
            float pitchScale = 1 - (absPitch - TILT_THRESHOLD) / TILT_RANGE;
            if (roll < -HALF_PI) {
                roll = (roll + MAX_ANGLE) * pitchScale - MAX_ANGLE;
            } else if (roll > HALF_PI) {
                roll = (roll - MAX_ANGLE) * pitchScale + MAX_ANGLE;
            } else {
                roll *= pitchScale;
            }
        } else if (sideways && upward) {
            // Held sideways and nearly upright, pitch is treated as level.
            pitch = 0;
        }
        // Rates and the score need a previous accepted reading, so the first sample only sets
        // angles.
        if (lastSampleTime > 0) {
            // Score is the lower of 100 − 200·|rollRate| and 100 − 200·|pitchRate|, floored at 0.
            // For example, rates of 0.1 and 0.3 rad/s give 80 and 40, so the score is 40.
            float dtSec = dt / 1000f;
            // previousRoll is in degrees from the last call, so it is turned back into radians to
            // match roll.
            rollRate = (roll - (float) Math.toRadians(previousRoll)) / dtSec;
            pitchRate = (pitch - (float) Math.toRadians(previousPitch)) / dtSec;
            // calculate stability
            stabilityScore = Math.round(Math.max(Math.min(100 - Math.abs(rollRate) * 200, 100 - Math.abs(pitchRate) * 200), 0));
            hasStableSamples = true;
        }
        // Stored in degrees; these become previousPitch and previousRoll on the next accepted
        // reading.
        pitch = (float) Math.toDegrees(pitch);
        roll = (float) Math.toDegrees(roll);
        lastSampleTime = currentSampleTime;
        // Angles go out in degrees minus the offsets, while the rates go out in radians per
        // second.
        _bus.post(new LevelnessChangedEvent(isStable(), pitch - pitchOffset, roll - rollOffset, pitchRate, rollRate));
        _bus.post(new MotionChanged(isStableEnough(), Math.round(stabilityScore)));
    }

    /**
     * Compares the offset-adjusted angles with the thresholds in degrees. With the default 7, a
     * roll of 5 and a pitch of −3 is stable. A threshold that rounds to 45 or more is replaced by
     * 1000, which turns that axis off.
     */
    public boolean isStable() {
        float maxRollThreshold = (Math.round(rollThreshold) < 45) ? rollThreshold : 1000;
        float maxPitchThreshold = (Math.round(pitchThreshold) < 45) ? pitchThreshold : 1000;
        return (lastSampleTime > 0) && (Math.abs(roll - rollOffset) < maxRollThreshold) && (Math.abs(pitch - pitchOffset) < maxPitchThreshold);
    }

    /**
     * The allowed rate is (100.4 − delay)/200 rad/s on both axes: a delay of 50 allows 0.252 and a
     * delay of 100 allows 0.002. No rate is known before the second accepted reading, so the
     * result stays false until then.
     */
    public boolean isStableEnough() {
        if (stabilityDelay != 0) {
            return hasStableSamples && (Math.abs(rollRate) <= ((100.4 - stabilityDelay) / 200)) && (Math.abs(pitchRate) <= ((100.4 - stabilityDelay) / 200));
        } else {
            return true;
        }
    }

    /**
     * Only read in start; the constructor sets AUTO.
     */
    private enum SensorMode {
        AUTO,
        RAW
    }

    /**
     * Registered on the bus by the constructor; holds every subscriber and producer so this class
     * itself is not a bus subscriber.
     */
    private class BusHandler
    {
        @Subscribe
        public void onSensorControl(PreviewStateChanged event) {
            // The preview state drives sensing: a running preview starts the sensors and anything
            // else stops them.
            if (event.running) start(); else stop();
        }

        @Subscribe
        public void onRotationChanged(DisplayRotation event) {
            rotation = event.rotation;
        }

        @Subscribe
        public void onStabilityDelay(StabilityThresholdEvent event) {
            int delay = event.delay;
            // Out-of-range values throw back into the bus dispatch and leave the previous delay in
            // place.
            if ((delay < 0) || (delay > 100)) throw new KmcRuntimeException(ErrorInfo.KMC_UI_INVALID_STABILITY_DELAY_ARGUMENT);
            stabilityDelay = delay;
        }

        /**
         * Producers lock the outer instance, the same monitor processSensorEvent holds, so they
         * never read a half-updated reading.
         */
        @Produce
        public LevelnessChangedEvent produceOrientation() {
            synchronized (OrientationSensor.this) {
                return new LevelnessChangedEvent(isStable(), pitch - pitchOffset, roll - rollOffset, pitchRate, rollRate);
            }
        }

        @Produce
        public MotionChanged produceStability() {
            synchronized (OrientationSensor.this) {
                return new MotionChanged(isStableEnough(), (int) stabilityScore);
            }
        }

        @Subscribe
        public void onPitchOffset(PitchEvent event) {
            int pitch = event.pitch;
            // Offsets are whole degrees in −180 to 180 and are subtracted from the posted angles
            // and in isStable.
            if ((pitch < -180) || (pitch > 180)) throw new KmcRuntimeException(ErrorInfo.KMC_UI_INVALID_DECLINATION_ARGUMENT);
            pitchOffset = pitch;
        }

        @Subscribe
        public void onRollOffset(RollEvent event) {
            int roll = event.roll;
            if ((roll < -180) || (roll > 180)) throw new KmcRuntimeException(ErrorInfo.KMC_UI_INVALID_DECLINATION_ARGUMENT);
            rollOffset = roll;
        }

        @Subscribe
        public void onPitchThreshold(LevelPitchThresholdEvent event) {
            final int pitchThresholdVal = event.threshold;
            // Accepted range is 0 to 45 degrees; 45 makes isStable ignore this axis.
            if ((pitchThresholdVal < 0) || (pitchThresholdVal > 45)) throw new KmcRuntimeException(ErrorInfo.KMC_UI_INVALID_THRESHOLD_ARGUMENT);
            pitchThreshold = pitchThresholdVal;
        }

        @Subscribe
        public void onRollThreshold(LevelRollThresholdEvent event) {
            final int rollThresholdVal = event.threshold;
            if ((rollThresholdVal < 0) || (rollThresholdVal > 45)) throw new KmcRuntimeException(ErrorInfo.KMC_UI_INVALID_THRESHOLD_ARGUMENT);
            rollThreshold = rollThresholdVal;
        }

        @Subscribe
        public void onEnabledChanged(EnabledChangedEvent event) {
            // Read in onSensorChanged; turning it off keeps the sensors registered but drops
            // readings.
            enabled = event.enabled;
        }

        /**
         * Re-posts the current levelness and motion state to all subscribers, built the same way
         * as for new ones.
         */
        public void postState() {
            _bus.post(produceOrientation());
            _bus.post(produceStability());
        }
    }
}
