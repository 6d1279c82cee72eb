/*
 * Checks Utils.functionNormalize on one fixed case, allowing a float error of 1e-6.
 */
package com.pelrovo.sms_mazaa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void normalizeGivesTheDistanceOfTheCountFromTheRangeOverTheRange() {
        assertEquals(0.6f, Utils.functionNormalize(10, 0, 4), 1e-6);
    }
}
