// Stand-in (main class path): Play services' exception for Play services that need an update (thrown by the advertising id lookup).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
