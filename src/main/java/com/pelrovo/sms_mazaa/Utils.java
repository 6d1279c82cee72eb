/*
 * Divides a count's distance from a range's width by that width.
 */
package com.pelrovo.sms_mazaa;

public class Utils {
	
	public static float functionNormalize(int maxLimit,int minLimit,int elementCount) {
		
		int range = maxLimit - minLimit;
		float result = elementCount-range;
		return Math.abs(result/range);
	}
}
