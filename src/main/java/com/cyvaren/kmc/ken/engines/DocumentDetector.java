package com.cyvaren.kmc.ken.engines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DetectionSettings;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.HorizontalGuidance;
import com.cyvaren.kmc.ken.engines.data.OrientationGuidance;
import com.cyvaren.kmc.ken.engines.data.TurnGuidance;
import com.cyvaren.kmc.ken.engines.data.VerticalGuidance;
import com.cyvaren.kmc.ken.engines.data.ZoomGuidance;
import com.cyvaren.kmc.ken.engines.gpu.DataGPUFrame;
import com.cyvaren.kmc.ken.engines.gpu.GPUImageHolderImpl_Factory;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyCombinedEdgeDetection_Factory;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyEdgeDetection;
import com.cyvaren.kmc.ken.engines.gpu.IGPUImageHolder;
import com.cyvaren.kmc.kut.utilities.RectUtil;
import com.cyvaren.mobile.sdk.bitmap.ArgbBitmapEncoder;
import com.cyvaren.mobile.sdk.bitmap.ArgbToYuv420Encoder;

import dagger.internal.MembersInjectors;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The page detector: runs the GPU edge detection (the combined strategy: colour edges, then the
 * global and the local threshold) on an NV21 frame, and turns the corners it finds into a
 * DocumentDetectionResult whose guidance compares the document with the target frame of the
 * settings (RectUtil.createTargetRect, the frame the strategy searches in). A bitmap is encoded
 * to NV21 first. Where the GPU finds nothing, or can't be read back, the answer is null.
 */
public class DocumentDetector implements IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> {
	/** The document may be this share smaller or larger than the target before a zoom is asked for. */
	private static final double ZOOM_TOLERANCE = 0.15;
	/** Its centre may lie this share of the target's width (height) off the target's centre. */
	private static final double MOVE_TOLERANCE = 0.1;
	/** Its top and bottom edges may slope this many degrees on average. */
	private static final double TURN_TOLERANCE_DEGREES = 5;

	final GPUStrategyEdgeDetection strategy;

	@Inject
	public DocumentDetector() {
		this(GPUStrategyCombinedEdgeDetection_Factory.create(MembersInjectors.noOp(), imageHolders()).get());
	}

	DocumentDetector(GPUStrategyEdgeDetection strategy) {
		this.strategy = strategy;
	}

	/** A new EGL pbuffer holder for each strategy; the holder takes no context of its own. */
	static Provider<IGPUImageHolder> imageHolders() {
		return GPUImageHolderImpl_Factory.create(new Provider<Context>() {
			@Override
			public Context get() {
				return null;
			}
		})::get;
	}

	@Override
	public DocumentDetectionResult detect(DocumentDetectionSettings settings, Bitmap bitmap) {
		byte[] nv21 = new ArgbBitmapEncoder(new ArgbToYuv420Encoder()).toByteArray(bitmap);
		return detect(settings, nv21, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public DocumentDetectionResult detect(DocumentDetectionSettings settings, byte[] data, int width, int height) {
		if (settings == null) {
			settings = new DocumentDetectionSettings();
		}
		float[] bounds;
		try {
			bounds = new DataGPUFrame(data, ImageFormat.NV21, width, height).passTo(settings, strategy);
		} catch (UnsupportedOperationException e) {
			// The read-back of a frame the GPU rendered takes the direct buffer's array, which
			// Android's direct buffers have and a plain JVM's (no GPU, e.g. under Robolectric)
			// refuse: nothing was detected.
			return null;
		}
		return bounds == null ? null : toResult(settings, bounds, width, height);
	}

	@Override
	public void destroy() {
		strategy.destroy();
	}

	/** The document settings the strategy searches with, carrying another kind's target frame. */
	static DocumentDetectionSettings asDocumentSettings(DetectionSettings settings) {
		DocumentDetectionSettings document = new DocumentDetectionSettings();
		document.setTargetFrameAspectRatio(settings.getTargetFrameAspectRatio());
		document.setTargetFramePaddingPercent(settings.getTargetFramePaddingPercent());
		document.setCenterPoint(settings.getCenterPoint());
		return document;
	}

	/**
	 * The corners (top-left, top-right, bottom-left, bottom-right x,y pairs in frame pixels) as a
	 * tetragon, and the guidance in the frame's own coordinates: zoom by the larger of the
	 * document's width and height over the target's (1 when it fills the target along one side
	 * and fits along the other), move by the centres, turn by the slope of the top and bottom
	 * edges, rotate when the document lies across a target of the other orientation. Moves and
	 * turns name the way the camera should go (right = toward larger x, down = toward larger y,
	 * turn right = clockwise).
	 */
	private static DocumentDetectionResult toResult(DetectionSettings settings, float[] b, int width, int height) {
		BoundingTetragon tetragon = new BoundingTetragon(Math.round(b[0]), Math.round(b[1]), Math.round(b[2]), Math.round(b[3]),
				Math.round(b[4]), Math.round(b[5]), Math.round(b[6]), Math.round(b[7]));
		Rect target = RectUtil.createTargetRect(settings.getTargetFramePaddingPercent(), settings.getTargetFrameAspectRatio(),
				settings.getCenterPoint(), width, height);
		double across = (Math.hypot(b[2] - b[0], b[3] - b[1]) + Math.hypot(b[6] - b[4], b[7] - b[5])) / 2;
		double down = (Math.hypot(b[4] - b[0], b[5] - b[1]) + Math.hypot(b[6] - b[2], b[7] - b[3])) / 2;

		double size = Math.max(across / target.width(), down / target.height());
		ZoomGuidance zoom = size < 1 - ZOOM_TOLERANCE ? ZoomGuidance.ZOOM_IN
				: size > 1 + ZOOM_TOLERANCE ? ZoomGuidance.ZOOM_OUT : ZoomGuidance.ZOOM_OK;

		double dx = (b[0] + b[2] + b[4] + b[6]) / 4 - target.exactCenterX();
		double dy = (b[1] + b[3] + b[5] + b[7]) / 4 - target.exactCenterY();
		HorizontalGuidance horizontal = Math.abs(dx) <= MOVE_TOLERANCE * target.width() ? HorizontalGuidance.HORIZONTAL_MOVE_OK
				: dx > 0 ? HorizontalGuidance.HORIZONTAL_MOVE_RIGHT : HorizontalGuidance.HORIZONTAL_MOVE_LEFT;
		VerticalGuidance vertical = Math.abs(dy) <= MOVE_TOLERANCE * target.height() ? VerticalGuidance.VERTICAL_MOVE_OK
				: dy > 0 ? VerticalGuidance.VERTICAL_MOVE_DOWN : VerticalGuidance.VERTICAL_MOVE_UP;

		double slope = Math.toDegrees((Math.atan2(b[3] - b[1], b[2] - b[0]) + Math.atan2(b[7] - b[5], b[6] - b[4])) / 2);
		TurnGuidance turn = Math.abs(slope) <= TURN_TOLERANCE_DEGREES ? TurnGuidance.TURN_OK
				: slope > 0 ? TurnGuidance.TURN_RIGHT : TurnGuidance.TURN_LEFT;

		OrientationGuidance orientation = (across > down) == (target.width() > target.height())
				? OrientationGuidance.ORIENTATION_OK : OrientationGuidance.ORIENTATION_ROTATE;
		return new DocumentDetectionResult(tetragon, zoom, turn, orientation, horizontal, vertical);
	}
}
