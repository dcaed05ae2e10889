// Stand-in (main class path): Play services' exception for a device without Play services (thrown by the advertising id lookup).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
