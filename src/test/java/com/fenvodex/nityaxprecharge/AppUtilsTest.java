/*
 * Checks that AppUtils.arrayToString joins only the non-empty entries with commas, skipping nulls
 * and empty strings.
 */
package com.fenvodex.nityaxprecharge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void arrayToStringJoinsNonEmptyEntriesWithoutLeadingComma() {
        assertEquals("a,b", AppUtils.arrayToString(new String[] {"", "a", null, "", "b"}));
    }
}
