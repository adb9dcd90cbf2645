package net.calsanor.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * ColorChooserImageView.
 */
public class ColorChooserImageView extends ImageView {
	private View colorView_ = null;
	private ColorChooser settingActivity_ = null;

	/** Constructor
	 * @param context context
	 * @param attrs attribute set
	 * @param defStyle default style 
	 */
	public ColorChooserImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Constructor
	 * @param context context
	 * @param attrs attribute set
	 */
	public ColorChooserImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Constructor
	 * @param context context
	 */
	public ColorChooserImageView(final Context context) {
		super(context);
	}

	/**
	 * Set a view which is composed of color chooser view.
	 * @param layout a view which is composed of color chooser view.
	 */
	public void setColorView(final View layout) {
		this.colorView_ = layout;
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return this.changeColor(event);
	}

	/** {@inheritDoc}
	 */
	@Override
	public boolean onTrackballEvent(final MotionEvent event) {
		return this.changeColor(event);
	}
	
	/**
	 * Only MOVE and UP change the color; DOWN is consumed without a change, and returning true
	 * keeps the rest of the gesture coming here.
	 */
	private boolean changeColor(final MotionEvent event) {
		if((event.getAction() == MotionEvent.ACTION_MOVE) ||
		   (event.getAction() == MotionEvent.ACTION_UP))
		{
			this.changeColorImpl(event);
		}	
		return true;	
	}
	
	private void changeColorImpl(final MotionEvent event) {
		// The wheel radius is half the width; touches outside that circle around the center are
		// ignored.
		final int halfWidth = this.getWidth() / 2;
		final int halfHeight = this.getHeight() / 2;

		final float deltaX = ((int)event.getX()) - halfWidth;
		final float deltaY = ((int)event.getY()) - halfHeight;
		final float distance = (float)Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));

		// setActivity and setColorView must be called before the first touch, or the fields below
		// are null.
		if (distance <= halfWidth) {
			this.settingActivity_.hsv_[0] =
				(float)((Math.atan2(deltaX, deltaY) + Math.PI) / Math.PI * 180);
			// Saturation is distance over radius: 0 at the center, 1 on the edge, e.g. 50 px out
			// on a 100 px radius gives 0.5.
			this.settingActivity_.hsv_[1] = distance / halfWidth;
			this.colorView_.setBackgroundColor(Color.HSVToColor(
					this.settingActivity_.getOpacity(), 
					this.settingActivity_.hsv_));
		}
	}

	/**
	 * Set a parent activity.
	 * @param setting parent activity which is a kind of {@link android.app.Activity}.
	 */
	public void setActivity(final ColorChooser setting) {
		this.settingActivity_ = setting;
	}
}
