package de.jaltelin.bhuio.talkHebrewFree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.jaltelin.bhuio.talkHebrewFree.ui.ButtonRow;
import de.jaltelin.bhuio.talkHebrewFree.ui.CategoryButton;
import de.jaltelin.bhuio.talkHebrewFree.ui.DialogBuilder;
import de.jaltelin.bhuio.talkHebrewFree.ui.PhraseButton;
import de.jaltelin.bhuio.talkHebrewFree.ui.UriListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Main phrase screen. Category buttons rebuild the phrase grid, and each phrase button plays its
 * asset sound through the one media player held here.
 */
public class TalkFree extends Activity
{
	/** for debugging */
	private static final String TAG = "ITalkApp";
	
	/** @return this application's context */
	public Context getContext() { return this; }
	
	private String[] categories = null;
	private String activeCategory = null;
	private MediaPlayer mediaPlayer = null;
	private TextView foreignPhraseTextView = null;
	private LinearLayout phrasesViewGroup = null;
	private LinearLayout categoriesViewGroup = null;
	private DialogBuilder builder;
	private SharedPreferences preferences = null;
	private int rateTrigger;
	private int facebookTrigger;
	/**
	 * Loaded and incremented in checkAppLaunches, written back in onPause.
	 */
	private int appLaunches = 0;
	/** asks for location fixes for the ad until onDestroy removes it */
	private LocationListener locationListener = null;
	
	/** @return the mediaplayer */
	public MediaPlayer getMediaPlayer() { return mediaPlayer; }
	/** @return the textview that holds the foreign phrase */
	public TextView getForeignPhraseTextView() { return foreignPhraseTextView; }
	/** @return the category whose phrases are displayed */
	public String getActiveCategory() { return activeCategory; }
	/** @param activeCategory a category, whose phrases should be displayed */
	public void setActiveCategory(String activeCategory)
	{
		this.activeCategory = activeCategory;
	}
	
	/** initialize activity */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must be loaded before checkAppLaunches reads the stored launch count.
		preferences = getPreferences(MODE_PRIVATE);
		
		setContentView(R.layout.main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		categories = getResources().getStringArray(R.array.categories);
		foreignPhraseTextView = (TextView) findViewById(R.id.foreignPhraseTextView);
		ImageButton header = (ImageButton) findViewById(R.id.header);
		header.setOnClickListener(
				new UriListener(
						this, getResources().getString(R.string.headerUri)
				)
		);
		
		// The player and the foreign-phrase text view must exist before initButtons, because each
		// PhraseButton keeps both at construction. The first entry of R.array.categories is the
		// category shown at start.
		initMediaPlayer();
		//set defaults
		initButtons(categories[0]);
		initAd();
		
		// Must be created before checkAppLaunches, which asks it for the dialogs.
		builder = new DialogBuilder(this);
		checkAppLaunches();
		
	}
	
