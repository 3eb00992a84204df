/*
 * Holds the visual settings for an overlay message: colours, background drawable, position, size,
 * text size, typeface, text, visibility, orientation, icons and a position number. A new style
 * starts with opaque white text on a fully transparent background and UNKNOWN orientation. Its
 * coordinates, size and text size start at -1. copy() produces a separate object whose reference
 * fields point to the same objects as the source. equals and hashCode look at only part of the
 * fields.
 */
package com.cyvaren.mobile.sdk.overlay2;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Overlay style
 *
 */
public class OverlayStyle {

    /**
     * UNKNOWN is the value every new style holds until setOrientation is called.
     */
    public enum Orientation {
        PORTRAIT,
        LANDSCAPE,
        REVERSEPORTRAIT,
        REVERSELANDSCAPE,
        UNKNOWN
    }

    /**
     * Shallow copy: the drawable, typeface and messageIcons array are shared, so changing an icon
     * element through one style shows in the other, while setMessageIcons on one leaves the other
     * untouched.
     */
    public OverlayStyle copy() {
        OverlayStyle copy = new OverlayStyle();
        copy.textColor = textColor;
        copy.backgroundColor = backgroundColor;
        copy.background = background;
        copy.posX = posX;
        copy.posY = posY;
        copy._width = _width;
        copy._height = _height;
        copy.textSize = textSize;
        copy.typeface = typeface;
        copy.message = message;
        copy.visibility = visibility;
        copy.orientation = orientation;
        copy.messageIcons = messageIcons;
        copy.position = position;

        return copy;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor( final int textColor ) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor( final int backgroundColor ) {
        this.backgroundColor = backgroundColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground( final Drawable background ) {
        this.background = background;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX( final int posX ) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY( final int posY ) {
        this.posY = posY;
    }

    public int getWidth() {
        return _width;
    }

    public void setWidth( final int width ) {
        this._width = width;
    }

    public int getHeight() {
        return _height;
    }

    public void setHeight( final int height ) {
        this._height = height;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize( final int textSize ) {
        this.textSize = textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface( final Typeface typeface ) {
        this.typeface = typeface;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage( final String message ) {
        this.message = message;
    }

    public boolean getVisibility() {
        return visibility;
    }

    public void setVisibility( final boolean visibility ) {
        this.visibility = visibility;
    }

    public void setOrientation( Orientation orientation ) {
        this.orientation = orientation;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setMessageIcons( Bitmap[] messageIcons ) {
        this.messageIcons = messageIcons;
    }

    public Bitmap[] getMessageIcons() {
        return messageIcons;
    }

    /**
     * Width, height, visibility, messageIcons and position are not compared, so two styles that
     * differ only in size or icons are equal.
     */
    @Override
    public boolean equals( Object obj ) {
        if( this == obj ) return true;
        // instanceof also rejects null before the cast.
        if( !( obj instanceof OverlayStyle ) ) return false;

        OverlayStyle thatStyle = (OverlayStyle) obj;
        return backgroundColor == thatStyle.backgroundColor
                && textColor == thatStyle.textColor
                && posX == thatStyle.posX
                && posY == thatStyle.posY
                && textSize == thatStyle.textSize
                && ( background != null ? background.equals( thatStyle.background ) : thatStyle.background == null )
                && ( message != null ? message.equals( thatStyle.message ) : thatStyle.message == null )
                && orientation == thatStyle.orientation
                && ( typeface != null ? typeface.equals( thatStyle.typeface ) : thatStyle.typeface == null );

    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal styles hash alike; with the defaults,
        // textColor -1 and backgroundColor 0 give 31 * -1 + 0 = -31 after the second step, and int
        // overflow wraps silently.
        int result = textColor;
        result = 31 * result + backgroundColor;
        result = 31 * result + ( background != null ? background.hashCode() : 0 );
        result = 31 * result + posX;
        result = 31 * result + posY;
        result = 31 * result + textSize;
        result = 31 * result + ( typeface != null ? typeface.hashCode() : 0 );
        result = 31 * result + ( message != null ? message.hashCode() : 0 );
        result = 31 * result + ( orientation != null ? orientation.hashCode() : 0 );
        return result;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition( final int position ) {
        this.position = position;
    }

    /**
     * 0xffffffff is the int -1, opaque white as an ARGB colour; 0x00000000 is fully transparent.
     */
    private int textColor = 0xffffffff;
    private int backgroundColor = 0x00000000;
    private Drawable background;
    /**
     * Position, size and text size all start at -1, and no setter here checks its argument.
     */
    private int posX = -1;
    private int posY = -1;
    private int _width = -1;
    private int _height = -1;
    private int textSize = -1;
    private Typeface typeface;
    private String message;
    private boolean visibility = true;
    private Orientation orientation = Orientation.UNKNOWN;
    /**
     * Starts as an empty array rather than null, so getMessageIcons returns null only after
     * setMessageIcons(null).
     */
    private Bitmap[] messageIcons = new Bitmap[0];
    /**
     * Starts at 1, unlike the -1 defaults; copy() carries it over, but equals and hashCode ignore
     * it.
     */
    private int position = 1;
}
