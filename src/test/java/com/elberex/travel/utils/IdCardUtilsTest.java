package com.elberex.travel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The ID-card rule CertificationActivity checks before it submits. */
public class IdCardUtilsTest {

    @Test
    public void acceptsAValidNumberWithEitherCaseOfX() throws Exception {
        assertEquals("", IdCardUtils.validateIdCard("11010519491231002X"));
        assertEquals("", IdCardUtils.validateIdCard("11010519491231002x"));
        assertEquals("", IdCardUtils.validateIdCard("130102199003071233"));
    }

    @Test
    public void refusesWrongLengthAreaDateAndCheckDigit() throws Exception {
        assertNotEquals("", IdCardUtils.validateIdCard("13010219900307123"));
        assertNotEquals("", IdCardUtils.validateIdCard("990102199003071233"));
        assertNotEquals("", IdCardUtils.validateIdCard("130102199002301233"));
        assertNotEquals("", IdCardUtils.validateIdCard("130102299003071233"));
        assertNotEquals("", IdCardUtils.validateIdCard("130102199003071234"));
    }
}
