// Stand-in for the old AdMob SDK's Ad: the type the listener callbacks receive.
package com.google.ads;

public interface Ad {
}
