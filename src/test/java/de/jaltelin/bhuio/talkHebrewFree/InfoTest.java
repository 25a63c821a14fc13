/*
 * Robolectric tests of the info screen. Each test gets a freshly set-up Info activity, taps its
 * views and checks the intents the activity starts. The tests read titles out of its more-apps
 * grid and the extras of the mails it offers through a chooser.
 */
package de.jaltelin.bhuio.talkHebrewFree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoTest
{
	private Info info;
	
	@Before
	public void start()
	{
		info = Robolectric.setupActivity(Info.class);
	}
	
	/**
	 * Taps the view and pops the next intent the activity started, so each call uses up one
	 * intent; it returns null if the tap started nothing.
	 */
	private Intent click(int id)
	{
		info.findViewById(id).performClick();
		return shadowOf(info).getNextStartedActivity();
	}
	
	/** the mail that a chooser hands on */
	private Intent mail(int id)
	{
		// A mail button is expected to start a chooser that carries the ACTION_SEND intent in
		// EXTRA_INTENT; either assertion fails the test otherwise.
		Intent chooser = click(id);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		return mail;
	}
	
	@Test
	public void moreAppsGridHasRowsOfThreeWithTitlesAndLinks()
	{
		ViewGroup grid = (ViewGroup) info.findViewById(R.id.moreApps);
		List<List<String>> rows = new ArrayList<>();
		for (int r = 0; r < grid.getChildCount(); r++)
		{
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			List<String> titles = new ArrayList<>();
			for (int i = 0; i < row.getChildCount(); i++)
				titles.add(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(1)).getText().toString());
			rows.add(titles);
		}
		// Four apps in rows of three give one full row and a row of one.
		assertEquals(Arrays.asList(Arrays.asList("German", "French", "Spanish"),
				Arrays.asList("Italian")), rows);
		
		// Child 0 of the Italian cell, at row 1 and column 0, is what gets tapped, not the title
		// at child 1.
		ViewGroup italian = (ViewGroup) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
		italian.getChildAt(0).performClick();
		Intent intent = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=italian+phrases", intent.getDataString());
	}
	
	@Test
	public void linkButtonsOpenTheirUris()
	{
		assertEquals("market://search?q=hebrew+phrases+full", click(R.id.buyFullButton).getDataString());
		assertEquals("market://search?q=hebrew+phrases+free", click(R.id.voteButton).getDataString());
		assertEquals("http://example.org/hebrew-phrases/community",
				click(R.id.visitFacebookButton).getDataString());
		assertEquals("http://example.org/hebrew-phrases/donate", click(R.id.donateButton).getDataString());
	}
	
	@Test
	public void tellaFriendAndFeedbackOfferMails()
	{
		Intent tell = mail(R.id.tellaFriendButton);
		assertEquals("A Hebrew phrase book", tell.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Have a look at Hebrew Phrases Free: http://example.org/hebrew-phrases",
				tell.getStringExtra(Intent.EXTRA_TEXT));
		
		Intent feedback = mail(R.id.feedbackButton);
		assertEquals("Feedback on Hebrew Phrases Free", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] {"feedback@example.org"},
				feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
