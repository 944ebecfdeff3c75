// Stand-in for the old Google AdMob SDK's AdRequest: an empty request, with the SDK's error codes.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }
}
