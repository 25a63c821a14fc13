/*
 * Builds the two prompts that TalkFree shows at a set launch count. The rate prompt is an
 * AlertDialog that opens the app's market page. The Facebook prompt is a custom dialog whose
 * FacebookButton posts an editable message. The builder keeps the last FacebookButton it set up,
 * so authorizeCallback, called from the activity's onActivityResult, can pass the login result on
 * to that button. Before createFacebookDialog has run, that callback does nothing.
 */
package de.jaltelin.bhuio.talkHebrewFree.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.FacebookError;

import de.jaltelin.bhuio.talkHebrewFree.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class DialogBuilder
{
	private Activity activity;
	private Resources r;
	/**
	 * Set only by createFacebookDialog and null until then; authorizeCallback checks it for that
	 * reason.
	 */
	private FacebookButton facebookButton;
	
	public DialogBuilder(Activity activity)
	{
		this.activity = activity;
		r = activity.getResources();
	}
	
	public Dialog createRateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setCancelable(true);
		builder.setTitle(R.string.rateTitle);
		// The rate message is a format string that takes the app name as its argument.
		builder.setMessage(r.getString(R.string.rateMessage, r.getString(R.string.app_name)));
		final String marketUri = r.getString(R.string.marketUri);
		builder.setPositiveButton(r.getString(R.string.ratePositiveButton),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						//open the market page of the app
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
						activity.startActivity(intent);
					}
				});
		builder.setNegativeButton(r.getString(R.string.rateNegativeButton),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id) { dialog.dismiss(); }
				});
		// The dialog is returned unshown; the caller must call show.
		return builder.create();
	}
	
	public Dialog createFacebookDialog()
	{
		// A plain Dialog is used because the fbdialog layout supplies the message, the editable
		// text and both buttons.
		final Dialog fbDialog = new Dialog(activity);
		fbDialog.setContentView(R.layout.fbdialog);
		fbDialog.setTitle(R.string.facebookTitle);
		fbDialog.setCancelable(true);
		
		TextView popupMessage = (TextView) fbDialog.findViewById(R.id.facebookPopupMessage);
		popupMessage.setText(r.getString(R.string.facebookPopupMessage,
				r.getString(R.string.app_name)));
		
		final EditText publishMessage =
				(EditText) fbDialog.findViewById(R.id.facebookPublishMessage);
		publishMessage.setText(r.getString(R.string.facebookPublishMessage,
				r.getString(R.string.app_name)));
		
		Button cancelButton = (Button) fbDialog.findViewById(R.id.facebookCancelButton);
		cancelButton.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v) { fbDialog.dismiss(); }
				});
		
		// The cast needs the fbdialog layout to declare a FacebookButton under this id. The field
		// keeps the reference for authorizeCallback.
		facebookButton = (FacebookButton) fbDialog.findViewById(R.id.facebookPublishButton);
		String message = publishMessage.getText().toString();
		// FacebookButton calls onClick before it logs in or posts, and onError for login dialog
		// errors. The request callbacks below are empty, so a finished or failed post shows the
		// user nothing.
		facebookButton.init(activity, message, new IFacebookListener()
		{
			@Override
			public void onClick()
			{
				// The message is taken as edited when publish is clicked. The dialog closes at once,
				// before login or the request has finished.
				facebookButton.setMessage(publishMessage.getText().toString());
				fbDialog.dismiss();
			}
			
			@Override
			public void onError(DialogError e)
			{
				fbDialog.dismiss();
			}

			@Override
			public void onComplete(String response, Object state) {}

			@Override
			public void onFacebookError(FacebookError e, Object state) {}

			@Override
			public void onFileNotFoundException(FileNotFoundException e, Object state) {}

			@Override
			public void onIOException(IOException e, Object state) {}

			@Override
			public void onMalformedURLException(MalformedURLException e, Object state) {}
		});
		
		return fbDialog;
	}
	
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		//on the fly publish, need to callback to button after logged in
		if (facebookButton != null)
			facebookButton.authorizeCallback(requestCode, resultCode, data);
	}
}
