/*
 * Holds a location as province, city, area, address and telephone strings.
 */
package com.bridenia.entity;

import java.io.Serializable;

public class LoanVLocEntity implements Serializable
{
    public String province;
    public String city;
    public String address;
    public String tel;
    public String area;
}
