package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.annotations.Expose;

/** UAF DisplayPNGCharacteristicsDescriptor of a transaction confirmation display. */
public class DisplayPNGCharacteristicsDescriptor {
	@Expose public long width;
	@Expose public long height;
	@Expose public short bitDepth;
	@Expose public short colorType;
	@Expose public short compression;
	@Expose public short filter;
	@Expose public short interlace;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DisplayPNGCharacteristicsDescriptor)) return false;
		DisplayPNGCharacteristicsDescriptor d = (DisplayPNGCharacteristicsDescriptor) o;
		return width == d.width && height == d.height && bitDepth == d.bitDepth && colorType == d.colorType
				&& compression == d.compression && filter == d.filter && interlace == d.interlace;
	}

	@Override
	public int hashCode() {
		return (int) (width * 31 + height) * 31 + bitDepth;
	}
}
