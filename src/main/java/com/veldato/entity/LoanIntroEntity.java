/*
 * Holds a picture, a title and a text for one loan introduction item.
 */
package com.veldato.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 分期介绍的一项 (LoanIntroItemView).
 */
public class LoanIntroEntity implements Serializable {

    public Drawable picture;
    public String   title;
    public String   content;
}
