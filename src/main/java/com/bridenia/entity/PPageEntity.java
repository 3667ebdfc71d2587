package com.bridenia.entity;

import java.io.Serializable;

/**
 * The page flag of a loan list: the course app's PPageEntity (p, ps, total, begin, end, hasnext;
 * hasnext is an int, not a boolean, so compare it as a number).
 */
public class PPageEntity extends com.veldato.entity.PPageEntity implements Serializable{
}
