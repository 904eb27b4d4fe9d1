package com.lormezo.college;

import static org.junit.Assert.assertEquals;

import com.lormezo.college.utils.NumberUtil;

import org.junit.Test;

/** Text of a number cut to one decimal place. */
public class NumberUtilTest {

    @Test
    public void cutToOneDecimalPlace() {
        assertEquals("3.1", NumberUtil.saveOneBitOne("3.14"));
        assertEquals("3.0", NumberUtil.saveOneBitOne("3"));
    }
}
