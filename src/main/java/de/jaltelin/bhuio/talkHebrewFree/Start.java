/*
 * Start screen of the app, built as an activity with two image buttons. One hands the full-version
 * URI string to a UriListener. The other opens the TalkFree phrase screen.
 */
package de.jaltelin.bhuio.talkHebrewFree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import de.jaltelin.bhuio.talkHebrewFree.ui.UriListener;

public class Start extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		
		Resources r = getResources();
		
		ImageButton getFull = (ImageButton) findViewById(R.id.getFull);
		getFull.setOnClickListener(
				new UriListener(this, r.getString(R.string.fullVersionUri)));
		
		ImageButton tryFree = (ImageButton) findViewById(R.id.tryFree);
		tryFree.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Start.this is needed here because plain this would mean the anonymous listener,
				// not the activity the Intent needs as its context.
				startActivity(new Intent(Start.this, TalkFree.class));
			}
		});
	}
}
