/* Stand-in for the ad service's SDK: no ad network is reached. */
package com.google.ads;

/** an ad that its listener is told about */
public interface Ad
{
}
