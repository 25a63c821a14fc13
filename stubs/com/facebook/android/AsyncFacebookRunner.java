/* Stand-in for the sign-in and posting service's SDK: no server is reached, so a request is
 * logged and answered with an IOException. */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/** sends graph requests of a session */
public class AsyncFacebookRunner
{
	private static final String TAG = "AsyncFacebookRunner";
	
	/** requests go out in the name of this session */
	public AsyncFacebookRunner(Facebook facebook)
	{
	}
	
	public void request(String graphPath, Bundle params, String method,
			RequestListener listener, Object state)
	{
		StringBuilder logged = new StringBuilder(method + " " + graphPath);
		for (String key : params.keySet())
			logged.append(' ').append(key).append('=').append(params.get(key));
		Log.i(TAG, logged.toString());
		// This always fails at once; the real runner sends requests from a background thread.
		listener.onIOException(new IOException("no server to reach"), state);
	}
	
	public interface RequestListener
	{
		void onComplete(String response, Object state);
		void onFacebookError(FacebookError e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onIOException(IOException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
	}
}
