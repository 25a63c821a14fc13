package de.jaltelin.bhuio.talkHebrewFree.ui;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;

//hide/encapsulate some of the Facebook stuff
public interface IFacebookListener extends AsyncFacebookRunner.RequestListener
{
	/**
	 * Adds the click and login-dialog error callbacks to the request listener, so one object
	 * handles both.
	 */
	public void onClick();
	public void onError(DialogError e);
}
