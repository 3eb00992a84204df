/*
 * Runs GPU edge detection on a camera frame texture and looks for a document outline in the
 * result. Each process method allocates the shared render targets and shaders on first use and
 * renders one or more fragment passes into them. It then reads the result back with glReadPixels
 * and hands the red channel to a native routine that searches for a four-corner quadrilateral. The
 * outcome is kept in processedTarget, the texture holding the final pass, and in bounds, the
 * corners mapped to preview coordinates. setResizedResolution must be called before the first
 * process call, and setPreviewResoution sets the scale used for corners and for the target center.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.gpu.shaders.BarnsenShader;
import com.cyvaren.kmc.ken.engines.gpu.shaders.GlobalThresholdShader;
import com.cyvaren.kmc.ken.engines.gpu.shaders.LocalAdaptiveThresholdShader;
import com.cyvaren.kmc.ken.engines.gpu.shaders.PassThroughShader;
import com.cyvaren.kmc.ken.engines.gpu.shaders.RgbSobelShader;
import com.cyvaren.kmc.ken.engines.gpu.shaders.ScaleHistogramShader;
import com.cyvaren.kmc.kut.utilities.RectUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * All four pipelines share the same targets, buffers and result fields, so only the most recent
 * process call's output is valid at any time.
 */
abstract class AbstractGpuImageProcessor extends ImageProcessor {

	/**
	 * Created together with the shaders in allocateResources and handed to each shader's
	 * constructor.
	 */
	protected OpenGLESContextManager contextManager;

	protected RgbSobelShader rgbSobelShader;
	protected GlobalThresholdShader globalThresholdShader;
	protected ScaleHistogramShader scaleHistogramShader;
	protected LocalAdaptiveThresholdShader localAdaptiveThresholdShader;
	protected BarnsenShader barnsenShader;
	protected PassThroughShader passThroughShader;

    /**
     * Full-screen quad in clip space as x,y pairs; this vertex order lets a 4-vertex
     * GL_TRIANGLE_STRIP cover the whole viewport with two triangles.
     */
    static final float[] quadVertices= {-1.0f, -1.0f,
			    							-1.0f,  1.0f,
			    							1.0f, -1.0f,
			    							1.0f,  1.0f,
										} ;

    /**
     * Both are allocated at the resized resolution; passes alternate between them so no pass
     * samples the texture it is rendering into.
     */
    private RenderTarget primaryTarget = null;
    private RenderTarget secondaryTarget = null;
    /**
     * Only created by the Otsu path when showProcessedImageAndBounds is on, to upload the
     * thresholded image back to the GPU.
     */
    private RenderTarget overlayTarget = null;
    /**
     * Holds no target of its own: it points at primaryTarget or secondaryTarget, so it is
     * overwritten by the next process call and released through those fields.
     */
    private RenderTarget processedTarget = null;
    
    /**
     * Readback buffer with 4 bytes per pixel (RGBA); grayPixelBuffer holds 1 byte per pixel, the
     * red channel only.
     */
    private ByteBuffer rgbaPixelBuffer = null;
    private ByteBuffer grayPixelBuffer = null;

    /**
     * Eight floats, four x,y corner pairs in preview coordinates, or null when the last frame
     * found no outline.
     */
    protected float[] bounds = null;
    
    /**
     * Target for scaling detected corners up from the resized image and for scaling the settings'
     * center point down into it.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Size given to the render targets; zero until setResizedResolution is called, which blocks
     * allocation.
     */
    private int resizedWidth = 0;
    private int resizedHeight = 0;
    
    /**
     * Four bytes per float; native byte order is needed for GL to read the client-side array
     * correctly.
     */
    private FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(AbstractGpuImageProcessor.quadVertices.length * 4)
    	    .order(ByteOrder.nativeOrder())
    	    .asFloatBuffer();
    
    //rotated texture coordinates for input bitmap
    private  FloatBuffer textureCoordBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_ROTATED_270.length * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
    
    public AbstractGpuImageProcessor() {
		// Rewinding to 0 makes glVertexAttribPointer start reading at the first vertex rather than
		// after the last one written.
		vertexBuffer.put(quadVertices).position(0);
		// Sized from the same rotated coordinate table, and every pass below samples with these
		// coordinates.
		textureCoordBuffer.clear();
        textureCoordBuffer.put(TextureRotationUtil.TEXTURE_ROTATED_270).position(0);
	}

