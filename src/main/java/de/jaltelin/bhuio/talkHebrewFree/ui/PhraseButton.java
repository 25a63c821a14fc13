/*
 * Button for one phrase. Its label is the phrase, and a click plays the phrase's asset audio
 * through the activity's single shared MediaPlayer, then shows the foreign text. Because every
 * button shares that player, playing one phrase stops whatever phrase was playing before.
 */
package de.jaltelin.bhuio.talkHebrewFree.ui;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jaltelin.bhuio.talkHebrewFree.R;
import de.jaltelin.bhuio.talkHebrewFree.TalkFree;

import java.io.IOException;

public class PhraseButton extends Button implements View.OnClickListener
{
	private static final String TAG = "PhraseButton";
	private MediaPlayer mediaPlayer;
	private TextView foreignPhraseTextView;
	private String fileName;
	private String foreignPhrase;
	
	public PhraseButton(TalkFree app, String fileName, String label, String foreignPhrase)
	{
		super(app);
		
		this.mediaPlayer = app.getMediaPlayer();
		this.foreignPhraseTextView = app.getForeignPhraseTextView();
		this.fileName = fileName;
		this.foreignPhrase = foreignPhrase;
		
		setText(label);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
		);
		setBackgroundResource(R.drawable.phrase_button);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setTextColor(Color.BLACK);
		setOnClickListener(this);
	}
	
	/** (helper) set up the mediaplayer with the current sound and play it */
	public void onClick(View v)
	{
		try
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			// reset puts the player back in the idle state, which setDataSource requires, whether
			// it was stopped, finished or in error.
			mediaPlayer.reset();
			
			AssetManager assets = v.getContext().getAssets();
			// fileName is the category folder joined to the asset file name by a slash, as built
			// by TalkFree.
			AssetFileDescriptor afd = assets.openFd(fileName);
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			
			mediaPlayer.prepare();
			mediaPlayer.start();

			// The text changes only after playback has started. Any caught failure only logs and
			// leaves the previous text in place.
			foreignPhraseTextView.setText(foreignPhrase);
		}
		catch(IOException e)
		{
			Log.d(TAG, "IOException: " + e.getMessage());
		}
		catch (IllegalStateException e)
		{
			Log.d(TAG, "IllegalStateException: " + e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			Log.d(TAG, "IllegalArgumentException: " + e.getMessage());
		}
	}
}
