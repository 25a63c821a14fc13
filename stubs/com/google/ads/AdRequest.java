/* Stand-in for the ad service's SDK: no ad network is reached. */
package com.google.ads;

import android.location.Location;

/** what an ad is asked for with; the location narrows it down */
public class AdRequest
{
	/**
	 * Only NO_FILL exists here; the real enum has more codes.
	 */
	public enum ErrorCode { NO_FILL }
	
	private Location location;
	
	public Location getLocation() { return location; }
	
	public void setLocation(Location location)
	{
		this.location = location;
	}
}
