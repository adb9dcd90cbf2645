package nu.brivotra.tmyymmt.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * HorizontalScrollView whose scroll moves other views to the same x.
 */
public class RetractiveHorizontalScrollView extends HorizontalScrollView {
	private ArrayList<View> syncScrollViews_ = new ArrayList<View>();
	private boolean moveOnScrollChanged_ = false;

	public RetractiveHorizontalScrollView(Context context) {
		super(context);
	}

	public RetractiveHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RetractiveHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds a view that follows this view's scroll.
	 */
	public void addSyncScrollView(View view) {
		syncScrollViews_.add(view);
	}

	/**
	 * While true, each scroll change moves the synced views to the same x.
	 */
	public void setMoveOnScrollChanged(boolean move) {
		moveOnScrollChanged_ = move;
	}

	/**
	 * The width before the content in scroll x: scroll x less it is the content's x.
	 */
	public int getRetractiveWidth() {
		if (0 == getChildCount()) {
			return 0;
		}
		return getChildAt(0).getLeft() - getPaddingLeft();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (moveOnScrollChanged_) {
			for (View view : syncScrollViews_) {
				// A synced view already at x does not scroll, so two views synced to each other stop.
				if (view.getScrollX() != l) {
					view.scrollTo(l, view.getScrollY());
				}
			}
		}
	}
}
