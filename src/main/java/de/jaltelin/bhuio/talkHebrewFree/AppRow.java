/*
 * Horizontal, centered, wrap-content LinearLayout that Info uses as one row of entries in its
 * more-apps grid.
 */
package de.jaltelin.bhuio.talkHebrewFree;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

class AppRow extends LinearLayout{

	public AppRow(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT));
	}

}
