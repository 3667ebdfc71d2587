package com.bridenia.entity;

import java.util.ArrayList;

public class SelectionEntity {
    public String title;
    public String path; // the picked or taken picture, same as title
    public int count;
    public boolean selected;
    public boolean required;
    public ArrayList<String> items;

    public SelectionEntity(){
        // items stays null rather than empty, so check it before iterating.
        items = null;
    }
}
