/*
 * A single string field holding one search word.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 热词: a search word (hot words of the search page, word_list of the home page).
 */
public class PWordsEntity implements Serializable {

  public String word;
}
