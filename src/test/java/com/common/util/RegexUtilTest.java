/*
 * Checks the input validators and password hashing used by the account screens. Mobile numbers
 * must be eleven digits in the accepted prefix range, with surrounding spaces trimmed. E-mail
 * needs one @ and a dotted domain. Passwords must be 6 to 16 visible ASCII characters. Getting the
 * MD5 yields lower-case hex, and null yields an empty string rather than an exception.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks the account screens rest on: phone numbers, e-mail, passwords, and the MD5 sent for passwords. */
public class RegexUtilTest {

    @Test
    public void mobileNumbers() {
        assertTrue(RegexUtil.isMobileNO("13800138000"));
        assertTrue(RegexUtil.isMobileNO("19912345678"));
        // Only surrounding blanks are forgiven; a blank inside the number is not tested here.
        assertTrue("spaces typed around it are ignored", RegexUtil.isMobileNO(" 15012345678 "));
        assertFalse("second digit 2", RegexUtil.isMobileNO("12345678901"));
        assertFalse("ten digits", RegexUtil.isMobileNO("1380013800"));
        assertFalse("twelve digits", RegexUtil.isMobileNO("138001380001"));
        assertFalse(RegexUtil.isMobileNO("1380013800a"));
        assertFalse(RegexUtil.isMobileNO(""));
        // Null is rejected rather than thrown on, the same as the empty string.
        assertFalse(RegexUtil.isMobileNO(null));
    }

    @Test
    public void emailAddresses() {
        assertTrue(RegexUtil.isEmail("user@example.com"));
        assertTrue(RegexUtil.isEmail("first.last+tag@mail.example.com.cn"));
        assertFalse(RegexUtil.isEmail("user@example"));
        assertFalse(RegexUtil.isEmail("user.example.com"));
        assertFalse(RegexUtil.isEmail("user@@example.com"));
        assertFalse("a phone number is not an e-mail", RegexUtil.isEmail("13800138000"));
        assertFalse(RegexUtil.isEmail(null));
    }

    @Test
    public void passwordsOfSixToSixteenVisibleCharacters() {
        assertTrue(RegexUtil.isPwd("abc123"));
        assertTrue(RegexUtil.isPwd("Abc!@#456_xyz.90"));
        assertFalse("5 characters", RegexUtil.isPwd("abc12"));
        assertFalse("17 characters", RegexUtil.isPwd("abcdefghij1234567"));
        assertFalse("a space", RegexUtil.isPwd("abc 123"));
        // Two Chinese characters plus six ASCII make eight characters, inside the length range, so
        // it is the character class alone that rejects them.
        assertFalse("Chinese", RegexUtil.isPwd("密码abc123"));
        assertFalse(RegexUtil.isPwd(null));
    }

    @Test
    public void md5IsLowerCaseHexOfTheUtf8Bytes() {
        // Even the empty string has a digest; only null maps to the empty result.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.getMd5(""));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Util.getMd5("123456"));
        // The expected value is the digest of the UTF-8 bytes, so a platform default charset would
        // change it.
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", Md5Util.getMd5("中文"));
        assertEquals("", Md5Util.getMd5(null));
    }
}
