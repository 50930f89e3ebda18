/*
 * Checks CountryCode lists and the lookup from short code to list position. getCountryIndex is
 * one-based into the list without categories, hence the minus one, and it returns 0 for an unknown
 * code. The dial-code table includes an entry with a four-digit dial code.
 */
package com.solnonia.login.constant;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Country codes for phone sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {

    @Test
    public void listsWithAndWithoutCategoriesAndIndexesShortCodes() {
        List<CountryCode> plain = CountryCode.getCountryCodes(false);
        assertTrue(CountryCode.getCountryCodes(true).stream().anyMatch(c -> c.getType() == CountryCode.Type.CATEGORY));
        assertTrue(plain.stream().allMatch(c -> c.getType() == CountryCode.Type.COUNTRY));
        assertEquals("TW", plain.get(CountryCode.getCountryIndex("TW") - 1).getShortCode());
        assertEquals("+886", plain.get(CountryCode.getCountryIndex("TW") - 1).getDialCode());
        assertEquals(Integer.valueOf(0), CountryCode.getCountryIndex("XX"));
        String[][] dial = {{"GY", "+592"}, {"SY", "+963"}, {"CG", "+242"}, {"DO", "+1809"}};
        for (String[] d : dial) assertEquals(d[1], plain.get(CountryCode.getCountryIndex(d[0]) - 1).getDialCode());
    }
}
