/*
 * One contact: first and last name and every phone number found for it.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通讯录联系人, 与借款模块的 LoanPhoneUserEntity 相同.
 */
public class PhoneUserEntity implements Serializable {

    public String FirstName;
    public String LastName;
    /**
     * Starts as an empty list, so getPhones works before any number is added.
     */
    public ArrayList<String> phones = new ArrayList<String>();

    /** The first number, or "" when the contact has none. */
    public String getPhones() {
        return phones.isEmpty() ? "" : phones.get(0);
    }
}
