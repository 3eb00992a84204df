/*
 * Base detection frame whose accessors return zero sizes and null bounds and guidance;
 * RotatedDetectionFrame overrides each of them.
 */
package com.cyvaren.mobile.sdk.guidance;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

class DetectionFrame {
	public int getWidth(){
		return 0;
	}
	
	public int getHeight(){
		return 0;
	}
	
	public BoundingTetragon getBounds() {
		return null;
	}

	public Guidance getGuidance() {
		return null;
	}
}
