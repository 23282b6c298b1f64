package com.fenlerio.sdkall.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds rounded, press-aware backgrounds from two colors, with no bitmaps involved.
 */
public class BitmapCache {

	/** Rounded background: pressedColor while pressed, normalColor otherwise. */
	public static Drawable getStateCornerListDrawable(Context ctx, int pressedColor, int normalColor, int cornerRadius) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, corner(pressedColor, cornerRadius));
		// The empty state set matches every state, so it must be added after the pressed one,
		// because StateListDrawable takes the first match.
		drawable.addState(new int[] {}, corner(normalColor, cornerRadius));
		return drawable;
	}

	private static GradientDrawable corner(int color, int cornerRadius) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		// cornerRadius is applied as pixels, with no dp conversion.
		shape.setCornerRadius(cornerRadius);
		return shape;
	}
}
