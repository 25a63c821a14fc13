package de.jaltelin.bhuio.talkHebrewFree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchDialogsTest
{
	/** the phrase screen's own preferences, as getPreferences names them */
	private SharedPreferences preferences()
	{
		// Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("TalkFree", 0);
	}
	
	/** starts the phrase screen after <em>stored</em> earlier launches */
	private ActivityController<TalkFree> launch(int stored)
	{
		// commit writes synchronously, so the count is stored before setup runs onCreate, which is
		// expected to read it.
		preferences().edit().putInt("appLaunches", stored).commit();
		return Robolectric.buildActivity(TalkFree.class).setup();
	}
	
	private List<ShadowLog.LogItem> posts()
	{
		return ShadowLog.getLogsForTag("AsyncFacebookRunner");
	}
	
	@Test
	public void triggerLaunchesShowTheirDialogsAndPauseStoresTheCount()
	{
		// With one stored launch, this start shows no dialog, and pausing stores the count raised
		// by one, from 1 to 2.
		launch(1).pause();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(2, preferences().getInt("appLaunches", 0));
		
		// Two stored launches bring up the posting dialog, a plain Dialog rather than an
		// AlertDialog.
		launch(2);
		Dialog facebook = ShadowDialog.getLatestDialog();
		assertTrue(facebook.isShowing());
		assertFalse(facebook instanceof AlertDialog);
		
		// Four stored launches bring up the rate AlertDialog instead.
		launch(4);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
	
	@Test
	public void countIsNoLongerStoredPastBothTriggers()
	{
		// At five stored launches, past both triggers at 2 and 4, no dialog shows and pause leaves
		// the stored count at 5.
		launch(5).pause();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(5, preferences().getInt("appLaunches", 0));
	}
	
	@Test
	public void rateDialogNamesTheAppAndOpensTheMarket()
	{
		TalkFree app = launch(4).get();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you like Hebrew Phrases Free? Please rate it.",
				shadowOf(rate).getMessage().toString());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's handling may be posted to the main looper, so the looper is run before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=hebrew+phrases+free", intent.getDataString());
	}
	
	/**
	 * edits the facebook dialog's message, taps publish and answers the login with
	 * <em>resultCode</em>
	 */
	private Dialog publish(int resultCode)
	{
		TalkFree app = launch(2).get();
		Dialog facebook = ShadowDialog.getLatestDialog();
		EditText message = (EditText) facebook.findViewById(R.id.facebookPublishMessage);
		assertEquals("I am learning Hebrew with Hebrew Phrases Free.", message.getText().toString());
		message.setText("Shalom from the bus.");
		facebook.findViewById(R.id.facebookPublishButton).performClick();
		ShadowActivity.IntentForResult login = shadowOf(app).getNextStartedActivityForResult();
		assertArrayEquals(new String[] {"publish_stream"},
				login.intent.getStringArrayExtra("permissions"));
		shadowOf(app).receiveResult(login.intent, resultCode, new Intent());
		return facebook;
	}
	
	@Test
	public void completedLoginPostsTheEditedMessage()
	{
		Dialog facebook = publish(Activity.RESULT_OK);
		assertFalse(facebook.isShowing());
		assertEquals("Tell your friends about Hebrew Phrases Free.",
				((TextView) facebook.findViewById(R.id.facebookPopupMessage)).getText().toString());
		String post = posts().get(0).msg;
		assertTrue(post, post.startsWith("POST me/feed "));
		for (String param : new String[] {"message=Shalom from the bus.",
				"link=http://example.org/hebrew-phrases", "name=Hebrew Phrases Free",
				"picture=http://example.org/hebrew-phrases/icon.png"})
			assertTrue(post, post.contains(" " + param));
	}
	
	@Test
	public void cancelledLoginPostsNothing()
	{
		publish(Activity.RESULT_CANCELED);
		assertTrue(posts().isEmpty());
	}
	
	@Test
	public void cancelOnlyDismisses()
	{
		TalkFree app = launch(2).get();
		Dialog facebook = ShadowDialog.getLatestDialog();
		facebook.findViewById(R.id.facebookCancelButton).performClick();
		assertFalse(facebook.isShowing());
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		assertTrue(posts().isEmpty());
	}
}
