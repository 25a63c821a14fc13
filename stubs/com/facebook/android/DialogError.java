/* Stand-in for the sign-in and posting service's SDK: no server is reached. */
package com.facebook.android;

/** an error of the login dialog */
public class DialogError extends Exception
{
}
