/*
 * Button for one category in the category row. Its label is the string resource that has the same
 * name as the category. A click on the "info" category opens the Info activity. Any other category
 * gets its title shown, and TalkFree rebuilds its buttons for that category.
 */
package de.jaltelin.bhuio.talkHebrewFree.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.jaltelin.bhuio.talkHebrewFree.Info;
import de.jaltelin.bhuio.talkHebrewFree.R;
import de.jaltelin.bhuio.talkHebrewFree.TalkFree;

public class CategoryButton extends Button implements View.OnClickListener
{
	private final String categoryName;
	private final Resources r;
	private TalkFree app = null;
	private String category = null;
	private String displayCategory = null;
	
	public CategoryButton(TalkFree app, String category)
	{
		super(app);
		
		assert (category != null);
		
		this.app = app;
		this.category = category;
		
		// The button of the category already on screen is disabled, so it cannot rebuild the same
		// buttons. initButtons recreates every CategoryButton, so this check runs again after each
		// switch.
		if (app.getActiveCategory().equals(category))
			setEnabled(false);
		
		r = app.getResources();
		// The category name doubles as a string resource name, so each entry of the categories
		// array needs a matching string.
		this.displayCategory = r.getString(
				r.getIdentifier(category, "string", app.getPackageName()));
		
		categoryName = r.getString(R.string.categoryName);
		
		setTextColor(Color.WHITE);
		setText(displayCategory);
		setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		setBackgroundResource(R.drawable.category_button);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setOnClickListener(this);
	}
	
	public void onClick(View v)
	{
		if (category.equals("info"))
			app.startActivity(new Intent(app, Info.class));
		else
		{
			app.getForeignPhraseTextView().setText(categoryName + ": " + displayCategory);
			app.initButtons(category);
		}
	}
}
