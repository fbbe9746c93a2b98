package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the AdWhirl ad service's banner view, which is not rebuilt here: an empty view that
 * shows no ads, so the screens that place it run.
 */
public class AdWhirlLayout extends FrameLayout {

	/**
	 * The key is ignored here; the real AdWhirl layout uses it to fetch its ad settings.
	 */
	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
	}
}
