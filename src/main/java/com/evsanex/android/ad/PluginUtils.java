package com.evsanex.android.ad;

import android.content.res.Resources;
import android.view.Gravity;

public class PluginUtils {

	/**
	 * -1 custom (placed by offsets from the top left), 0 top, 1 bottom, 2 and 3 the top corners.
	 */
	public static int getLayoutGravityForPositionCode(int positionCode) {
		switch (positionCode) {
			case 0:
				return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			case 1:
				return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			case 3:
				return Gravity.TOP | Gravity.RIGHT;
			// Codes -1, 2 and any unlisted code land here, at top left.
			default:
				return Gravity.TOP | Gravity.LEFT;
		}
	}

	public static float convertDpToPixel(float dp) {
		// Uses the system's density, unrounded: 50 dp at density 2 gives 100.0.
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
