/*
 * Exercises the sensor and location classes against Robolectric's sensor and location shadows,
 * with a SafeEventBus carrying their results. The orientation test builds the OrientationSensor
 * from its factory, adds an OrientationMonitor, and records LevelnessChangedEvent, MotionChanged
 * and DisplayRotation. It feeds rotation-vector samples while PreviewStateChanged marks the
 * preview as running. The GPS tests check two things: DeviceGPSManager delivers locations to
 * ImageSaver only while the preview runs and the fine-location permission is granted, and
 * GpsLocationListener keeps following the provider after it is switched off and on.
 */
package com.cyvaren.mobile.sdk.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import com.cyvaren.mobile.sdk.bitmap.OrientationMonitor;
import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.cyvaren.mobile.sdk.busevents.PreviewStateChanged;
import com.cyvaren.mobile.sdk.event.DisplayRotation;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.feature.StringMatcher;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import dagger.internal.MembersInjectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SafeEventBus bus = new SafeEventBus();
    /**
     * The outer-class list shared by the inner Recorder and last().
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Not static, so each handler writes into this test instance's events list.
     */
    public class Recorder {
        @Subscribe public void on(LevelnessChangedEvent e) { events.add(e); }
        @Subscribe public void on(MotionChanged e) { events.add(e); }
        @Subscribe public void on(DisplayRotation e) { events.add(e); }
    }

    private <T> T last(Class<T> type) {
        // Walks from the end so the latest event of the type wins, and returns null when none was
        // posted.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        return null;
    }

    /** A rotation vector for a turn of degrees about the device's x axis, or its diagonal. */
    private static float[] tiltedBy(double degrees, boolean diagonal) {
        // Rotation-vector values are a unit quaternion (x, y, z, w), with sin(θ/2) along the axis
        // and cos(θ/2) last; 2 degrees gives s ≈ 0.01745 and w ≈ 0.99985. The diagonal axis (1, 1,
        // 0) is scaled by 0.7071 to unit length, so 40 degrees gives x = y ≈ 0.242 and w ≈ 0.940.
        double half = Math.toRadians(degrees) / 2;
        float s = (float) Math.sin(half);
        return diagonal ? new float[] {s * 0.7071f, s * 0.7071f, 0f, (float) Math.cos(half)}
                : new float[] {s, 0f, 0f, (float) Math.cos(half)};
    }

    @Test
    public void sensorValuesBecomeLevelnessStabilityAndRotationEvents() throws Exception {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rotationVector);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The factory takes providers for the bus and the sensor manager, and get() builds one
        // OrientationSensor.
        OrientationSensor orientation = OrientationSensorFactory.create(() -> bus, () -> sensorManager).get();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        OrientationMonitor monitor = new OrientationMonitor(context, windowManager, bus);
        bus.register(new Recorder());
        // The monitor was built before the recorder subscribed, yet a ROTATION_0 event is expected
        // to be there at once.
        assertEquals(Surface.ROTATION_0, last(DisplayRotation.class).rotation);

        bus.post(new PreviewStateChanged(true));
        // Starting the preview is what registers the sensor as a rotation-vector listener.
        assertTrue(sensors.hasListener(orientation, rotationVector));
        // A level sample comes first, then a 2 degree tilt about x after the pause.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotationVector, tiltedBy(0, false)).build(), rotationVector);
        Thread.sleep(150);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotationVector, tiltedBy(2, false)).build(), rotationVector);
        LevelnessChangedEvent level = last(LevelnessChangedEvent.class);
        assertTrue(level.isLevel);
        // A tilt of 2 degrees about x reads back as a pitch of 2, give or take 0.5.
        assertEquals(2f, Math.abs(level.pitch), 0.5f);
        // the pitch moved: a still roll doesn't make the device still
        assertTrue(last(MotionChanged.class).level < 90);

        // tilted over both axes at once: no longer level, and the jolt drops the stability
        Thread.sleep(150);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotationVector, tiltedBy(40, true)).build(), rotationVector);
        level = last(LevelnessChangedEvent.class);
        assertFalse(level.isLevel);
        // A 40 degree turn about the diagonal shows up as more than 20 degrees on both pitch and
        // roll.
        assertTrue(Math.abs(level.pitch) > 20 && Math.abs(level.roll) > 20);
        assertTrue(last(MotionChanged.class).level < 50);

        // the display turns: the monitor reports the new rotation on its next orientation change
        shadowOf(windowManager.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // This is called directly with 90; the event reports the display rotation set just before.
        monitor.onOrientationChanged(90);
        assertEquals(Surface.ROTATION_90, last(DisplayRotation.class).rotation);

        bus.post(new PreviewStateChanged(false));
        // Stopping the preview removes the sensor from every sensor it listened to.
        assertFalse(sensors.hasListener(orientation));
    }

    @Test
    public void deviceGpsManagerReportsTheLocationWhileThePreviewRunsWithThePermission() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Answers whether the first permission asked for is granted to the context;
        // denyPermissions and grantPermissions below switch that answer.
        StringMatcher granted = permissions -> context.checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED;
        // The injector gets the permission check and the location manager, and the factory gets
        // the context; ImageSaver then reads the manager's latest location.
        DeviceGPSManager gps = DeviceGPSManagerFactory.create(
                DeviceGPSManagerMembersInjector.create(() -> granted, () -> locationManager), () -> context).get();
        ImageSaver locations = new ImageSaver(gps, bus);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.37);
        here.setLongitude(8.54);

        // without the location permission no updates are asked for
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        bus.post(new PreviewStateChanged(true));
        shadowOf(locationManager).simulateLocation(here);
        // With the permission denied, the simulated fix never reaches the manager.
        assertNull(locations.getLocation());
        bus.post(new PreviewStateChanged(false));

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        bus.post(new PreviewStateChanged(true));
        shadowOf(locationManager).simulateLocation(here);
        assertEquals(47.37, locations.getLocation().getLatitude(), 1e-9);
        bus.post(new PreviewStateChanged(false));
        Location later = new Location(here);
        later.setLatitude(0);
        // After the preview stops, a fix at latitude 0 no longer replaces the stored one.
        shadowOf(locationManager).simulateLocation(later);
        assertEquals(47.37, locations.getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void gpsListenerFollowsTheLocationAgainWhenGpsIsTurnedOffAndOn() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GpsLocationListener gps = new GpsLocationListener(context, locationManager);
        // the runtime here reports no provider to the constructor's settings check
        gps.startUpdates();

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Idling after each provider switch lets the listener react to the change before the next
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(47.37);
        here.setLongitude(8.54);
        shadowOf(locationManager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // After off, on and one fix, the listener reports itself enabled and holds the fix's
        // latitude.
        assertTrue(gps.isEnabled());
        assertEquals(47.37, gps.getLatitude(), 1e-9);
    }
}
