package de.jaltelin.bhuio.talkHebrewFree.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Horizontal row that fills the parent's width and wraps its buttons' height; phrase and category
 * buttons split it by weight 1.
 */
public class ButtonRow extends LinearLayout
{
	/**
	 * create a container for buttons
	 * @param context the context of the row
	 */
	public ButtonRow(Context context)
	{
		super(context);
		setOrientation(HORIZONTAL);
		setLayoutParams(
				//needed for buttons inside
				new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
				)
		);
	}
}