	/**
	 * Pipeline: Sobel edges from the input into primaryTarget, then a contrast-scaled threshold
	 * into secondaryTarget, then a bounds search only if the frame had enough edge contrast.
	 */
	protected void processRgbSobelEdges(RenderTarget renderTarget) {
        
        // Cleared first so a frame that finds nothing reports null instead of the previous frame's
        // corners.
        bounds = null;
        
        allocateResources();
        
        // Still null when no resized resolution has been set; then nothing is drawn and
        // processedTarget keeps its old value.
        if (primaryTarget != null) {
            
        	applyRgbSobel(renderTarget, primaryTarget);
                	
        	boolean edgesFound = applyGlobalThreshold(primaryTarget, secondaryTarget);
        	processedTarget = secondaryTarget;
        	
        	if (edgesFound)
        		bounds = computeBounds(processedTarget, null,GPUSettings.getSettings().enableRgbSobelOLC);
        }
    }
    
    /**
     * Pipeline: contrast-stretch the input into primaryTarget, then Otsu threshold on the CPU
     * through the native library, with the bounds search reusing the gray bytes already read back.
     */
    protected void processGlobalAdaptiveThreshold(RenderTarget renderTarget) {
        
        bounds = null;
        
        allocateResources();
        
        if (primaryTarget != null) {
                	
        	if (applyHistogramScale(renderTarget, primaryTarget)) {
        		
        		ByteBuffer byteBuffer = applyOtsuThreshold(primaryTarget, secondaryTarget);
        		processedTarget = secondaryTarget;
        		// Passing the gray buffer lets computeBounds skip a second glReadPixels.
        		bounds = computeBounds(processedTarget, byteBuffer,GPUSettings.getSettings().enableGlobalAdaptiveThresholdOLC);
        	}
        	else {
        		// The frame failed the contrast test, so the histogram pass output is exposed
        		// as-is and bounds stays null.
        		processedTarget = primaryTarget;
        	}
        }
    }
    
    /**
     * Pipeline: contrast-stretch into primaryTarget, then a two-pass local threshold that returns
     * to primaryTarget, then a bounds search.
     */
    protected void processLocalAdaptiveThreshold(RenderTarget renderTarget) {
        
        bounds = null;
        
        allocateResources();
        
        if (primaryTarget != null) {
        	     
        	if (applyHistogramScale(renderTarget, primaryTarget)) {
        		
        		// Same target as input and output is allowed because the first pass writes only to
        		// secondaryTarget and the second reads from it, so primaryTarget is never sampled
        		// while bound for drawing.
        		applyLocalAdaptiveThreshold(primaryTarget, primaryTarget, secondaryTarget);
        		processedTarget = primaryTarget;
        		bounds = computeBounds(processedTarget, null, GPUSettings.getSettings().enableLocalAdaptiveThresholdOLC);
        	}
        	else
        		processedTarget = primaryTarget;
        }
    }
    
    /**
     * Pipeline: two-pass Barnsen filter straight from the input, with secondaryTarget as the
     * intermediate and primaryTarget as the result, followed by an unconditional bounds search.
     */
    protected void processBarnsen(RenderTarget renderTarget) {
        
        bounds = null;
        
        allocateResources();
        
        if (primaryTarget != null) {
                	
        	applyBarnsen(renderTarget, primaryTarget, secondaryTarget);
        	processedTarget = primaryTarget;
        	bounds = computeBounds(processedTarget, null, GPUSettings.getSettings().enableBarnsenOLC);
        }
    }
    
    
 
	/**
	 * No-op here; these pipelines take their input as a render target through the process methods
	 * instead of raw bytes.
	 */
	@Override
	public void processByteData(byte[] pixels, int width, int height) {
	}

	@Override
	public RenderTarget getProcessedTexture() {
		// May be stale or null if no process call has yet drawn anything.
		return processedTarget;
	}
	
	@Override
	public float[] getBounds() {
		// Returns the field itself, so a caller that edits the array changes what later calls to
		// this method see until the next process call replaces it.
		return bounds;
	}
	
