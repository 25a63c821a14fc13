/*
 * Builds the info screen: it inflates the info layout, fills the moreApps container with
 * icon-and-title entries read from resources, and wires the buttons. The buy, vote, Facebook and
 * donate buttons each get a UriListener built from a URI string resource. The tell-a-friend and
 * feedback buttons build plain-text ACTION_SEND intents and show a chooser. The Resources handle
 * is stored in a field at the start of onCreate, before initMoreApps and the click handlers read
 * it. initMoreApps groups entries into AppRow rows whose width comes from the columsMoreApps
 * integer resource.
 */
package de.jaltelin.bhuio.talkHebrewFree;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.jaltelin.bhuio.talkHebrewFree.ui.UriListener;

public class Info extends Activity {

    private final boolean hasDonateButton = true;
	private Resources r;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info);
        // Must be assigned before initMoreApps and the listeners below, which all read this field.
        r = getResources();
        
        // initialize more apps from the string resources
        initMoreApps();

        // set up buy button link
        Button buyFullButton = (Button) findViewById(R.id.buyFullButton);
        buyFullButton.setOnClickListener(new UriListener(this, r.getString(R.string.fullVersionUri)));
        
        // tella a friend
        Button tellaFriendButton = (Button) findViewById(R.id.tellaFriendButton);
        tellaFriendButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String subject = r.getString(R.string.tellaFriendSubject);
				// The body string resource is a format whose two arguments are the app name and
				// the http URI.
				String body = r.getString(R.string.tellaFriendBody, r.getString(R.string.app_name), r.getString(R.string.httpUri));
				
				// create email intent
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject); 
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
				// createChooser lets the user pick any app that handles text/plain sends, not only
				// mail.
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}
		});
        
        // vote
        Button voteButton = (Button) findViewById(R.id.voteButton);
        voteButton.setOnClickListener(new UriListener(this, r.getString(R.string.marketUri)));
        
        // visit facebook
        Button visitFacebookButton = (Button) findViewById(R.id.visitFacebookButton);
        visitFacebookButton.setOnClickListener(new UriListener(this, r.getString(R.string.facebookUri)));
        
        // feedback
        Button feedbackButton = (Button) findViewById(R.id.feedbackButton);
        feedbackButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String subject = r.getString(R.string.feedbackSubject, r.getString(R.string.app_name));
				String to = r.getString(R.string.feedbackTo);
				
				// create email intent
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				// EXTRA_EMAIL expects a String array, so the single recipient is wrapped in a
				// one-element array.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));				
			}
		});
        
        // donate
        ImageButton donateButton = (ImageButton) findViewById(R.id.donateButton);
        donateButton.setOnClickListener(new UriListener(this, r.getString(R.string.donateUri)));
    }


    /**
     * initializes more apps
     */
	private void initMoreApps() {
		LinearLayout moreAppsViewGroup = (LinearLayout) findViewById(R.id.moreApps);
		LinearLayout appRow = new AppRow(this);
		String[] moreApps = r.getStringArray(R.array.moreApps);
		int columnsMoreApps = r.getInteger(R.integer.columsMoreApps);
		
		// A row is flushed when the next app starts a new one; with 5 apps and 2 columns, rows are
		// flushed at i=2 and i=4, and the last app is added after the loop.
		for (int i=0; i<moreApps.length; i++) {

			// create new app-row if column count is reached
			if (i!=0 && i%columnsMoreApps==0) {
				moreAppsViewGroup.addView(appRow);
				appRow = new AppRow(this);
			}
			
        	// get app data
        	String appName = moreApps[i];
        	// Each name must name another string-array resource holding title at index 0 and URI
        	// at index 1; otherwise getIdentifier yields 0 and getStringArray throws.
        	String[] app = r.getStringArray(r.getIdentifier(appName, "array", getPackageName()));
        	String title = app[0];
        	String uri = app[1];
        	
        	// get icon resource id
        	String icon = appName.toLowerCase()+"icon";
        
        	// create layout
        	LinearLayout appViewGroup = new LinearLayout(this);
        	appViewGroup.setOrientation(LinearLayout.VERTICAL);
        	appViewGroup.setGravity(Gravity.CENTER);
    		appViewGroup.setLayoutParams(new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT, 
    				LinearLayout.LayoutParams.WRAP_CONTENT));
    		
    		// create icon
    		ImageButton iconView = new ImageButton(this);
    		iconView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
    		// Two columns get wider horizontal padding, in pixels, than other column counts.
    		if (r.getInteger(R.integer.columsMoreApps) == 2) {
                iconView.setPadding(30, 10, 30, 10); // left, top, right, bottom
    		} else {
    			iconView.setPadding(10, 10, 10, 10); // left, top, right, bottom
    		}
    		iconView.setBackgroundColor(Color.TRANSPARENT);
    		iconView.setImageResource(r.getIdentifier(icon, "drawable", getPackageName()));
    		iconView.setOnClickListener(new UriListener(this, uri));
    		
    		// create text view
    		TextView titleView = new TextView(this);
    		titleView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
    		titleView.setText(title);
    		
    		// merge views
    		appViewGroup.addView(iconView);
    		appViewGroup.addView(titleView);
    		appRow.addView(appViewGroup);
		}
		
		// The last, partly filled row is never added inside the loop; this check also skips an
		// empty row when the app list is empty.
		if (appRow.getChildCount() > 0) {
			moreAppsViewGroup.addView(appRow);
		}
	}
}
