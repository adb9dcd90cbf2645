/*
 * Tracks which date segment the left edge of the scrolled content sits in and asks the Yatta
 * activity to show that segment's year and month. Segment bounds come from the activity's boundary
 * list, and the last found segment is cached so a search runs only when the edge leaves it.
 * setYatta must be called first, or scrolling updates nothing; reset clears the cache so the next
 * scroll searches again.
 */
package net.calsanor.android;

import android.content.Context;
import android.util.AttributeSet;

public class RetractiveHorizontalScrollView extends nu.brivotra.tmyymmt.android.widget.RetractiveHorizontalScrollView {
	public RetractiveHorizontalScrollView(Context context) {
		super(context);
	}

	public RetractiveHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RetractiveHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets reference to activity.
	 * @param yatta Reference to Activity.
	 */
	public void setYatta(Yatta yatta) {
		yatta_ = yatta;
	}

	private Yatta yatta_;
	/**
	 * Starting with min above max puts every x outside the cache, so the first scroll always
	 * searches.
	 */
	private int datesDivideXmin = Integer.MAX_VALUE;
	private int datesDivideXmax = 0;

	public void reset() {
		datesDivideXmin = Integer.MAX_VALUE;
		datesDivideXmax = 0;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if( yatta_ != null ) {
			// Positions are measured from the end of the retractive area.
			int x = l-getRetractiveWidth();
			// Search only when x leaves the cached segment, which ends before datesDivideXmax.
			if( x < datesDivideXmin || datesDivideXmax <= x ) {
				// The loop stops at the segment where boundary[i] <= x < boundary[i+1]. It needs
				// at least two boundaries: with [0,100,200] and x=250 no segment matches, index
				// ends at 2 and is clamped to 1, so the last segment [100,200) is used.
				int index = 0;
				for (; index < yatta_.datesDivideX_.size()-1; index++) {
					if( yatta_.datesDivideX_.get(index) <= x 
							&& x < yatta_.datesDivideX_.get(index+1) )
						break;
				}
				if( yatta_.datesDivideX_.size()-2 < index )
					index = yatta_.datesDivideX_.size()-2;
				datesDivideXmin = yatta_.datesDivideX_.get(index);
				datesDivideXmax = yatta_.datesDivideX_.get(index+1);
				// dates_ is indexed in parallel with the segments.
				yatta_.updateYearMonth(yatta_.dates_.get(index));
			}
		}
	}
}