	/**
	 * count this launch and show the facebook or the rate dialog
	 * when the launch count reaches the matching trigger
	 */
	private void checkAppLaunches()
	{
		// Example: a stored 2 becomes 3 for this launch. The new count is stored only in onPause.
		appLaunches =  preferences.getInt("appLaunches", 0) + 1; 
		
		facebookTrigger = getResources().getInteger(R.integer.facebookTrigger);
		rateTrigger = getResources().getInteger(R.integer.rateTrigger);
		assert (rateTrigger != facebookTrigger);
		
		Log.i(this.getClass().getSimpleName(), "appLaunches: " + appLaunches);
		
		// The facebook dialog is checked first, so with equal triggers the rate dialog would never
		// show.
		if (appLaunches == facebookTrigger)
		{
			Dialog dialog = builder.createFacebookDialog();
			dialog.show();
		}
		else if (appLaunches == rateTrigger)
		{
			Dialog dialog = builder.createRateDialog();
			dialog.show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Passes login results on to the facebook button, so a publish started before login can
		// finish afterwards.
		builder.authorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * after a click on a category button, set up phrase buttons from <em>category</em>,
	 * and update category buttons
	 * @param category one of <code>R.array.categories</code>
	 */
	public void initButtons(String category)
	{
		// Set first: both init methods read the active category, and CategoryButton disables the
		// button matching it.
		setActiveCategory(category);
		initPhraseButtons();
		initCategoryButtons();
	}
	
	/** configure the mediaplayer */
	private void initMediaPlayer()
	{
		try
		{
			mediaPlayer = new MediaPlayer();
			if (mediaPlayer == null)
				throw new RuntimeException("mediaplayer is null");
		}
		catch (RuntimeException e)
		{
			Log.d(TAG, "RuntimeException: " + e.getMessage());
		}
	}
	
	/**
	 * delete any phrase buttons and create new ones from the current category;
	 * Numeric categories get sorted numerically, the rest get sorted alphabetically
	 */
	private void initPhraseButtons()
	{
		assert (categories != null);
		assert (activeCategory != null);
		
		//delete this category's buttons, if they exist
		if (phrasesViewGroup == null)
			phrasesViewGroup = (LinearLayout) findViewById(R.id.phrasesViewGroup);
		// The grid is rebuilt from scratch on every category switch; otherwise the new buttons
		// would be appended to the old ones.
		if (phrasesViewGroup.getChildCount() > 0)
			phrasesViewGroup.removeAllViews();
		
		//get phrases to populate buttons of the current category
		String[] phraseFiles = null;
		try
		{
			// The asset folder has the same name as the category, and each file in it is one
			// phrase sound.
			phraseFiles = getAssets().list(activeCategory);
			if (phraseFiles == null || phraseFiles.length == 0)
				throw new RuntimeException("no phrases found for category: " + activeCategory);
		}
		catch (IOException e)
		{
			Log.d(TAG, "IOException: " + e.getMessage());
		}
		catch (RuntimeException e)
		{
			Log.d(TAG, "RuntimeException: " + e.getMessage());
		}
		
		//create buttons...
		Map<String, Button> buttonMap = new HashMap<String, Button>();
		for (String phraseFile : phraseFiles)
		{
			String fileName = activeCategory + "/" + phraseFile;
			//erase the trailing file extension
			String xmlArray = phraseFile.substring(0, phraseFile.length() - 4);
			
			int id = getResources().getIdentifier(xmlArray, "array", getPackageName());
			//we take actual strings from resources, not assets, so we do not
			//see the need to defend against null or an invalid file (resource bug)
			String[] phraseValues = getResources().getStringArray(id);
			
			// Index 0 is the button label and sort key. Index 2 is the text shown when the phrase
			// plays.
			String phrase = phraseValues[0];
			String foreignPhrase = phraseValues[2];
			
			PhraseButton phraseButton = new PhraseButton(this, fileName, phrase, foreignPhrase);
			// Keyed by label, so of two phrases with the same label only the last one gets a
			// button.
			buttonMap.put(phrase, phraseButton);
		}
		
		//...and sort them onscreen
		ArrayList<String> buttonLabels = new ArrayList<String>(buttonMap.keySet());
		
		final String numbersCategory = getResources().getString(R.string.numbersCategory);
		Collections.sort(buttonLabels, new Comparator<String>()
		{
			public int compare(String l0, String l1)
			{
				// In the numbers category labels compare as integers, so "10" sorts after "9". If
				// either label is not a number, string order is used.
				if (activeCategory.equals(numbersCategory))
					try
					{
						return new Integer(l0).compareTo(Integer.parseInt(l1));
					}
					catch (NumberFormatException e)
					{
						//see below
					}
				return l0.compareTo(l1);
			}
		});
		
		ButtonRow buttonRow = new ButtonRow(this);
		int nbuttons = buttonLabels.size();
		// Buttons per row. Example: 7 labels with 3 columns give rows of 3, 3 and 1.
		int maxpr = getResources().getInteger(R.integer.columsPhrases);
		
		for (int i = 0; i < nbuttons; i++)
		{
			// Starts a new row every maxpr buttons; skipped at 0 so the first row is never added
			// empty.
			if (i != 0 && i % maxpr == 0)
			{
				phrasesViewGroup.addView(buttonRow); //rows grow left to right
				buttonRow = new ButtonRow(this);
			}
			
			Button button = buttonMap.get(buttonLabels.get(i));
			buttonRow.addView(button);
		}
		
		// Adds the last, possibly partial row, but never an empty one.
		if (buttonRow.getChildCount() > 0)
			phrasesViewGroup.addView(buttonRow); //column grow top to bottom
	}
	
	/**
	 *  delete any category buttons and create new ones; disable button of current category;
	 *  add ad-link button
	 */
	private void initCategoryButtons()
	{
		assert (categories != null && categories.length > 0);
		assert (activeCategory != null);
		
		//delete any category buttons of an old category, if they exist
		if (categoriesViewGroup == null)
			categoriesViewGroup = (LinearLayout) findViewById(R.id.categoriesViewGroup);
		if (categoriesViewGroup.getChildCount() > 0)
			categoriesViewGroup.removeAllViews();
		
		// All categories share a single row, each button with equal weight.
		ButtonRow categoryButtonRow = new ButtonRow(this);
		
		for (int i = 0; i < categories.length; i++)
		{
			String category = categories[i];
			
			CategoryButton categoryButton = new CategoryButton(this, category);
			categoryButtonRow.addView(categoryButton);
		}
		
		categoriesViewGroup.addView(categoryButtonRow);
		Button fullVersionLink = (Button) findViewById(R.id.fullVersionLink);
		String uri = getResources().getString(R.string.fullVersionUri);
		fullVersionLink.setOnClickListener(new UriListener(this, uri));
	}
	
	/**
	 * Adds a banner and loads it, with the coarse location when a provider is enabled. If no ad
	 * arrives, the full-version group is shown instead.
	 */
	private void initAd()
	{
		final LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
		final LinearLayout fullVersionViewGroup =
				(LinearLayout) findViewById(R.id.fullVersionViewGroup);
		final String admobID = getResources().getString(R.string.admobID);
		
		final AdView adView = new AdView(this, AdSize.BANNER, admobID);
		adView.setAdListener(new AdListener()
		{
			@Override
			public void onDismissScreen(Ad a) {}
			
			@Override
			public void onFailedToReceiveAd(Ad a, AdRequest.ErrorCode e)
			{
				//if ad fails, show the full version link instead
				fullVersionViewGroup.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLeaveApplication(Ad a) {}
			
			@Override
			public void onPresentScreen(Ad a) {}
			
			@Override
			public void onReceiveAd(Ad a) {}
		});
		//add ad banner to layout
		adContainer.addView(adView);
		
		//try to get location and use that data
		final AdRequest adRequest = new AdRequest();
		
		LocationManager locationManager =
				(LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		// Only enabled providers count; null means none, so the ad loads without a location.
		String provider = locationManager.getBestProvider(criteria, true);
		
		if (provider == null)
		{
			adView.loadAd(adRequest);
		}
		else
		{
			// Zero minimum time and distance: until onDestroy, every fix sets the location and loads
			// the ad again. No ad is requested until the first fix arrives.
			locationManager.requestLocationUpdates(provider, 0L, 0.0F,
					locationListener = new LocationListener()
			{
				@Override
				public void onLocationChanged(Location location)
				{
					adRequest.setLocation(location);
					adView.loadAd(adRequest);
				}

				@Override
				public void onProviderDisabled(String provider) {}
				@Override
				public void onProviderEnabled(String provider) {}
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {}
			});
		}
	}
	
	/**
	 * required for <code>pref</code> to be updated.
	 * For <em>appLaunches</em> see {@link #checkAppLaunches()}
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		//only save app's launches while the count may still reach a trigger
		if (appLaunches <= rateTrigger || appLaunches <= facebookTrigger)
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("appLaunches", appLaunches);
			editor.commit();
		}
	}
	
	/** release the mediaplayer and stop the location fixes */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Phrase buttons share this player, so none may play after it is released.
		mediaPlayer.release();
		if (locationListener != null)
			((LocationManager) getSystemService(Context.LOCATION_SERVICE))
					.removeUpdates(locationListener);
	}
}
