/*
 * Holds a name with an enabled flag.
 */
package com.bridenia.entity;

public class ToggleEntity {
    public String name;
    public boolean enabled;
}
