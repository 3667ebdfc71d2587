/*
 * Plain holder pairing a name with a count.
 */
package com.bridenia.entity;

public class KeyValueEntity {
    public int count;
    public String name;
}
