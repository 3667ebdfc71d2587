/*
 * Holds one option's label, value, hint and enabled flag.
 */
package com.bridenia.entity;

public class OptionEntity {
    public String label;
    public String value;
    public boolean enabled;
    public String hint;
}
