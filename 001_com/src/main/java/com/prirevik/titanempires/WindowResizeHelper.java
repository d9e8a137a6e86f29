package com.prirevik.titanempires;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Utility class to make Android content move relative
 * to the system keyboard when it is visible.
 */
public class WindowResizeHelper
{
	/** First child of the content frame; its height is adjusted. */
	private static View                    contentView;
	/** The layout we alter to force content to move above 
	 *  the keyboard. It is set as top align. */
	private static FrameLayout.LayoutParams layoutParams;
	/** Last frame height measured. Try to only request a 
	 *  relayout on these changes. */
	private static int                      lastHeight;
	/** Whether the visible window frame is measured instead of the root view height. */
	private static boolean useWindowFrame = false;
		
	/**
	 * All state is static, so a second attach replaces the tracked view; the old listener stays
	 * registered.
	 */
	public static void attach(Activity activity) {
		new WindowResizeHelper(activity);
	}
	
	private WindowResizeHelper(Activity activity) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		// Assumes the content frame already has a child; calling this before the content view is
		// set throws.
		contentView = content.getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		
		layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
		// With TOP gravity, a smaller height shortens the view from the bottom, so content stays
		// above the keyboard.
		layoutParams.gravity = Gravity.TOP;
	}
	
	/** Sets whether the visible window frame is measured, then lays out again. */
	public static void setUseWindowFrame(boolean flag) {
		useWindowFrame = flag;
		relayout();
	}
	
	/**
	 * Must force the view to move just above the keyboard, but only 
	 * bother to request a relayout on frame changes.
	 */
	static void relayout() {
		// lastHeight starts at 0, so the first call always lays out.
		final int height = measureVisibleHeight();
		if (height != lastHeight) {
			int windowHeight = contentView.getRootView().getHeight();
			int heightDiff   = windowHeight - height;
			// A gap larger than a quarter of the window counts as the keyboard; e.g. 1920 window,
			// 1000 visible: gap 920 > 480, so height 1000.
			if (heightDiff > windowHeight/4) {	// If the keyboard is visible
				layoutParams.height = windowHeight - heightDiff;   
			} else {   
				layoutParams.height = windowHeight;
			}
			contentView.requestLayout();
			lastHeight = height;
		}
	}
	
	/**
	 * Height of the visible window frame, or of the root view when the frame is not used.
	 */
	private static int measureVisibleHeight() {
		if (useWindowFrame) {
			Rect r = new Rect();
			contentView.getWindowVisibleDisplayFrame(r);
			// The visible frame shrinks while the keyboard is up, which is what makes the gap test
			// above work.
			return (r.bottom - r.top);
		} else {
			// This matches the window height used in relayout, so the gap is 0 and the full height
			// is kept.
			return contentView.getRootView().getHeight();
		}
	}
	
}
