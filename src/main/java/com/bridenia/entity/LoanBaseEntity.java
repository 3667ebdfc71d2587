/*
 * Base holder for a response's message text and its success flag.
 */
package com.bridenia.entity;

/**
 * 基础实体类
 */
public class LoanBaseEntity {
    public String message;
    public boolean success;
}
