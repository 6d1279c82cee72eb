package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (not served by any registry): an ad that a
 * listener is told about.
 */
public interface Ad {
}
