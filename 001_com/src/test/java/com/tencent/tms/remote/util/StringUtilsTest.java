package com.tencent.tms.remote.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Dotted versions compare part by part, as numbers. */
public class StringUtilsTest {

    @Test
    public void aTwoDigitPartIsNewerThanAOneDigitPart() {
        assertTrue(StringUtils.compareVersion("1.10", "1.9") > 0);
        assertTrue(StringUtils.compareVersion("1.9", "1.10") < 0);
    }
}
