package de.jaltelin.bhuio.talkHebrewFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The host's part, not a test: starts the activity that the manifest marks MAIN/LAUNCHER in
 * Robolectric on a tablet held sideways, prints the views on screen and saves the screen as
 * target/screen-0.png. -Dclicks=a,b,... then taps, one after the other, the view with that id
 * name or text (a title taps the icon above it), follows the screens they open, and saves each
 * as target/screen-N.png, printing the log from info up; "back" leaves a screen, "fix" gives
 * the device a location fix, "ok" and "cancel" answer a pending request for a result (the
 * sign-in), and "name=text" types text into the field with that id name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w960dp-h600dp")
public class Launch
{
	/**
	 * The screens opened so far, newest first; peek always gives the screen on top.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	
	@Test
	public void start() throws Exception
	{
		// the host's media info: every sound plays for a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent names a component, which open needs to load the class.
		open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		show(0);
		// With no property this gives one empty string, so the loop runs zero times.
		String[] clicks = System.getProperty("clicks", "").split(",");
		// The loop stops at the first empty name, so "a,,b" taps only a. Steps number the saved
		// screens from 1.
		for (int step = 1; step <= clicks.length && !clicks[step - 1].isEmpty(); step++)
		{
			String click = clicks[step - 1];
			System.out.println("== " + click);
			Activity activity = screens.peek().get();
			// Read before the step acts, so "ok" and "cancel" answer a request that an earlier
			// step made.
			IntentForResult pending = shadowOf(activity).peekNextStartedActivityForResult();
			if (click.equals("back"))
				screens.pop().pause().stop().destroy();
			else if (click.equals("fix"))
			{
				LocationManager locations = activity.getSystemService(LocationManager.class);
				for (String provider : locations.getProviders(true))
					shadowOf(locations).simulateLocation(new Location(provider));
			}
			else if (click.contains("="))
				((TextView) find(top(), click.substring(0, click.indexOf('=')))).setText(
						click.substring(click.indexOf('=') + 1));
			else if (pending != null && (click.equals("ok") || click.equals("cancel")))
				shadowOf(activity).receiveResult(pending.intent,
						click.equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
			else
				tap(find(top(), click), click);
			// Runs what the step posted, so the intents and dialogs it started exist before they
			// are read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			// An intent with a component opens a screen here. Others, such as market links and
			// choosers, are only printed, along with the chooser's inner extras.
			if (next != null && next.getComponent() != null)
				open(next);
			else if (next != null)
			{
				Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
				System.out.println("opens " + next.getAction() + " " + next.getDataString() + " " + next.getExtras()
						+ (inner == null ? "" : " " + inner.getExtras()));
			}
			show(step);
		}
	}
	
	/**
	 * Builds the named activity through its full start-up and pushes it on top.
	 */
	private void open(Intent intent) throws ClassNotFoundException
	{
		Class<? extends Activity> screen =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		screens.push(Robolectric.buildActivity(screen, intent).setup());
	}
	
	private void tap(View view, String click)
	{
		if (view == null)
			throw new IllegalArgumentException("nothing on screen is named " + click);
		// A title is not clickable, so the first child of its parent, the icon above it, is tapped
		// instead.
		if (!view.isClickable())
			view = ((ViewGroup) view.getParent()).getChildAt(0);
		view.performClick();
	}
	
	/** the window on top: a showing dialog, else the current screen */
	private View top()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed, so only one that is showing counts.
		if (dialog != null && dialog.isShowing())
			return dialog.getWindow().getDecorView();
		return screens.peek().get().getWindow().getDecorView();
	}
	
	private View find(View view, String name)
	{
		// Only the view itself must be visible; the children of a hidden group are still searched.
		// The first match depth-first wins.
		if (view.getVisibility() == View.VISIBLE && (name.equals(idName(view))
				|| view instanceof TextView && name.equals(((TextView) view).getText().toString())))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null)
					return found;
			}
		return null;
	}
	
	private void show(int step) throws Exception
	{
		// the log from info up, as the app and the stand-ins write it
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.type >= Log.INFO)
				System.out.println("log " + item.tag + ": " + item.msg);
		// Cleared so that each step prints only what was logged since the one before.
		ShadowLog.clear();
		View root = top();
		System.out.println("screen " + screens.peek().get().getClass().getSimpleName());
		print(root, "");
		// When a dialog shows, only its window is drawn, not the screen beneath it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must exist, because FileOutputStream does not create folders.
		String file = "target/screen-" + step + ".png";
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
	
	private void print(View view, String indent)
	{
		// Unlike find, this leaves out a hidden view and everything under it.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String disabled = view.isEnabled() ? "" : " (disabled)";
		System.out.println(indent + view.getClass().getSimpleName() + " " + idName(view) + text + disabled);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
	
	private String idName(View view)
	{
		// A view without an id prints as "-".
		return view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
	}
}
