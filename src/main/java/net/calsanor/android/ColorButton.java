package net.calsanor.android;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A class which overrides the {@link Button} class.
 */
public class ColorButton extends Button {

	/** Constructor
	 * @param context context
	 * @param attrs attribute set
	 * @param defStyle default style 
	 */
	public ColorButton(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Constructor
	 * @param context context
	 * @param attrs attribute set
	 */
	public ColorButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Constructor
	 * @param context context
	 */
	public ColorButton(final Context context) {
		super(context);	
	}
	
	/** 
	 * Sets a background color.
	 * @param color a background color
	 */
	@Override
    public void setBackgroundColor(final int color) { 
		// MULTIPLY tints the existing background drawable rather than replacing it with a flat
		// color, so the button keeps its shape; getBackground must not return null here.
		final Drawable dr = this.getBackground();
		dr.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		this.setBackgroundDrawable(dr);       
    }
}
