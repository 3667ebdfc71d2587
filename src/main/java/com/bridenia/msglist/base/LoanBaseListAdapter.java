package com.bridenia.msglist.base;
public abstract class LoanBaseListAdapter<T> {
}
