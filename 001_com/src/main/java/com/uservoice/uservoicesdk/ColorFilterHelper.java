/*
 * Supplies colour filters that scale each channel of a drawable by a given ARGB colour, caching
 * one filter per colour behind a lazily created single instance.
 */
package com.uservoice.uservoicesdk;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.util.SparseArray;

public class ColorFilterHelper {

	private static ColorFilterHelper helper;
	private static SparseArray<ColorFilter> filters;
	
	private ColorFilterHelper() {
		filters = new SparseArray<ColorFilter>();
	}
	
	public static ColorFilterHelper getInstance() {
		if(helper == null) {
			helper = new ColorFilterHelper();
		}
		return helper;
	}
	
	public ColorFilter getColorFilter(final int color) {
		if(filters.get(color)== null) {
			filters.put(color, generateColorFilter(color));
		}
		return filters.get(color);
	}
	
	private ColorFilter generateColorFilter(final int color)
	{
		final int red = Color.red(color);
	    final int blue = Color.blue(color);
	    final int green = Color.green(color);
	    final int alpha = Color.alpha(color);
	
	    // This diagonal matrix has no offsets and multiplies each channel by its value over 255;
	    // e.g. 0xFF808080 gives 128/255, about 0.50, for red, green and blue and 1.0 for alpha,
	    // which halves brightness while keeping opacity.
	    final float[] matrix = new float[]{
	    		red / 255.0f, 0f, 0f, 0f, 0f,
	    		0f, green / 255.0f, 0f, 0f, 0f,
	    		0f, 0f, blue / 255.0f, 0f, 0f,
	    		0f, 0f, 0f, alpha / 255.0f, 0f};
	    return new ColorMatrixColorFilter(matrix);
	}
}
