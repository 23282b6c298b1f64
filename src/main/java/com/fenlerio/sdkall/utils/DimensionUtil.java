/*
 * Converts dp to pixels with the context's density, rounding half up, so 3dp at density 1.5 is 4.5
 * and becomes 5.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

public class DimensionUtil {

	public static int dip2px(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
