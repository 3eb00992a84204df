/*
 * Shows camera preview frames with OpenGL ES 2.0 and passes them to an ImageProcessor, which may
 * return a four-corner outline that is drawn over the image. onPreviewFrame copies the frame's Y
 * plane, and the UV plane when RGB input is needed, into direct buffers. It then queues a task
 * that uploads them as textures on the GL thread. onDrawFrame runs that task and lazily creates
 * shaders and render targets. It then runs conversion and blur passes into offscreen targets,
 * calls the processor, and draws the chosen texture and outline. updateVertexBuffers rebuilds the
 * quad and texture coordinates whenever the surface size, preview size or rotation changes.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.gpu.shaders.ColorPassThroughShader;
import com.cyvaren.kmc.ken.engines.gpu.shaders.GrayGaussianBlur3x3Shader;
import com.cyvaren.kmc.ken.engines.gpu.shaders.PassThroughShader;
import com.cyvaren.kmc.ken.engines.gpu.shaders.RgbGaussianBlur3x3Shader;
import com.cyvaren.kmc.ken.engines.gpu.shaders.YuvToRgbShader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(11)
class GPUImageRenderer implements IGPUImageRenderer
{

	/**
	 * Sentinel for a texture id that has not been generated yet; the id fields and destroy compare
	 * against it.
	 */
	public static final int NO_ID = -1;

	/**
	 * Full-screen quad in clip space, in triangle-strip order (-1,-1), (1,-1), (-1,1), (1,1).
	 */
	static final float[] CUBE_VERTICES = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, 
		};

	/**
	 * Same four corners as CUBE_VERTICES with the middle two swapped, so x and y are transposed;
	 * the offscreen passes pair it with the 270-degree texture coordinates.
	 */
	static final float[] FLIPPED_CUBE_VERTICES = { -1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f,
		};

	protected OpenGLESContextManager contextManager;
	
	protected PassThroughShader passThroughShader;
	protected GrayGaussianBlur3x3Shader grayGaussianShader;
	protected RgbGaussianBlur3x3Shader rgbGaussianShader;
	protected YuvToRgbShader yuvToRgbShader;
	protected ColorPassThroughShader colorPassThroughShader;
	
	private int defaultTextureId = NO_ID;

	private int surfaceWidth, surfaceHeight;
	/**
	 * Zero until the first uploaded frame sets them; initResources creates no render targets while
	 * either is zero.
	 */
	private int previewWidth, previewHeight;

	/**
	 * CENTER_CROP crops texture coordinates to fill the surface; any other value shrinks the quad
	 * instead.
	 */
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private Rotation rotation;
	
	/**
	 * Direct buffers reused across frames and reallocated only when a frame needs more room than
	 * they have.
	 */
	private ByteBuffer yBuffer;
	private ByteBuffer uvBuffer;

	/**
	 * Written by updateVertexBuffers as the scaled preview size divided by the surface size, so
	 * each is at least 1; drawBounds uses them to place the outline over the cropped image.
	 */
	protected float scaleX;
	protected float scaleY;

	/**
	 * inputFrame receives the YUV-to-RGB or gray blur result, outputFrame receives the blurred
	 * RGB, and processedFrame is whichever texture is displayed this frame.
	 */
	private RenderTarget inputFrame = null;	
	private RenderTarget outputFrame = null;
	private RenderTarget processedFrame = null;
	/**
	 * Eight floats holding four (x, y) corners in preview pixels, as read by drawBounds; null when
	 * the processor gave none.
	 */
	private float[] bounds = null;
	
	/**
	 * Preview size times the scale factor, rounded up to even numbers; sizes both render targets.
	 */
	private int resizedWidth = 0;
	private int resizedHeight = 0;
	private long lastFpsTime = 0;
	private int fps = 0;
	private int frameCount = 0;
	private double averageFrameTime = 0;
	private int timedFrameCount = 0;
	long totalFrameTime = 0;

	private int yTextureId = NO_ID;
	private int uvTextureId = NO_ID;

	private boolean rgbInputRequired = false;
	private boolean grayInputRequired = false;

	/**
	 * Set after the first upload and never cleared, so all processing and timing in onDrawFrame
	 * waits for a real frame.
	 */
	private boolean hasFrame = false;

	/**
	 * Notified after each onSurfaceChanged so threads waiting on it can continue once the surface
	 * size is known.
	 */
	public final Object surfaceLock = new Object();

	protected ImageProcessor imageProcessor = null;
	
	/**
	 * Chooses the GPU path (processTexture on each draw) or the byte path (processByteData on each
	 * upload).
	 */
	protected boolean processesTexture = false;
	
	/**
	 * Tasks run at the start and end of onDrawFrame; callers add to them under the queue's own
	 * lock.
	 */
	private final Queue<Runnable> runOnDrawQueue = new LinkedList<Runnable>();;
	private final Queue<Runnable> runOnDrawEndQueue = new LinkedList<Runnable>();;

	private final FloatBuffer cubeBuffer;
	private final FloatBuffer flippedCubeBuffer;	
	private final FloatBuffer scratchBuffer;
	private final FloatBuffer textureBuffer;
	private final FloatBuffer flippedTextureBuffer;

	public GPUImageRenderer(ImageProcessor processor)
	{
		// Four bytes per float; GL reads vertex data from direct buffers in native byte order.
		cubeBuffer = ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();	
		
		cubeBuffer.put(CUBE_VERTICES).position(0);

		flippedCubeBuffer = ByteBuffer.allocateDirect(FLIPPED_CUBE_VERTICES.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();

		flippedCubeBuffer.put(FLIPPED_CUBE_VERTICES).position(0);	
		
		scratchBuffer = ByteBuffer.allocateDirect(CUBE_VERTICES.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		
		scratchBuffer.put(CUBE_VERTICES).position(0);
		
		// Only sized here; updateVertexBuffers fills it through the setRotation call below.
		textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();

		flippedTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_ROTATED_270.length * 4)
				.order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		
		flippedTextureBuffer.clear();
		
		flippedTextureBuffer.put(TextureRotationUtil.TEXTURE_ROTATED_270).position(0);
		
		// Fills cubeBuffer and textureBuffer before the first draw.
		setRotation(Rotation.NORMAL);
		
		processesTexture = false;

		processesTexture = true;

		imageProcessor = processor;
	}
	
	/**
	 * Returns the array the GL thread stored on its last draw, not a copy.
	 */
	public float[] getBounds() {
		return bounds;
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		surfaceWidth = width;
		surfaceHeight = height;
		// The viewport matches the new surface, and scaleX/scaleY depend on surface size, so the
		// geometry is rebuilt here.
		GLES20.glViewport(0, 0, width, height);

		updateVertexBuffers();

		synchronized (surfaceLock) {
			surfaceLock.notifyAll();
		}
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl)
	{		
	    long startTime = System.currentTimeMillis();

	    // Runs the pending upload first, so textures and previewWidth/previewHeight are current
	    // before initResources sizes the render targets.
	    runAll(runOnDrawQueue);

	    initResources();

	    if (hasFrame) {
	    	if (lastFpsTime == 0) lastFpsTime = startTime;

	    	// The offscreen passes need both the Y texture and the render targets; either may
	    	// still be missing on early frames.
	    	if (yTextureId != NO_ID && inputFrame != null) {
	    		renderIntermediate();
	    	}

	    	// Reset every frame so an outline from an earlier frame is not drawn when the
	    	// processor does not run.
	    	bounds = null;
	    	processedFrame = null;

	    	if (inputFrame != null && imageProcessor != null)
	    	{
	    		if (processesTexture) {

	    			// processTexture may bind its own framebuffers and viewport; restoring them
	    			// afterwards keeps drawTexture drawing to the screen rather than offscreen.
	    			int[] defaultFramebuffer = new int[1];
	    			int[] viewport = new int[4];

	    			GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, defaultFramebuffer, 0);
	    			GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);

	    			imageProcessor.processTexture(inputFrame, outputFrame);

					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, defaultFramebuffer[0]);
					GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
			    }

	    		if (GPUSettings.getSettings().showProcessedImageAndBounds) {
	    			processedFrame = imageProcessor.getProcessedTexture();
	    		}
				
				bounds = imageProcessor.getBounds();
	    	}
	    }
	    	    	    
	    // Frame time covers upload, offscreen passes and processing, but not drawing to the
	    // screen.
	    long midTime = System.currentTimeMillis();    	

	    if (GPUSettings.getSettings().showProcessedImageAndBounds) {
	    	// if we don't have a processed frame, we will render the color frame
	    	if (processedFrame == null) {
	    		// Without a processed texture, the blurred RGB in outputFrame is shown on the RGB
	    		// path, and inputFrame on the gray path.
	    		processedFrame = (rgbInputRequired) ? outputFrame : inputFrame;         		
	    	}         	

	    	drawTexture(processedFrame);
	    	drawBounds(bounds);
	    }

	    runAll(runOnDrawEndQueue);
	    	    
	    if (hasFrame && inputFrame != null) {
		    frameCount++; 
		    timedFrameCount++;
		    totalFrameTime += (midTime - startTime);

		    // Average over each batch of 50 frames; for example 50 frames taking 1500 ms in total
		    // give 30 ms.
		    if (timedFrameCount % 50 == 0) {
		    	averageFrameTime = totalFrameTime / (double)timedFrameCount;  
		    	totalFrameTime = 0;
		    	timedFrameCount = 0;
		    }

		    
		    long endTime = System.currentTimeMillis();
		    
		    long deltaTime = endTime - lastFpsTime;

		    if (deltaTime >= 1000)
		    {
		        lastFpsTime = endTime;

		        // For example 45 frames over 1500 ms give 1000 * 45 / 1500 = 30 fps.
		        fps = (int) (1000.0f * frameCount  / (float) deltaTime);                 	            
		        frameCount = 0;                 	            
		    }
	    }
	}

	/**
	 * Runs on each draw and creates objects only when missing. Shaders are built once, on the GL
	 * thread, with the context manager; render targets wait until the preview size is known.
	 */
	private void initResources()
	{
		if (contextManager == null) {
			contextManager = new OpenGLESContextManager();

			passThroughShader = new PassThroughShader(contextManager);
			colorPassThroughShader = new ColorPassThroughShader(contextManager);
			grayGaussianShader = new GrayGaussianBlur3x3Shader(contextManager);
			rgbGaussianShader = new RgbGaussianBlur3x3Shader(contextManager);
			yuvToRgbShader = new YuvToRgbShader(contextManager);
		}
		
		if (inputFrame == null && previewWidth != 0 && previewHeight != 0) {					

			float scaleFactor = GPUSettings.getSettings().scaleFactor;

			resizedWidth = (int)(previewWidth * scaleFactor);

			// Sizes are rounded up to even, e.g. 1270 * 0.25 = 317.5 truncates to 317 and becomes
			// 318, while 1280 * 0.5 stays 640.
			if (resizedWidth % 2 != 0) {
				resizedWidth++;
			}

			resizedHeight = (int)(previewHeight * scaleFactor);

			if (resizedHeight % 2 != 0) {
				resizedHeight++;
			}


			if (imageProcessor != null) {
				imageProcessor.setResizedResolution(resizedWidth, resizedHeight);
			}

			inputFrame = new RenderTarget(resizedWidth,resizedHeight);
			
			// outputFrame is kept if it already exists, so only inputFrame is rebuilt here.
			if (outputFrame == null)
			{
				outputFrame = new RenderTarget(resizedWidth,resizedHeight);
			}
		}

	}

	/**
	 * Both passes write into inputFrame. On the RGB path outputFrame first gets a blurred copy, so
	 * if both flags are set inputFrame ends up gray and outputFrame holds RGB. The caller's
	 * framebuffer and viewport are restored at the end.
	 */
	private void renderIntermediate() {

		int[] defaultFramebuffer = new int[1];
		int[] viewport = new int[4];

		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, defaultFramebuffer, 0);
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);

		if (rgbInputRequired) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, inputFrame.framebuffer);
			GLES20.glViewport(0, 0, inputFrame.mWidth, inputFrame.mHeight);				
			renderYuvToRgb();
			applyRgbBlur(inputFrame, outputFrame);
		}

		if (grayInputRequired) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, inputFrame.framebuffer);
			GLES20.glViewport(0, 0, inputFrame.mWidth, inputFrame.mHeight);
			renderGrayBlur();
		}

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, defaultFramebuffer[0]);
		GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);	
	}

	/**
	 * Draws into whichever framebuffer is bound, sampling Y on unit 0 and UV on unit 1. Unit 1 is
	 * unbound first so unit 0 is left active for later draws that bind a texture without choosing
	 * a unit.
	 */
	private void renderYuvToRgb() {
		YuvToRgbShader s = yuvToRgbShader;

		GLES20.glUseProgram(s.getProgram());

		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false,
				0, flippedCubeBuffer);

		GLES20.glEnableVertexAttribArray(0);

		GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false,
				0, flippedTextureBuffer);

		GLES20.glEnableVertexAttribArray(1);
    
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTextureId);
		GLES20.glUniform1i(s.getYTextureUniform(), 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uvTextureId);
		GLES20.glUniform1i(s.getUVTextureUniform(), 1);
		
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * Samples the Y texture, which is previewWidth by previewHeight, so the texel step comes from
	 * the preview size, e.g. 1/640 = 0.0015625.
	 */
	private void renderGrayBlur() {
		GrayGaussianBlur3x3Shader s = grayGaussianShader;

		GLES20.glUseProgram(s.getProgram());

		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false,
				0, flippedCubeBuffer);

		GLES20.glEnableVertexAttribArray(0);

		GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false,
				0, flippedTextureBuffer);

		GLES20.glEnableVertexAttribArray(1);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTextureId);

		float texelWidth = (1.0f / previewWidth);
		float texelHeight = (1.0f / previewHeight);

		GLES20.glUniform1f(s.getTexelWidthUniform(), texelWidth);
		GLES20.glUniform1f(s.getTexelHeightUniform(), texelHeight);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * Binds the output target's framebuffer itself, then blurs the source texture with a texel
	 * step taken from the source target's size.
	 */
	private void applyRgbBlur(RenderTarget rgbTexture, RenderTarget output) {

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebuffer);
		GLES20.glViewport(0, 0, output.mWidth, output.mHeight);	

		RgbGaussianBlur3x3Shader s = rgbGaussianShader;

		GLES20.glUseProgram(s.getProgram());

		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false,
				0, flippedCubeBuffer);

		GLES20.glEnableVertexAttribArray(0);

		GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false,
				0, flippedTextureBuffer);

		GLES20.glEnableVertexAttribArray(1);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, rgbTexture.texture);

		float texelWidth = (1.0f / (float)rgbTexture.mWidth);
		float texelHeight = (1.0f / (float)rgbTexture.mHeight);

		GLES20.glUniform1f(s.getTexelWidthUniform(), texelWidth);
		GLES20.glUniform1f(s.getTexelHeightUniform(), texelHeight);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * Draws to the currently bound framebuffer using the quad and texture coordinates from
	 * updateVertexBuffers. Clearing to gray first fills any area the quad does not cover when the
	 * scale type is not CENTER_CROP.
	 */
	private void drawTexture(RenderTarget t)
	{
		if (t == null) return;

		GLES20.glUseProgram(passThroughShader.getProgram());
		GLES20.glClearColor(0.3f, 0.3f, 0.3f, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
		GLES20.glEnableVertexAttribArray(0);
		GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(1);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t.texture);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * Converts four preview-pixel corners to clip space, with y inverted, and draws them as a red
	 * closed loop.
	 */
	private void drawBounds(float[] boundsToDraw)
	{
		if (boundsToDraw == null) return;
		
		GLES20.glUseProgram(colorPassThroughShader.getProgram());
		// Line width grows with surface area: 1080x1920 gives about 8.3, while 480x800 gives 1.54,
		// which is raised to 2.
		float s  = (float)(surfaceWidth * surfaceHeight * 4e-6);  

		float lineWidth = (s < 2.0f) ?  2.0f : s;

		GLES20.glLineWidth(lineWidth);
		GLES20.glUniform4f(colorPassThroughShader.getColorUniform(), 1.0f, 0.0f, 0.0f, 1.0f);

		// x = 0 maps to -1 and x = previewWidth to 1; y = 0 maps to 1 at the top.
		float x0 = -1.0f + 2*boundsToDraw[0] / previewWidth;
		float y0 = 1.0f - 2*boundsToDraw[1] / previewHeight;

		float x1 = -1.0f + 2*boundsToDraw[2] / previewWidth;
		float y1 = 1.0f - 2*boundsToDraw[3] / previewHeight;

		float x2 = -1.0f + 2*boundsToDraw[4] / previewWidth;
		float y2 = 1.0f - 2*boundsToDraw[5] / previewHeight;

		float x3 = -1.0f + 2*boundsToDraw[6] / previewWidth;
		float y3 = 1.0f - 2*boundsToDraw[7] / previewHeight;

		float[] v = new float[]{x0, y0, x1, y1, x2, y2, x3, y3};
		
		// scale to relative size of preview to surface

		v[0] *= scaleX;
		v[1] *= scaleY;
		v[2] *= scaleX;
		v[3] *= scaleY;				
		v[4] *= scaleX;
		v[5] *= scaleY;
		v[6] *= scaleX;
		v[7] *= scaleY;
		
		// scratchBuffer holds exactly eight floats, one pair per corner; only attribute 0 is fed
		// because the color comes from the uniform.
		scratchBuffer.clear();
		scratchBuffer.put(v).position(0);
		GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, scratchBuffer);
		GLES20.glEnableVertexAttribArray(0);
		GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
	}

	/**
	 * Holds the queue's lock while running tasks in FIFO order, so a runOnDraw from another thread
	 * waits until the queue is drained.
	 */
	private void runAll(Queue<Runnable> queue)
	{
		synchronized (queue) {
			while (!queue.isEmpty()) {
				queue.poll().run();
			}
		}
	}
	
	/**
	 * For a 1280x720 frame the Y buffer is 921600 bytes and the UV buffer 460800. A new upload is
	 * queued only when the draw queue is empty, so frames arriving while one is pending are
	 * dropped. The queued task reads data later on the GL thread.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, final int width,
			final int height)
	{
		if (yBuffer == null) {
			yBuffer = ByteBuffer.allocateDirect(width * height);
			yBuffer.order(ByteOrder.nativeOrder());
		}

		if (uvBuffer == null) {
			uvBuffer = ByteBuffer.allocateDirect((width * height) / 2);
			uvBuffer.order(ByteOrder.nativeOrder());
		}
		

		if (runOnDrawQueue.isEmpty()) {
			runOnDraw(new Runnable()
			{
				public void run()
				{
					// clear resets position to 0 and limit to capacity, so remaining() is the full
					// capacity; a larger frame gets a new buffer.
					yBuffer.clear();

					if (yBuffer.remaining() < (width * height)) {
						yBuffer = ByteBuffer.allocateDirect(width * height);
						yBuffer.order(ByteOrder.nativeOrder());						
					}

					// y buffer
					yBuffer.put(data, 0, width * height);
					yBuffer.position(0);

					// The first upload allocates the texture; later frames overwrite it in place
					// with glTexSubImage2D.
					if (yTextureId == NO_ID) {
						int[] textures = new int[1];
						GLES20.glGenTextures(1, textures, 0);
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
						GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
						GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
						GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
						GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
						GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);
						yTextureId = textures[0];
					} else {
						GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yTextureId);	          
						GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,yBuffer);
					}			
					
					
					// check to see what input textures the filter needs
					grayInputRequired = imageProcessor.isGrayScaleInputTextureRequired();
					rgbInputRequired = imageProcessor.isRGBInputTextureRequired();

					// The UV plane follows the Y plane in data and is uploaded as LUMINANCE_ALPHA
					// at half width and half height, so each texel carries one interleaved byte
					// pair. For 1280x720 that is 640x360 texels, or 460800 bytes.
					if (rgbInputRequired) {
						// uv buffer
						uvBuffer.clear();

						if (uvBuffer.remaining() < (width * height)/2) {
							uvBuffer = ByteBuffer.allocateDirect((width * height)/2);
							uvBuffer.order(ByteOrder.nativeOrder());			
						}					

						uvBuffer.put(data, width * height, (width * height)/2);
						uvBuffer.position(0);			

						if (uvTextureId == NO_ID) {
							int[] textures = new int[1];
							GLES20.glGenTextures(1, textures, 0);
							GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
							GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
							GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
							GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
							GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

							GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width/2, height/2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, uvBuffer);

							uvTextureId = textures[0];
						} else {
							GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, uvTextureId);
							GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width/2, height/2, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE,uvBuffer);
						}
					}					

					hasFrame = true;

					// The byte path runs once per uploaded frame; the texture path runs in
					// onDrawFrame instead.
					if (imageProcessor != null && !processesTexture) {
						imageProcessor.processByteData(data, width, height);
					}

					// A size change is passed to the processor and rebuilds the geometry, which
					// depends on previewWidth and previewHeight.
					if (previewWidth != width || previewHeight != height) {
						previewWidth = width;
						previewHeight = height;

						if (imageProcessor != null) {
							imageProcessor.setPreviewResoution(previewWidth, previewHeight);
						}
	                    
	                    updateVertexBuffers();
	                }
					
				}
			});
		}
		
		
	}

	/**
	 * Synchronized with onDrawFrame, and its GL deletes need this renderer's context to be
	 * current. Render targets are nulled so initResources can recreate them; imageProcessor is
	 * nulled, so later frames skip processing.
	 */
	@Override
	public final synchronized void destroy()
	{
		if (inputFrame != null) {
			inputFrame.destroy();
			inputFrame = null;
		}

		if (outputFrame != null) {
			outputFrame.destroy();
			outputFrame = null;
		}

		if (defaultTextureId != NO_ID) {
			GLES20.glDeleteTextures(1, new int[] { defaultTextureId }, 0);
			defaultTextureId = NO_ID;
		}

		if (yTextureId != NO_ID) {
			GLES20.glDeleteTextures(1, new int[] { yTextureId }, 0);
			yTextureId = NO_ID;
		}	
		
		if (uvTextureId != NO_ID) {
			GLES20.glDeleteTextures(1, new int[] { uvTextureId }, 0);
			uvTextureId = NO_ID;
		}	

		if (imageProcessor != null) {
			imageProcessor.destroy();
			imageProcessor = null;
		}
		
		if (passThroughShader != null) {
			passThroughShader.destroy();
			passThroughShader = null;
		}
		
		if (colorPassThroughShader != null) {
			colorPassThroughShader.destroy();
			colorPassThroughShader = null;
		}
		
		if (grayGaussianShader != null) {
			grayGaussianShader.destroy();
			grayGaussianShader = null;
		}
		
		if (rgbGaussianShader != null) {
			rgbGaussianShader.destroy();
			rgbGaussianShader = null;
		}
		
		if (yuvToRgbShader != null) {
			yuvToRgbShader.destroy();
			yuvToRgbShader = null;
		}
	}


	@Override
	public void setScaleType(ScaleType scaleType) {
		// Takes effect on the next updateVertexBuffers call, such as a surface, preview or
		// rotation change.
		this.scaleType = scaleType;
	}

	/**
	 * Scales the preview to cover the surface, swapping the surface axes for 90 and 270 degrees.
	 * For surface 1080x1800, ROTATION_90 and preview 1280x720, the ratios are 1.406 and 1.5, so
	 * the preview becomes 1920x1080. That gives scaleX = 1920/1800 = 1.0667 and scaleY = 1.
	 */
	private void updateVertexBuffers()
	{ 
		float imageWidth =  surfaceWidth;
		float imageHeight =  surfaceHeight;

		if (rotation == Rotation.ROTATION_270 ||
				rotation == Rotation.ROTATION_90) {
			imageWidth = surfaceHeight;
			imageHeight = surfaceWidth;
		}

		float ratio1 = imageWidth / previewWidth;
		float ratio2 = imageHeight / previewHeight;
		float ratioMax = Math.max(ratio1, ratio2);
		int imageWidthNew = Math.round(previewWidth * ratioMax);
		int imageHeightNew = Math.round(previewHeight * ratioMax);

		scaleX = imageWidthNew / imageWidth;
		scaleY = imageHeightNew / imageHeight;

		float[] CubeMat = CUBE_VERTICES;
		float[] TextureMat = TextureRotationUtil.getRotation(rotation, false, false);

		if (scaleType == ScaleType.CENTER_CROP) {
			// With scaleX = 1.0667, distHorizontal = (1 - 0.9375)/2 = 0.03125, so texture x runs
			// from 0.03125 to 0.96875.
			float distHorizontal = (1 - 1 / scaleX) / 2;
			float distVertical = (1 - 1 / scaleY) / 2;
			TextureMat = new float[] {
					addDistance(TextureMat[0], distHorizontal), addDistance(TextureMat[1], distVertical),
					addDistance(TextureMat[2], distHorizontal), addDistance(TextureMat[3], distVertical),
					addDistance(TextureMat[4], distHorizontal), addDistance(TextureMat[5], distVertical),
					addDistance(TextureMat[6], distHorizontal), addDistance(TextureMat[7], distVertical),
			};
		} else {
			// The quad shrinks instead of cropping: x is divided by scaleY and y by scaleX.
			CubeMat = new float[] {
					CUBE_VERTICES[0] / scaleY, CUBE_VERTICES[1] / scaleX,
					CUBE_VERTICES[2] / scaleY, CUBE_VERTICES[3] / scaleX,
					CUBE_VERTICES[4] / scaleY, CUBE_VERTICES[5] / scaleX,
					CUBE_VERTICES[6] / scaleY, CUBE_VERTICES[7] / scaleX,
			};
		}

		cubeBuffer.clear();
		cubeBuffer.put(CubeMat).position(0);
		textureBuffer.clear();
		textureBuffer.put(TextureMat).position(0);
	}

	/**
	 * Expects texture coordinates of exactly 0 or 1: 0 moves inward to distance, and any other
	 * value becomes 1 - distance.
	 */
	private float addDistance(float coordinate, float distance) {
		return coordinate == 0.0f ? distance : 1 - distance;
	}

	@Override
	public void setRotation(final Rotation rotation) {
		this.rotation = rotation;
		updateVertexBuffers();
	}

	public Rotation getRotation()
	{
		return rotation;
	}

	/**
	 * Tasks run on the GL thread at the start of the next onDrawFrame.
	 */
	protected void runOnDraw(final Runnable runnable) {
		synchronized (runOnDrawQueue) {
			runOnDrawQueue.add(runnable);
		}
	}
	
	/**
	 * Does nothing when there is no processor, including after destroy.
	 */
	public void setSettings(DocumentDetectionSettings settings) {
		if (imageProcessor != null) {
			imageProcessor.setSettings(settings);
		}
	}

}
