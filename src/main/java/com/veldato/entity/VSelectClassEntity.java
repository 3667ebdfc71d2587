/*
 * One class in the picker dialog: its id, name, status and whether it is selected.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 选班级弹窗的一项.
 */
public class VSelectClassEntity implements Serializable {

    public String  id;
    public String  name;
    public int     status;
    public boolean isSelect;
}
