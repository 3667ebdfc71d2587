/*
 * Shows one word in a single text row; it has no click handling of its own.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.veldato.entity.PWordsEntity;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

/**
 * A hot or history search word of the search page. The adapter listens to clicks on the whole
 * row and reads the word back through getMsg().
 */
public class HotWordsItemView extends BaseItemView<PWordsEntity> {

    private PWordsEntity word;
    private TextView wordText;

    public HotWordsItemView(Context context) {
        super(context);
    }

    @Override
    public void onInflate() {
        // The one-line text row that the Q&A search results use too.
        LayoutInflater.from(getContext()).inflate(R.layout.item_hot_words_layout, this, true);
        wordText = (TextView) findViewById(R.id.txt_hot);
    }

    @Override
    public void setMsg(PWordsEntity msg) {
        this.word = msg;
        // A null word shows as empty text.
        wordText.setText(msg.word != null ? msg.word : "");
    }

    @Override
    public PWordsEntity getMsg() {
        return word;
    }
}
