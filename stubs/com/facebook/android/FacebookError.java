/* Stand-in for the sign-in and posting service's SDK: no server is reached. */
package com.facebook.android;

/** an error that the service answered with */
public class FacebookError extends RuntimeException
{
}
