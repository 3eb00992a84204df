// Stand-in for the abc engine library's page analysis, which writes a page's layout as KTDX XML.
// This one writes only the page size and the image metadata: it finds no zones.
package com.cyvaren.android.abc.vrs;

public class Vrs {
	public String getKtdxXML(VrsImage image, String metadata) {
		return "<ktdx width=\"" + image.width + "\" height=\"" + image.height + "\"><metadata><![CDATA["
				+ (metadata == null ? "" : metadata) + "]]></metadata></ktdx>";
	}
}
