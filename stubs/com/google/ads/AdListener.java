/* Stand-in for the ad service's SDK: no ad network is reached. */
package com.google.ads;

/** told what became of an ad request */
public interface AdListener
{
	void onDismissScreen(Ad ad);
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
	void onLeaveApplication(Ad ad);
	void onPresentScreen(Ad ad);
	void onReceiveAd(Ad ad);
}
