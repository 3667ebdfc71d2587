/*
 * Login info extended with a hasPassword flag, false by default.
 */
package com.veldato.entity;

import java.io.Serializable;

public class PCreateUserEntity extends PLoginInfoEntity implements Serializable {

	public boolean hasPassword;
}
