/*
 * Wraps one group of sign-in records in its result list.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签到记录的一组.
 */
public class PSignInRecordEntity implements Serializable {

    public ArrayList<SignInEntity> result;
}
