/*
 * Robolectric tests of the start screen's two buttons, each checked by the intent that one tap
 * makes the activity start.
 */
package de.jaltelin.bhuio.talkHebrewFree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	/**
	 * Sets up a fresh Start activity on each call and returns the next started intent, or null if
	 * the tap started none.
	 */
	private Intent clickOnStart(int id)
	{
		Start start = Robolectric.setupActivity(Start.class);
		start.findViewById(id).performClick();
		return shadowOf(start).getNextStartedActivity();
	}
	
	@Test
	public void getFullOpensFullVersionUri()
	{
		Intent intent = clickOnStart(R.id.getFull);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=hebrew+phrases+full", intent.getDataString());
	}
	
	@Test
	public void tryFreeOpensPhraseScreen()
	{
		Intent intent = clickOnStart(R.id.tryFree);
		assertEquals(TalkFree.class.getName(), intent.getComponent().getClassName());
	}
}
