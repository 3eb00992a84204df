/*
 * Hosts a camera preview that scans only QR codes and passes decoded text to the start listener
 * held by OobReceiver. onResume finds the preview SurfaceView and either starts the camera at once
 * or waits for surfaceCreated. startPreview builds the CameraManager, opens the driver and creates
 * the CaptureActivityHandler, and stopPreview undoes this, with the previewRunning flag making
 * repeated stops harmless. An idle timer stops the preview after a quiet period unless the
 * accelerometer reports movement, movement reopens a stopped camera, and scannerStateListener is
 * told of each switch. A pre-draw listener and an orientation listener restart the preview when
 * the view size changes or the display turns by half a turn.
 */
package com.dorrotro.android.client.oobsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.AmbientLightManager;
import com.google.zxing.client.android.CaptureActivityHandler;
import com.google.zxing.client.android.FinishListener;
import com.google.zxing.client.android.ICaptureActivity;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.dorrotro.android.client.appsdk_oob.resources.R;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.oobsdk.service.PermissionManager;
import com.dorrotro.android.client.utils.Logger;

import java.io.IOException;
import java.util.Collections;

public class ScanQRFragment extends Fragment implements SensorEventListener, SurfaceHolder.Callback, ICaptureActivity {

    private static final String TAG = ScanQRFragment.class.getSimpleName();
    /**
     * Host activity captured in onAttach; every camera, window and view lookup below goes through
     * it, and onCreateView builds nothing while it is null.
     */
    private Activity activity;

    private AmbientLightManager ambientLightManager;
    /**
     * True between surfaceCreated and surfaceDestroyed; stopPreview uses it to decide whether a
     * pending SurfaceHolder callback still has to be removed.
     */
    private boolean surfaceReady;
    /**
     * Set when a preview is requested and cleared only by stopPreview; it gates stopPreview,
     * surfaceCreated and both restart listeners, so it means the preview is wanted rather than
     * that the camera is open.
     */
    private boolean previewRunning;

    private CaptureActivityHandler captureHandler;
    private CameraManager cameraManager;
    private OrientationEventListener orientationListener;

    private ViewfinderView viewfinderView;
    private View captureView; // Fragment root view

    /**
     * If non-null when the handler is created, it is replayed to the handler as a decode_succeeded
     * message and then cleared.
     */
    private Result lastResult;

    private AppIdleTimer idleTimer; // This controls automatic stop of QR scanner after 3 mins of inactivity
    /**
     * Holds a display rotation value, counted in quarter turns from 0 to 3, compared in
     * onOrientationChanged.
     */
    private int displayRotation; // last known display rotation

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private OobReceiver.IScannerStateChangeListener scannerStateListener;

    /**
     * Remembers the root view's measured size at the moment a CameraManager is built, so later
     * passes can tell whether the preview was sized for a different layout.
     */
    private class LayoutSize {

        // measured size of the root view when the camera preview was started, -1 if not stored yet
        private int storedWidth = -1;
        private int storedHeight = -1;

        public void store() {
            storedWidth = captureView.getMeasuredWidth();
            storedHeight = captureView.getMeasuredHeight();
        }

        /**
         * Each dimension is compared only once it has been stored, so this stays false before the
         * first startPreview; for example a stored 1080x1920 against a measured 1920x1080 gives
         * true.
         */
        public boolean hasChanged() {
            return (storedWidth != -1 && storedWidth != captureView.getMeasuredWidth()
                    || storedHeight != -1 && storedHeight != captureView.getMeasuredHeight());
        }

        @Override
        public String toString() {
            return "oldSize=" + storedWidth + "x" + storedHeight + " newSize=" + captureView.getMeasuredWidth() + "x" + captureView.getMeasuredHeight();
        }
    }

    // used to detect layout size changes (also in onResume) so that the camera preview can be restarted
    private LayoutSize layoutSize = new LayoutSize();

