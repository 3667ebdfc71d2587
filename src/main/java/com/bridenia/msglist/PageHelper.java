package com.bridenia.msglist;

import com.veldato.msglist.PageUtils;

/**
 * 分页: the course app's PageUtils (PageHelper.getNextPage is PageUtils.getNextPage).
 */
public class PageHelper extends PageUtils {
}
