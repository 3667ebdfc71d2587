package com.bridenia.msglist;
public class PageHelper {}
