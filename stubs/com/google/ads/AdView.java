/* Stand-in for the ad service's SDK: no ad network is reached, so no ad ever arrives. */
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/** a banner view; loading tells the listener that no ad was received */
public class AdView extends View implements Ad
{
	private final String adUnitId;
	private AdListener listener;
	
	public AdView(Activity activity, AdSize size, String adUnitId)
	{
		super(activity);
		this.adUnitId = adUnitId;
	}
	
	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}
	
	/** no ad ever shows, so the banner takes no room */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(0, 0);
	}
	
	public void loadAd(AdRequest request)
	{
		// This calls back at once; the real loadAd answers later, asynchronously.
		Log.i("AdView", "no ad network for " + adUnitId + " at " + request.getLocation());
		if (listener != null)
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}
}
