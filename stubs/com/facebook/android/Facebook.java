/* Stand-in for the sign-in and posting service's SDK: no server is reached. The login is
 * asked for with an intent of its own, and its result makes the session valid. */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** a session with the service, made valid by a completed login */
public class Facebook
{
	public static final String LOGIN = "com.facebook.android.LOGIN";
	public static final int LOGIN_REQUEST = 0xFB;
	
	private final String appId;
	private DialogListener loginListener;
	private boolean sessionValid = false;
	
	public Facebook(String appId)
	{
		this.appId = appId;
	}
	
	public boolean isSessionValid() { return sessionValid; }
	
	/** asks for the login; its result comes back through authorizeCallback */
	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		loginListener = listener;
		Intent login = new Intent(LOGIN);
		login.putExtra("app_id", appId);
		login.putExtra("permissions", permissions);
		activity.startActivityForResult(login, LOGIN_REQUEST);
	}
	
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != LOGIN_REQUEST || loginListener == null)
			return;
		// Every result that is not OK cancels here; the real callback can also report onError.
		sessionValid = resultCode == Activity.RESULT_OK;
		if (sessionValid)
			loginListener.onComplete(data == null || data.getExtras() == null
					? new Bundle() : data.getExtras());
		else
			loginListener.onCancel();
	}
	
	public interface DialogListener
	{
		void onComplete(Bundle values);
		void onCancel();
		void onError(DialogError e);
		void onFacebookError(FacebookError e);
	}
}
