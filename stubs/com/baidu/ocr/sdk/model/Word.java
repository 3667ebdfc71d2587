/*
 * Stand-in for com.baidu.ocr.sdk.model.Word of the Baidu OCR Android SDK: one recognised field.
 */
package com.baidu.ocr.sdk.model;

public class Word {

    private final String words;

    public Word(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
