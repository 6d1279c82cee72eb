package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: why an ad failed. The stand-in's ads never
 * fail, so it carries nothing.
 */
public class AdError {
}
