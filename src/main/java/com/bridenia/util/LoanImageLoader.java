/*
 * Gives the loan views the shared ImageLoader under their own class name, adding nothing.
 */
package com.bridenia.util;

/**
 * The loader of the loan lists: ImageLoader under the name those views use
 * (LoanImageLoader.getInstance() is ImageLoader.getInstance()).
 */
public class LoanImageLoader extends ImageLoader {

	private LoanImageLoader() {
	}
}