	/**
	 * Releases targets, pixel buffers and shaders; because primaryTarget ends up null, the next
	 * process call rebuilds everything at the current resized resolution.
	 */
	@Override
	public void destroy() {
        
        if (primaryTarget != null) {
        	primaryTarget.destroy();
        	primaryTarget = null;
        }
        
        if (secondaryTarget != null) {
        	secondaryTarget.destroy();
        	secondaryTarget = null;
        }
        
        if (overlayTarget != null) {
        	overlayTarget.destroy();
        	overlayTarget = null;
        }
        
        // Dropping the buffers lets the next readback size them to the new target dimensions, as
        // the readback code requires.
        rgbaPixelBuffer = null;
        grayPixelBuffer = null;
        
        if (rgbSobelShader != null) {
        	rgbSobelShader.destroy();
        	rgbSobelShader = null;
        }
        
        if (globalThresholdShader != null) {
        	globalThresholdShader.destroy();
        	globalThresholdShader = null;
        }
        
        if (scaleHistogramShader != null) {
        	scaleHistogramShader.destroy();
        	scaleHistogramShader = null;
        }
        
        if (localAdaptiveThresholdShader != null) {
        	localAdaptiveThresholdShader.destroy();
        	localAdaptiveThresholdShader = null;
        }
        
        if (barnsenShader != null) {
        	barnsenShader.destroy();
        	barnsenShader = null;
        }
        
        if (passThroughShader != null) {
        	passThroughShader.destroy();
        	passThroughShader = null;
        }
	}
	
    @Override
    public void setPreviewResoution(int width, int height) {
        // Needed before any frame whose settings carry a center point, since that point is divided
        // by these values in integer arithmetic.
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void setResizedResolution(int width, int height) {
        // Only read when primaryTarget is null, so a size change takes effect after destroy().
        resizedWidth = width;
        resizedHeight = height;
    }

	
    //-------------------------------------------------------------------------
    // rgb sobel
    //-------------------------------------------------------------------------
    
	private void applyRgbSobel(RenderTarget input, RenderTarget output) {
		
        // Renders the whole output target with the Sobel shader sampling the input texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebuffer);
        GLES20.glViewport(0, 0, output.mWidth, output.mHeight);
        
        RgbSobelShader shader = rgbSobelShader;
        
        GLES20.glUseProgram(shader.getProgram());
            
        // Attribute 0 takes the quad positions and attribute 1 the texture coordinates, both
        // tightly packed 2-float pairs.
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(1);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input.texture);
        
        // One-texel steps in texture space, e.g. width 270 gives 1/270 ≈ 0.0037, so the shader's
        // neighbor taps land on adjacent pixels.
        float tw = 1.0f/input.mWidth;
        float th = 1.0f/input.mHeight;
        float strength = GPUSettings.getSettings().rgbSobelEdgeStrength;
        
        GLES20.glUniform1f(shader.getTexelWidthUniform(), tw);
        GLES20.glUniform1f(shader.getTexelHeightUniform(), th);
        GLES20.glUniform1f(shader.getEdgeStrengthUniform(), strength);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        // Unbinding keeps a later pass from sampling this input by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	
	
    //-------------------------------------------------------------------------
    // global threshold
    //-------------------------------------------------------------------------
	
	private boolean applyGlobalThreshold(RenderTarget input, RenderTarget output) {
		
		boolean edgesFound = false;
	
		// Waits for the Sobel draw to finish before its framebuffer is read back.
		GLES20.glFinish();
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, input.framebuffer);
		GLES20.glViewport(0, 0, input.mWidth, input.mHeight);
			
		//allocate pixel buffer
		if (rgbaPixelBuffer == null) {
			// The buffer is allocated from the first input's size after construction or destroy()
			// and then reused by every readback in this class. Every target read back must therefore have the same width
			// and height as the first one.
			rgbaPixelBuffer = ByteBuffer.allocateDirect(input.mWidth * input.mHeight * 4);
			rgbaPixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
		}
	
		//read rgb sobel output
		GLES20.glReadPixels(0, 0, input.mWidth, input.mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaPixelBuffer);
		
		// Scanned with a 4-byte step so only the red byte of each RGBA pixel is examined.
		byte[] bytes = rgbaPixelBuffer.array();
		
		//find maximum pixel value
		int maxValue = 0;
		
		int offset = 0;
		int stride = input.mWidth * 4; 
		for (int j = 0; j < input.mHeight; j++) {
			for (int i = 0; i < stride; i+=4) {
				
				// The mask turns the signed byte into 0..255, e.g. byte -1 becomes 255.
				int value = (int)bytes[offset + i] & 0xff;
	        	if (maxValue < value)
	        		maxValue = value;
			}
			
			offset += stride;
		}
		
		float maxValueNorm = maxValue/255.0f;
		float scaleFactor = 0.0f;
		
		GPUSettings settings = GPUSettings.getSettings();
		
        // Example: a strongest edge of 128 gives 128/255 ≈ 0.50; if that meets contrastThreshold,
        // scaleFactor = 255/128 ≈ 1.99, stretching the brightest edge to full intensity. Below the
        // threshold scaleFactor stays 0.
        if (maxValueNorm >= settings.contrastThreshold) {
        
        	scaleFactor = 255.0f/maxValue;
        }
		
		//apply global threshold
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebuffer);
		GLES20.glViewport(0, 0, output.mWidth, output.mHeight);
		
