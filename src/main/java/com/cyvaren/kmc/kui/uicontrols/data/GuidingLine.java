package com.cyvaren.kmc.kui.uicontrols.data;

/**
 * The guide line drawn over the preview: none, or one along the landscape or portrait axis.
 */
public enum GuidingLine {
    OFF, LANDSCAPE, PORTRAIT
}
