/*
 * Configures the base capture screen for ID documents. onCreate injects dependencies and hands the
 * base class three things: the injected detector, an overlay whose message styles are all switched
 * to reverse portrait, and detection settings with a fixed target frame aspect ratio.
 * setCaptureCriteria sets pitch and roll thresholds of 45 before the base class gets the criteria.
 */
package com.cyvaren.mobile.sdk.capture.id;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.CaptureActivity;
import com.cyvaren.mobile.sdk.overlay2.CaptureSettings;
import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;

import javax.inject.Inject;

/**
 * Id capture activity implementation.<br/>
 * Shows all overlay messages in the reverse portrait orientation.
 */
public class IdCaptureActivity extends CaptureActivity
{
	/**
	 * Set by the injection call at the start of onCreate.
	 */
	@Inject
	IDocumentDetector _detector;
	@Inject
	OverlayComponent frameView;

	private final DocumentDetectionSettings detectionSettings = new DocumentDetectionSettings();

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// Injection runs before super.onCreate, so both injected fields are set before the base
		// class's onCreate runs and before the calls below read them.
		Injector.getInjector( this ).inject( this );
		super.onCreate( savedInstanceState );
		setDetector( _detector );
		// Styles are changed on frameView before setOverlay hands it to the base class.
		applyReversePortraitMessages( frameView );
		setOverlay( frameView );
		// This is the only value set on the activity's own settings object before
		// setDetectorSettings passes it on.
		detectionSettings.setTargetFrameAspectRatio( 0.6296296296296297 );
		setDetectorSettings( detectionSettings );
	}

	@Override
	protected void setCaptureCriteria( CaptureSettings criteria )
	{
		// Both thresholds are set on the incoming criteria before the base implementation receives
		// it; other criteria values pass through unchanged.
		criteria.setPitchThreshold( 45 );
		criteria.setRollThreshold( 45 );
		super.setCaptureCriteria( criteria );
	}

	/**
	 * Covers nine message styles. Each is fetched, changed and written back through its setter, so
	 * the change takes effect whether a getter returns the overlay's own object or a copy.
	 */
	private void applyReversePortraitMessages( OverlayComponent overlay )
	{ // Sets the reverse portrait orientation on every message style of the overlay
		OverlayStyle instructionMsg = overlay.getInstructionMsg();
		instructionMsg.setOrientation( OverlayStyle.Orientation.REVERSEPORTRAIT );
		overlay.setInstructionMsg( instructionMsg );

		OverlayStyle centerMsg = overlay.getCenterMsg();
		centerMsg.setOrientation( OverlayStyle.Orientation.REVERSEPORTRAIT );
		overlay.setCenterMsg( centerMsg );

		OverlayStyle zoomInMsg = overlay.getZoomInMsg();
		zoomInMsg.setOrientation( OverlayStyle.Orientation.REVERSEPORTRAIT );
		overlay.setZoomInMsg( zoomInMsg );

		OverlayStyle zoomOutMsg = overlay.getZoomOutMsg();
		zoomOutMsg.setOrientation( OverlayStyle.Orientation.REVERSEPORTRAIT );
		overlay.setZoomOutMsg( zoomOutMsg );

		OverlayStyle holdParallelMsg = overlay.getHoldParallelMsg();
		holdParallelMsg.setOrientation( OverlayStyle.Orientation.REVERSEPORTRAIT );
		overlay.setHoldParallelMsg( holdParallelMsg );

		OverlayStyle rotateMsg = overlay.getRotateMsg();
		rotateMsg.setOrientation( OverlayStyle.Orientation.REVERSEPORTRAIT );
		overlay.setRotateMsg( rotateMsg );

		OverlayStyle steadyMsg = overlay.getSteadyMsg();
		steadyMsg.setOrientation( OverlayStyle.Orientation.REVERSEPORTRAIT );
		overlay.setSteadyMsg( steadyMsg );

		OverlayStyle capturedMsg = overlay.getCapturedMsg();
		capturedMsg.setOrientation( OverlayStyle.Orientation.REVERSEPORTRAIT );
		overlay.setCapturedMsg( capturedMsg );

		OverlayStyle tutorialDismissMsg = overlay.getTutorialDismissMsg();
		tutorialDismissMsg.setOrientation( OverlayStyle.Orientation.REVERSEPORTRAIT );
		overlay.setTutorialDismissMsg( tutorialDismissMsg );
	}
}