		GlobalThresholdShader shader = globalThresholdShader;
		
        GLES20.glUseProgram(shader.getProgram());
        
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(1);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input.texture);
        
        float threshold = settings.edgeLowThreshold;
        
        // The draw happens even when scaleFactor is 0, so the output target is always rewritten
        // for this frame.
        GLES20.glUniform1f(shader.getThresholdUniform(), threshold);
        GLES20.glUniform1f(shader.getScaleFactorUniform(), scaleFactor);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        
        // A zero scale factor means the contrast test failed, which the caller treats as no edges
        // and skips the bounds search.
        edgesFound = (scaleFactor > 0.0);
        
        return edgesFound;
	}
	
    
    //-------------------------------------------------------------------------
    // bounds
    //-------------------------------------------------------------------------

	private float[] computeBounds(RenderTarget input, ByteBuffer byteBuffer, boolean drawOverlay) {
		
		byte[] bytes;
		
		// The Otsu path supplies its already thresholded gray bytes; otherwise the target is read
		// back and reduced to its red channel here.
		if (byteBuffer != null) {
			bytes = byteBuffer.array();
		}
		else {
			GLES20.glFinish();
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, input.framebuffer);
			GLES20.glViewport(0, 0, input.mWidth, input.mHeight);
				
			//allocate rgba pixel buffer
			if (rgbaPixelBuffer == null) {
				rgbaPixelBuffer = ByteBuffer.allocateDirect(input.mWidth * input.mHeight * 4);
				rgbaPixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
			}
		
			//read processed output
			GLES20.glReadPixels(0, 0, input.mWidth, input.mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaPixelBuffer);
			
			byte[] rgbaBytes = rgbaPixelBuffer.array();
			
			//allocate gray pixel buffer
			if (grayPixelBuffer == null) {
				grayPixelBuffer = ByteBuffer.allocateDirect(input.mWidth * input.mHeight);
				grayPixelBuffer.order(ByteOrder.nativeOrder());
			}
			
			bytes = grayPixelBuffer.array();		
		
			//extract red channel only 
        	int count = input.mWidth * input.mHeight;
        	// j advances 4 per pixel, copying each pixel's red byte into the tightly packed gray
        	// array.
        	for (int i = 0, j = 0; i < count; i++, j+=4) {
        		
        		bytes[i] = rgbaBytes[j];
        	}
		}
		
        float[] bounds = new float[8];
        
        // Without detection settings, a default settings object is created once and kept for later
        // frames.
        if (mSettings == null) {
        	mSettings = new DocumentDetectionSettings();
        }
        
        DocumentDetectionSettings settings = mSettings;
        
        Point targetCenter = null;
        
        if (settings.getCenterPoint() != null) {
        	// Maps the preview-space center into the resized image; multiplying before the integer
        	// division keeps precision, e.g. (540, 960) with preview 1080x1920 and target 270x480
        	// gives (135, 240).
        	targetCenter = new Point(settings.getCenterPoint().x * input.mWidth/previewWidth, settings.getCenterPoint().y * input.mHeight/previewHeight);
        }
        
        Rect targetRect = RectUtil.createTargetRect(settings.getTargetFramePaddingPercent(), settings.getTargetFrameAspectRatio(), targetCenter, input.mWidth, input.mHeight);
        
        // Half of the target frame's share of the image; e.g. a 200x300 frame in a 270x480 image
        // gives 60000/129600 ≈ 0.463, times 0.5 ≈ 0.231.
        float minRelativeAreaRatio =  (targetRect.width() * targetRect.height())/((float)input.mWidth * input.mHeight) * 0.5f;
		
        // The configured ratio is capped so it never demands more area than half the target frame
        // covers.
        float relativeAreaRatio = Math.min(minRelativeAreaRatio, GPUSettings.getSettings().relativeAreaRatio);
        
        float maxAspectRatio = GPUSettings.getSettings().maxAspectRatio;
		float aspectRatio =  (float)settings.getTargetFrameAspectRatio();
		
		// On success the native call fills the 8-element array with four corners in resized-image
		// pixels.
		boolean foundBounds = GPUImageNativeLibrary.DetectBounds(bytes, input.mWidth, input.mHeight, relativeAreaRatio, maxAspectRatio, aspectRatio, drawOverlay, bounds);
        
        // A failed search reports null rather than a zero-filled array.
        if (!foundBounds) {
        	bounds = null;
        }
        else {
        
        	// Even indices are x and odd are y, each scaled from resized to preview size, e.g. x =
        	// 135 in a 270-wide image with a 1080-wide preview becomes 540.
        	bounds[0] = (bounds[0] / input.mWidth ) * previewWidth;
        	bounds[1] = (bounds[1] / input.mHeight) * previewHeight;
        	bounds[2] = (bounds[2] / input.mWidth ) * previewWidth;
        	bounds[3] = (bounds[3] / input.mHeight) * previewHeight;
        	
        	bounds[4] = (bounds[4] / input.mWidth ) * previewWidth;
        	bounds[5] = (bounds[5] / input.mHeight) * previewHeight;
        	bounds[6] = (bounds[6] / input.mWidth ) * previewWidth;
        	bounds[7] = (bounds[7] / input.mHeight) * previewHeight;
        }
		
		return bounds;
	}

    
    //-------------------------------------------------------------------------
    // enhance
    //-------------------------------------------------------------------------
    
    private void allocateResources() {
        
        // Runs once per lifetime of the targets: later calls return at once, and with no resized
        // size nothing is created and primaryTarget stays null.
        if (primaryTarget == null && (resizedWidth != 0 && resizedHeight != 0)) {
        	
            primaryTarget = new RenderTarget(resizedWidth, resizedHeight);
            secondaryTarget = new RenderTarget(resizedWidth, resizedHeight);
            
            // Every shader is built against this one new context manager.
            contextManager = new OpenGLESContextManager();
            rgbSobelShader = new RgbSobelShader(contextManager);
            globalThresholdShader = new GlobalThresholdShader(contextManager);
            scaleHistogramShader = new ScaleHistogramShader(contextManager);
            localAdaptiveThresholdShader = new LocalAdaptiveThresholdShader(contextManager);
            barnsenShader = new BarnsenShader(contextManager);
            passThroughShader = new PassThroughShader(contextManager);
        }
    }
    
	/**
	 * Stretches the input's red-channel range to full scale in the output and returns whether the
	 * frame had enough contrast to do so.
	 */
	private boolean applyHistogramScale(RenderTarget input, RenderTarget output) {
		
		boolean changed = false;
		
		GLES20.glFinish();
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, input.framebuffer);
		GLES20.glViewport(0, 0, input.mWidth, input.mHeight);
			
		//allocate pixel buffer
		if (rgbaPixelBuffer == null) {
			rgbaPixelBuffer = ByteBuffer.allocateDirect(input.mWidth * input.mHeight * 4);
			rgbaPixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
		}
	
		//read pixels
		GLES20.glReadPixels(0, 0, input.mWidth, input.mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaPixelBuffer);
		
		byte[] bytes = rgbaPixelBuffer.array();
		
		//find maximum and minimum pixel value
		int maxValue = 0;
		int minValue = 255;
		
		int offset = 0;
		int stride = input.mWidth * 4; 
		for (int j = 0; j < input.mHeight; j++) {
			for (int i = 0; i < stride; i+=4) {
				
				int value = (int)bytes[offset + i] & 0xff;
	        	if (maxValue < value)
	        		maxValue = value;
	        	if (minValue > value)
	        		minValue = value;
			}
			
			offset += stride;
		}
		
		// Example: min 40 and max 200 give a spread of 160, i.e. 160/255 ≈ 0.63 of full range; if
		// that meets contrastThreshold, scaleFactor = 255/160 ≈ 1.59. A flat frame has spread 0
		// and stays at factor 0.
		int scaleMax = maxValue - minValue;
		float scaleFactor = 0.0f;
		
        if (scaleMax/255.0f >= GPUSettings.getSettings().contrastThreshold) {
        	scaleFactor = 255.0f/scaleMax;
        }
        
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebuffer);
		GLES20.glViewport(0, 0, output.mWidth, output.mHeight);
			
		ScaleHistogramShader shader = scaleHistogramShader;
		
        GLES20.glUseProgram(shader.getProgram());
        
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(1);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input.texture);
        
        // The minimum goes in normalized 0..1 form, matching the scale the shader samples in.
        GLES20.glUniform1f(shader.getMinValueUniform(), minValue/255.0f);
        GLES20.glUniform1f(shader.getScaleFactorUniform(), scaleFactor);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        
        if (scaleFactor > 0)
        	changed = true;
        
        return changed;
	}
	
	/**
	 * Separable two-pass filter: a horizontal pass from input into workingTarget, then a vertical
	 * pass from workingTarget into output; workingTarget must differ from both.
	 */
	private void applyLocalAdaptiveThreshold(RenderTarget input, RenderTarget output, RenderTarget workingTarget) {
        
		
		LocalAdaptiveThresholdShader shader = localAdaptiveThresholdShader;
		
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, workingTarget.framebuffer);
        GLES20.glViewport(0, 0, workingTarget.mWidth, workingTarget.mHeight);
        
        //initialize the first pass program
        shader.setRadius(GPUSettings.getSettings().localAdaptiveThresholdRadius);
		
        
        GLES20.glUseProgram(shader.getFirstPassProgram());
        
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(1);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input.texture);
        
        // First pass steps along x only, so th is 0.
        float tw = 1.0f/input.mWidth;
        float th = 0.0f;
        float threshold = GPUSettings.getSettings().localAdaptiveThreshold;

        
        GLES20.glUniform1f(shader.getFirstPassTexelWidthUniform(), tw);
        GLES20.glUniform1f(shader.getFirstPassTexelHeightUniform(), th);
        GLES20.glUniform1f(shader.getFirstPassThresholdUniform(), threshold);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        
        
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebuffer);
        GLES20.glViewport(0, 0, output.mWidth, output.mHeight);
        
        //initialize the second pass program
        GLES20.glUseProgram(shader.getSecondPassProgram());
            
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(1);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, workingTarget.texture);
        
        // Second pass steps along y only, measured on the working target it samples.
        tw = 0.0f;
        th = 1.0f/workingTarget.mHeight;
        threshold = GPUSettings.getSettings().localAdaptiveThreshold;

        GLES20.glUniform1f(shader.getSecondPassTexelWidthUniform(), tw);
        GLES20.glUniform1f(shader.getSecondPassTexelHeightUniform(), th);
        GLES20.glUniform1f(shader.getSecondPassThresholdUniform(), threshold);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Reads the contrast-stretched target back, runs the native Otsu threshold over its red
     * channel, optionally draws the binary result into output, and returns the gray buffer for the
     * bounds search.
     */
    private ByteBuffer applyOtsuThreshold(RenderTarget input, RenderTarget output) {
		
		GLES20.glFinish();
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, input.framebuffer);
		GLES20.glViewport(0, 0, input.mWidth, input.mHeight);
		
		//allocate rgba pixel buffer
		if (rgbaPixelBuffer == null) {
			rgbaPixelBuffer = ByteBuffer.allocateDirect(input.mWidth * input.mHeight * 4);
			rgbaPixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
		}
		
		//allocate gray pixel buffer
		if (grayPixelBuffer == null) {
			grayPixelBuffer = ByteBuffer.allocateDirect(input.mWidth * input.mHeight);
			grayPixelBuffer.order(ByteOrder.nativeOrder());
		}
	
		//read pixels
		GLES20.glReadPixels(0, 0, input.mWidth, input.mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgbaPixelBuffer);
		
		byte[] rgbaBytes = rgbaPixelBuffer.array();
		byte[] grayBytes = grayPixelBuffer.array();
    	
    	//extract red channel only 
    	int count = input.mWidth * input.mHeight;
    	// Same red-channel extraction as in computeBounds, one byte per pixel.
    	for (int i = 0, j = 0; i < count; i++, j+=4) {
    		
    		grayBytes[i] = rgbaBytes[j];
    	}
    	
    	//apply otsu threshold
    	float minBackgroundValue = 30;
    	float minForegroundValue = 255;
    	// After this call the gray bytes are read as the thresholded image, nonzero meaning
    	// foreground, both in the overlay below and by computeBounds.
    	GPUImageNativeLibrary.OtsyThreshold(grayBytes, input.mWidth, input.mHeight, minBackgroundValue, minForegroundValue);
    	
    	// Output is only written when this setting is on; otherwise the caller's secondaryTarget
    	// is not drawn to in this method.
    	if (GPUSettings.getSettings().showProcessedImageAndBounds) {
    	
	    	//show the thresholded image
        	if (overlayTarget == null) {
        		overlayTarget = new RenderTarget(resizedWidth, resizedHeight);
        	}
        	
        	if (overlayTarget != null) {
                
		        //create processed image byte buffer
	        	for (int i = 0, j = 0; i < count; i++, j+=4) {
	        		
	        		// Rewrites the RGBA readback buffer in place as opaque white for foreground
	        		// and opaque black for background.
	        		if (grayBytes[i] != 0) {
	        			
	        			rgbaBytes[j+0] = (byte)255;
	        			rgbaBytes[j+1] = (byte)255;
	        			rgbaBytes[j+2] = (byte)255;
	        			rgbaBytes[j+3] = (byte)255;
	    			}
					else {
	    				rgbaBytes[j+0] = (byte)0;
	        			rgbaBytes[j+1] = (byte)0;
	        			rgbaBytes[j+2] = (byte)0;
	        			rgbaBytes[j+3] = (byte)255;
					}
				}
	        	
	        	// The rewritten readback buffer becomes the overlay texture's contents.
	        	overlayTarget.uploadPixels(rgbaPixelBuffer);
	        	
	        	// A pass-through draw copies the overlay into output so the thresholded image is
	        	// what processedTarget shows.
	        	GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebuffer);
	    		GLES20.glViewport(0, 0, output.mWidth, output.mHeight);
	    			
	    		PassThroughShader shader = passThroughShader;
	    		
	            GLES20.glUseProgram(shader.getProgram());
	            
	            GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
	            GLES20.glEnableVertexAttribArray(0);
	            
	            GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
	            GLES20.glEnableVertexAttribArray(1);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTarget.texture);
	            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	            
	            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        	}
        }
		
		// The same buffer object is reused every frame, so its contents are only valid until the
		// next readback.
		return grayPixelBuffer;
	}
    
    /**
     * Same separable two-pass structure as the local adaptive threshold, with Barnsen radius and
     * threshold settings; workingTarget must differ from input and output.
     */
    private void applyBarnsen(RenderTarget input, RenderTarget output, RenderTarget workingTarget) {
        
		BarnsenShader shader = barnsenShader;
		
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, workingTarget.framebuffer);
        GLES20.glViewport(0, 0, workingTarget.mWidth, workingTarget.mHeight);
        
        //initialize the first pass program
        shader.setRadius(GPUSettings.getSettings().barnsenRadius);
		
        
        GLES20.glUseProgram(shader.getFirstPassProgram());
        
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(1);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input.texture);
        
        // Horizontal first pass: one texel in x, none in y.
        float tw = 1.0f/input.mWidth;
        float th = 0.0f;
        float threshold = GPUSettings.getSettings().barnsenThreshold;

        
        GLES20.glUniform1f(shader.getFirstPassTexelWidthUniform(), tw);
        GLES20.glUniform1f(shader.getFirstPassTexelHeightUniform(), th);
        GLES20.glUniform1f(shader.getFirstPassThresholdUniform(), threshold);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        
        
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, output.framebuffer);
        GLES20.glViewport(0, 0, output.mWidth, output.mHeight);
        
        //initialize the second pass program
        GLES20.glUseProgram(shader.getSecondPassProgram());
            
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(0);
        
        GLES20.glVertexAttribPointer(1, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(1);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, workingTarget.texture);
        
        // Vertical second pass over the intermediate image: one texel in y, none in x.
        tw = 0.0f;
        th = 1.0f/workingTarget.mHeight;
        threshold = GPUSettings.getSettings().barnsenThreshold;

        GLES20.glUniform1f(shader.getSecondPassTexelWidthUniform(), tw);
        GLES20.glUniform1f(shader.getSecondPassTexelHeightUniform(), th);
        GLES20.glUniform1f(shader.getSecondPassThresholdUniform(), threshold);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    
}
