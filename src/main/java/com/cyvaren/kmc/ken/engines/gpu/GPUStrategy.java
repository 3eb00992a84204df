/*
 * Base for GPU strategies: owns an image holder, records rotation and scale type for subclasses,
 * forwards each frame and renderer to it, and releases it on destroy.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Bitmap;

public abstract class GPUStrategy
{
	private IGPUImageHolder imageHolder = null;

	private Rotation rotation = Rotation.NORMAL;
	private ScaleType scaleType = ScaleType.CENTER_CROP;

	GPUStrategy(IGPUImageHolder imageHolder)
	{
		this.imageHolder = imageHolder;
		// Initialised once here, before any frame reaches the holder.
		imageHolder.init();
	}

	public void setRotation(Rotation rotation)
	{
		this.rotation = rotation;
	}

	public Rotation getRotation()
	{
		return rotation;
	}

	public void setScaleType(ScaleType scaleType)
	{
		this.scaleType = scaleType;
	}

	public ScaleType getScaleType()
	{
		return scaleType;
	}

	public void handleData(byte[] data, int width, int height, IGPUImageRenderer renderer)
	{
		imageHolder.handleData(data, width, height, renderer);
	}

	public Bitmap getBitmap(int rotation)
	{
		// After destroy the holder is null, so this returns null.
		if (imageHolder == null)
			return null;
		return imageHolder.getBitmap(rotation);
	}

	public void destroy()
	{
		if (imageHolder != null)
		{
			imageHolder.destroy();
			imageHolder = null;
		}
	}
}