    /**
     * Describes only the most recent accelerometer sample; the idle callback reads it to decide
     * whether to stop the preview.
     */
    private boolean deviceMoving = false;

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Activity getCaptureActivity() {
        return activity;
    }

    // call back on Fragment life cycle
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a container or host activity no view is built and none of the fields below are
        // set up.
        if (container == null || activity == null) {
            return null;
        }

        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int playServicesStatus = apiAvailability.isGooglePlayServicesAvailable(activity.getApplicationContext());
        // Only the disabled and update-required states get a dialog; scanner setup continues below
        // either way, and the dialog's button sends the Play services resolution intent with
        // request code 1.
        if (playServicesStatus == ConnectionResult.SERVICE_DISABLED
                || playServicesStatus == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.nnl_google_play_service_enable_or_update_message));
            builder.setPositiveButton(R.string.nnl_google_play_service_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    PendingIntent pendingIntent = apiAvailability
                            .getErrorResolutionPendingIntent(activity, playServicesStatus, 1);
                    if (pendingIntent != null) {
                        try {
                            pendingIntent.send();
                        } catch (PendingIntent.CanceledException e) {
                            Logger.e(TAG, "Problem with GooglePlayServices");
                        }
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        idleTimer = new AppIdleTimer(180000,
                new AppIdleTimer.IIdleCallback() {
                    @Override
                    public void inactivityDetected() {
                        // Because deviceMoving reflects only the last sample, a timeout that fires
                        // while the device is moving leaves the preview running.
                        if (deviceMoving == false) {
                            stopPreview();
                            // call back special handler to inform caller
                            if (scannerStateListener != null) {
                                scannerStateListener.switchOff();
                            }
                        }
                    }
                });

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // keep screen on while scanning
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        captureView = inflater.inflate(R.layout.nnl_oobsdk_capture, container, false);

        // to able to detect layout changes for additional restart procedure
        final ViewTreeObserver viewTreeObserver = captureView.getViewTreeObserver();
        // A fresh instance per view holds -1 for both sizes, so a size stored for an earlier view
        // cannot trigger a restart before this view's preview starts.
        layoutSize = new LayoutSize();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Checked on every draw pass; a size change while the preview is wanted tears the
                // camera down and rebuilds it for the new layout, and returning true lets the draw
                // go ahead.
                if (previewRunning) {
                    if (layoutSize.hasChanged()) {
                        Logger.i(TAG, "size of view is changed, restarting camera preview - " + layoutSize.toString());
                        restartPreview();
                    }
                }
                return true;
            }
        });

        ambientLightManager = new AmbientLightManager(activity);

        cameraManager = null;

        // Initialize orientation lister for the first time.
        if (orientationListener == null) {
            // The listener is kept across view recreation, so the starting rotation is read only
            // when it is first built.
            displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();

            orientationListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }

                    int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                    if (displayRotation != rotation) {
                        // Rotation values count quarter turns, so a difference of 2 is a half turn
                        // such as 1 to 3; such a turn leaves the view's width and height
                        // unchanged, so the pre-draw size check would not catch it.
                        if (previewRunning && Math.abs(displayRotation - rotation) == 2) {
                            Logger.i(TAG, "onOrientationChanged resetting " + orientation + " wrong mRotation:" + displayRotation + " rotation:" + rotation);
                            restartPreview();
                        }

                        // Updated on every change, including quarter turns that need no restart
                        // here, so the next comparison starts from the current rotation.
                        displayRotation = rotation;
                    }
                }
            };
        }

        captureHandler = null;
        surfaceReady = false;
        // Marks the preview as wanted from the start; surfaceCreated starts the camera only while
        // this is true.
        previewRunning = true;
        return captureView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without camera permission neither the sensor listener, the idle timer nor the preview is
        // started.
        if (PermissionManager.hasCameraPermissions(getContext())) {
            if (sensorManager == null && accelerometer != null) {
                sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            }
            if (sensorManager != null) {
                // Paired with the unregister in onPause, which also drops sensorManager, hence the
                // lookup just above.
                sensorManager.registerListener(this, accelerometer,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }

            Logger.d(TAG, "resume");
            // A size stored by an earlier startPreview that differs from the current layout means
            // the old CameraManager was built for another size, so it is rebuilt instead of
            // reused.
            if (layoutSize.hasChanged()) {
                Logger.i(TAG, "size of view is changed at onResume, restarting camera preview");
                resetIdleTimer();
                restartPreview();
            } else {
                if (idleTimer != null) {
                    idleTimer.startIdleTimer();
                }
                initPreviewSurface();
            }
        } else {
            Logger.e(TAG, "No Permissions for Camera");
        }
    }

    @Override
    public void onPause() {
        // Releases the handler, camera and screen-on flag first; sensorManager is then nulled so
        // onResume looks it up again.
        stopPreview();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }

        if (idleTimer != null) {
            idleTimer.stopIdleTimer();
        }
        super.onPause();
    }

    /**
     * Dropping cameraManager forces startPreview to build a new one and store the current layout
     * size, which is what lets a size or rotation change take effect.
     */
    private void restartPreview() {
        stopPreview();
        cameraManager = null;
        initPreviewSurface();
    }

    private void initPreviewSurface() {
        SurfaceView scannerView = (SurfaceView) activity.findViewById(R.id.preview_view);

        if (scannerView != null) {
            SurfaceHolder surfaceHolder = scannerView.getHolder();
            if (surfaceHolder.getSurface().isValid()) {
                surfaceHolder.setSizeFromLayout(); // important to avoid wrong preview size
                startPreview(surfaceHolder); // surfaceCreated() won't get called in this case
            } else {
                // wait for surfaceCreated(), which leads to startPreview()
                surfaceHolder.addCallback(this);
            }

            // Set even when waiting for the callback, since surfaceCreated only starts the preview
            // while this flag is true.
            previewRunning = true;
        }
    }

    private void stopPreview() {
        // The flag turns repeated calls into no-ops, for example the idle timeout followed later
        // by onPause.
        if (previewRunning) {
            previewRunning = false;

            if (captureHandler != null) {
                // The handler is quit and dropped before the camera driver is closed; startPreview
                // creates a new one only when this field is null.
                captureHandler.quitSynchronously();
                captureHandler = null;
            }

            orientationListener.disable();
            ambientLightManager.stop();
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (cameraManager != null) {
                cameraManager.closeDriver();
            }

            // While no surface exists, a callback added by initPreviewSurface may still be
            // registered; removing it keeps repeated restarts from stacking registrations.
            if (!surfaceReady) {
                SurfaceView scannerView = (SurfaceView) activity.findViewById(R.id.preview_view);
                if (scannerView != null) {
                    scannerView.getHolder().removeCallback(this);
                }
            }
        }
    }


    private void startPreview(SurfaceHolder surfaceHolder) {
        // Built once per restart cycle, since restartPreview and onCreateView null this field; the
        // layout size is stored at the same moment so later checks compare against the size this
        // CameraManager was created for.
        if (cameraManager == null) {
            layoutSize.store();

            viewfinderView = (ViewfinderView) captureView.findViewById(R.id.viewfinder_view);

            cameraManager = new CameraManager(activity.getApplication(), captureView.findViewById(R.id.preview_view));

            viewfinderView.setCameraManager(cameraManager);
        }

        ambientLightManager.start(cameraManager);

        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        orientationListener.enable();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // An already open driver is left as is, so a second surfaceCreated neither reopens the
        // camera nor creates a second handler.
        if (!cameraManager.isOpen()) {
            try {
                cameraManager.openDriver(surfaceHolder);
                // Creating the handler starts the preview, which can also throw a RuntimeException.
                if (captureHandler == null) {
                    captureHandler = new CaptureActivityHandler(this, Collections.singletonList(BarcodeFormat.QR_CODE),
                            null, null, cameraManager);
                }
                if (captureHandler == null) {
                    lastResult = null;
                } else {
                    // The message code for decode_succeeded is looked up at runtime by resource
                    // name in the zxing package before the kept result is posted.
                    if (lastResult != null) {
                        Resources res = activity.getApplicationContext().getResources();
                        int identifier = res.getIdentifier("decode_succeeded", "string", "com.google.zxing.client.android");
                        Message message = Message.obtain(captureHandler, identifier, lastResult);
                        captureHandler.sendMessage(message);
                    }
                    lastResult = null;
                }

            } catch (IOException | RuntimeException e) {
                // Any open or start failure shows a dialog whose button and cancel both go through
                // FinishListener on the host activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.msg_camera_framework_bug));
                builder.setPositiveButton(R.string.button_ok, new FinishListener(activity));
                builder.setOnCancelListener(new FinishListener(activity));
                builder.show();
            }

        }
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // A non-null bitmap counts as a scan and its text goes to the start listener tagged
        // OOB_QR_CODE, with no restart in that branch; a null bitmap posts the restart_preview
        // message after 1000 ms, its code again found by resource name.
        if (barcode != null) {
            String content = rawResult.getText();

            if (OobReceiver.instance().getStartListener() == null) {
                Logger.w(TAG, "OobSDKListener is not initialized");
            } else {
                OobReceiver.instance().getStartListener().onStart(OobReceiver.MessageType.OOB_QR_CODE, content);
            }
        } else {
            if (captureHandler != null) {
                // Continue
                Resources res = activity.getApplicationContext().getResources();
                int identifier = res.getIdentifier("restart_preview", "string", "com.google.zxing.client.android");
                captureHandler.sendEmptyMessageDelayed(identifier, 1000);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts only while a preview is wanted, so a surface recreated after stopPreview leaves
        // the camera closed.
        surfaceReady = true;

        if (previewRunning) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    // restart timer in case of any activity is occurred
    private void resetIdleTimer() {
        if (idleTimer != null) {
            idleTimer.restartIdleTimer();
        }
    }

    /**************************************************************************************************************************
     * <p>
     * We are tracking mobile device movements with accelerometer, because we are switching off camera from scanning
     * in case of inactivity.
     *
     * While the device is moving, scanning is not switched off; a stopped camera is restarted.
     * <p>
     ***************************************************************************************************************************/
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Reset on every sample so the flag never outlives the reading that set it.
            deviceMoving = false;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // The sum of absolute components equals gravity only when the device lies along one
            // axis: flat and still gives 0 + 0 + 9.81, about 0 above GRAVITY_EARTH, while resting
            // at 45 degrees gives about 6.94 + 0 + 6.94 = 13.87, over 4 above it, so a held tilt
            // also counts as moving.
            float actualGravity = (Math.abs(x) + Math.abs(y) + Math.abs(z));
            // if the summed acceleration exceeds gravity by at least 1 m/s^2 the device is considered moved
            if ((actualGravity - SensorManager.GRAVITY_EARTH) >= 1) {
                deviceMoving = true;
                // we can assume device is moved for specific angle it's time to reset idle timer
                resetIdleTimer();

                // A closed camera with an existing CameraManager is the state the idle timeout
                // leaves behind; before the first startPreview cameraManager is null and nothing
                // is restarted.
                if ((cameraManager != null) && (!cameraManager.isOpen())) {
                    // if device is shaked we need to check and restart camera
                    restartPreview();

                    // also call back special handler to inform caller
                    if (scannerStateListener != null) {
                        scannerStateListener.switchOn();
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Sets the listener that is informed when the QR code scanner is switched off or on again.
     */
    public void init(OobReceiver.IScannerStateChangeListener listener) {
        // May be null; each use of it above is null-checked.
        scannerStateListener = listener;
    }
}
