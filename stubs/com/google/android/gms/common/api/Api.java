/*
 * Stand-in for Google Sign-In and Firebase Auth, which are not rebuilt here. No Google account or
 * Firebase server can be reached, so no sign-in ever succeeds: the sign-in intent opens the system
 * accounts screen and every result comes back unsuccessful. Member names are the ones the app calls.
 */
package com.google.android.gms.common.api;

public class Api {
}
