package de.jaltelin.bhuio.talkHebrewFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalkFreeTest
{
	/**
	 * Kept so a test can drive the lifecycle, as aLeftScreenAsksForNoMoreAds does.
	 */
	private ActivityController<TalkFree> controller;
	private TalkFree app;
	
	@Before
	public void start()
	{
		controller = Robolectric.buildActivity(TalkFree.class).setup();
		app = controller.get();
	}
	
	/** the button labels of a group, row by row */
	private List<List<String>> rows(int groupId)
	{
		List<List<String>> rows = new ArrayList<>();
		ViewGroup group = (ViewGroup) app.findViewById(groupId);
		for (int r = 0; r < group.getChildCount(); r++)
		{
			ViewGroup row = (ViewGroup) group.getChildAt(r);
			List<String> labels = new ArrayList<>();
			for (int i = 0; i < row.getChildCount(); i++)
				labels.add(((Button) row.getChildAt(i)).getText().toString());
			rows.add(labels);
		}
		return rows;
	}
	
	private Button button(int groupId, String label)
	{
		ViewGroup group = (ViewGroup) app.findViewById(groupId);
		// r counts rows in step with the loop, so the label's row and its index in that row locate
		// the button; with duplicate labels the first match wins.
		int r = 0;
		for (List<String> row : rows(groupId))
		{
			if (row.contains(label))
				return (Button) ((ViewGroup) group.getChildAt(r)).getChildAt(row.indexOf(label));
			r++;
		}
		throw new AssertionError("no button " + label);
	}
	
	private String phraseText()
	{
		return ((TextView) app.findViewById(R.id.foreignPhraseTextView)).getText().toString();
	}
	
	@Test
	public void opensOnBasicsWithSortedPhrasesInRows()
	{
		// Four Basics phrases in alphabetical order fill a row of three and a row of one, while
		// all nine categories sit in one row.
		assertEquals(Arrays.asList(Arrays.asList("Good morning", "No", "Thanks"), Arrays.asList("Yes")),
				rows(R.id.phrasesViewGroup));
		assertEquals(Arrays.asList(Arrays.asList("Basics", "Travel", "Relations", "Fun", "Business",
				"Emergency", "Events", "Numbers", "Info")), rows(R.id.categoriesViewGroup));
		// The current category's button is disabled and the others stay enabled.
		assertFalse(button(R.id.categoriesViewGroup, "Basics").isEnabled());
		assertTrue(button(R.id.categoriesViewGroup, "Travel").isEnabled());
	}
	
	@Test
	public void tapPlaysThePhraseAndShowsItsHebrew()
	{
		// Gives every source a 700 ms duration and no preparation delay, so the player can prepare
		// and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(700, 0));
		button(R.id.phrasesViewGroup, "Thanks").performClick();
		assertTrue(app.getMediaPlayer().isPlaying());
		assertEquals("תודה", phraseText());
	}
	
	@Test
	public void soundThatCannotPlayLeavesTheText()
	{
		// No media info is set in this test, so the player is expected not to play and the phrase
		// text to stay empty.
		button(R.id.phrasesViewGroup, "Thanks").performClick();
		assertFalse(app.getMediaPlayer().isPlaying());
		assertEquals("", phraseText());
	}
	
	@Test
	public void switchingCategoryRebuildsThePhrases()
	{
		button(R.id.categoriesViewGroup, "Travel").performClick();
		assertEquals("Category: Travel", phraseText());
		// The three Travel phrases fit a single row.
		assertEquals(Arrays.asList(Arrays.asList("Take a taxi", "Toilet", "Where is the hotel?")),
				rows(R.id.phrasesViewGroup));
		assertFalse(button(R.id.categoriesViewGroup, "Travel").isEnabled());
		assertTrue(button(R.id.categoriesViewGroup, "Basics").isEnabled());
	}
	
	@Test
	public void numbersSortAsNumbers()
	{
		button(R.id.categoriesViewGroup, "Numbers").performClick();
		// Compared as text, the labels would run 1, 10, 2, 20; numeric order gives 1, 2, 10 in the
		// first row and 20 alone in the second.
		assertEquals(Arrays.asList(Arrays.asList("1", "2", "10"), Arrays.asList("20")),
				rows(R.id.phrasesViewGroup));
	}
	
	@Test
	public void infoButtonOpensInfo()
	{
		button(R.id.categoriesViewGroup, "Info").performClick();
		assertEquals(Info.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void headerAndFullVersionLinkOpenTheirUris()
	{
		app.findViewById(R.id.header).performClick();
		assertEquals("market://search?q=phrase+books",
				shadowOf(app).getNextStartedActivity().getDataString());
		app.findViewById(R.id.fullVersionLink).performClick();
		assertEquals("market://search?q=hebrew+phrases+full",
				shadowOf(app).getNextStartedActivity().getDataString());
	}
	
	@Test
	public void withNoAdTheFullVersionLinkShowsAfterTheFirstFix()
	{
		View fullVersion = app.findViewById(R.id.fullVersionViewGroup);
		assertTrue(((ViewGroup) app.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, fullVersion.getVisibility());
		// The link is expected to stay gone until a location fix leads to an ad request that
		// fails.
		fix();
		assertEquals(View.VISIBLE, fullVersion.getVisibility());
	}
	
	@Test
	public void aLeftScreenAsksForNoMoreAds()
	{
		controller.pause().stop().destroy();
		// Clearing drops earlier AdView log lines, so an empty log after the fix means the
		// destroyed screen made no loadAd call.
		ShadowLog.clear();
		fix();
		assertTrue(ShadowLog.getLogsForTag("AdView").isEmpty());
	}
	
	/** gives the device a location fix from every enabled provider */
	private void fix()
	{
		LocationManager locations = app.getSystemService(LocationManager.class);
		for (String provider : locations.getProviders(true))
			shadowOf(locations).simulateLocation(new Location(provider));
		// Running the main looper delivers any location callbacks posted by the simulated fixes.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
