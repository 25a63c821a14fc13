/*
 * The button is inflated from a layout through the two-argument constructor, so init must run
 * before any click; until then the listener and Facebook fields are null. A click first notifies
 * the listener. With no valid session it starts login with the publish_stream permission, and
 * LoginCallback posts once login succeeds. With a valid session it posts at once. The login result
 * reaches this button only through authorizeCallback, which the activity must forward.
 */
package de.jaltelin.bhuio.talkHebrewFree.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import de.jaltelin.bhuio.talkHebrewFree.R;

/** a button that publishes a message to the user's facebook feed, logging in first if needed */
public class FacebookButton extends Button implements View.OnClickListener
{
	private Facebook facebook;
	private AsyncFacebookRunner asyncRunner;
	private Activity activity;
	private String message;
	private IFacebookListener listener;
	private Resources r;
	
	public FacebookButton(Context context, AttributeSet attr)
	{
		super(context, attr);
	}
	
	public void init(Activity activity, String message, IFacebookListener listener)
	{
		this.activity = activity;
		this.message = message;
		this.listener = listener;
		
		r = activity.getResources();
		
		facebook = new Facebook(activity.getResources().getString(R.string.facebookAppID));
		asyncRunner = new AsyncFacebookRunner(facebook);
		
		setOnClickListener(this);
	}
	
	public void setMessage(String message) { this.message = message; }
	
	@Override
	public void onClick(View v)
	{
		// The listener runs first, so the dialog can copy the edited text into message and close
		// before login or the post begins.
		listener.onClick();
		
		if (!facebook.isSessionValid())
		{
			Log.d(this.getClass().getName(), "session NOT valid");
			facebook.authorize(activity, new String[] { "publish_stream" }, new LoginCallback());
		}
		else
		{
			Log.d(this.getClass().getName(), "session valid");
			publish();
		}
	}
	
	private void publish()
	{
		Bundle params = new Bundle();
		params.putString("message", message);
		
		params.putString("link", r.getString(R.string.httpUri));
		params.putString("name", r.getString(R.string.app_name));
		params.putString("picture", r.getString(R.string.webIcon));
		
		// The post goes through AsyncFacebookRunner with the same listener, so its completion and
		// error callbacks reach IFacebookListener. The null is the state object passed back to
		// them.
		asyncRunner.request("me/feed", params, "POST", listener, null);
	}
	
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		//on the fly publish, need to callback after logged in
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	class LoginCallback implements Facebook.DialogListener
	{
		@Override
		public void onComplete(Bundle values)
		{
			publish();
		}

		@Override
		public void onCancel() {}

		@Override
		public void onError(DialogError e)
		{
			listener.onError(e);
		}

		@Override
		public void onFacebookError(FacebookError e)
		{
			listener.onFacebookError(e, null);
		}
	}
}
