// Stand-in for the old Google AdMob SDK's Ad: what an AdListener is told about.
package com.google.ads;

public interface Ad {
}
