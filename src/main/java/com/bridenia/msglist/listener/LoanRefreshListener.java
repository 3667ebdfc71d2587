package com.bridenia.msglist.listener;
public class LoanRefreshListener {}
