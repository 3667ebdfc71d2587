/*
 * Package-private serializable class with no fields, only a fixed serialVersionUID.
 */
package com.veldato.entity;

import java.io.Serializable;

class Next_money implements Serializable {
    private static final long serialVersionUID = 0x02;
}
