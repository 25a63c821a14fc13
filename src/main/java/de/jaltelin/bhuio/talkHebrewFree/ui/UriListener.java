/*
 * Click listener that opens one URI string, fixed at construction, from the activity it was built
 * with.
 */
package de.jaltelin.bhuio.talkHebrewFree.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a URI with whatever app handles ACTION_VIEW for it.
 */
public class UriListener implements View.OnClickListener
{
	private final Activity activity;
	private final String uri;
	
	public UriListener(Activity activity, String uri)
	{
		this.activity = activity;
		this.uri = uri;
	}
	
	public void onClick(View v)
	{
		// Uri.parse does not check the string, and startActivity throws ActivityNotFoundException
		// when no app handles the intent.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
