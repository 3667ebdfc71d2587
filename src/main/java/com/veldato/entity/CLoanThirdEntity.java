/*
 * Serializable holder for two contacts, each with a name, relation and phone.
 */
package com.veldato.entity;

import java.io.Serializable;

public class CLoanThirdEntity implements Serializable {
    public String name1;
    public String rela1;
    public String tel1;
    public String name2;
    public String rela2;
    public String tel2;

}
