package com.bridenia.util;

/**
 * MD5 of the loan requests' signatures: the course app's Md5Util (lower-case hex of the UTF-8
 * bytes) under the name the loan module uses.
 */
public class Md5Util extends com.common.util.Md5Util {
}
