package com.bridenia.msglist;
public class LoanPageAction {}
