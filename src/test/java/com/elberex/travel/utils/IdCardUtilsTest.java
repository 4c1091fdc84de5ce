/*
 * Checks that validateIdCard answers "" for a number it accepts and a non-empty message for
 * numbers refused by area code, by an impossible date, or by a future birth year.
 */
package com.elberex.travel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The ID-card rule's area and birth-date branches, which CertificationActivity relies on before it submits. */
public class IdCardUtilsTest {

    @Test
    public void refusesAnUnknownAreaAnImpossibleOrFutureBirthDate() throws Exception {
        // A lowercase x as the last character has to pass too.
        assertEquals("", IdCardUtils.validateIdCard("11010519491231002x"));
        assertNotEquals("", IdCardUtils.validateIdCard("990102199003071233"));
        assertNotEquals("", IdCardUtils.validateIdCard("130102199002301236"));
        assertNotEquals("", IdCardUtils.validateIdCard("130102299003071231"));
    }
}
