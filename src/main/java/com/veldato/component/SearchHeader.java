/*
 * A search bar with a back button, a text field and a tappable search label, which forwards user
 * actions to a SearchTextAdapter given through setSearchListener. Every text change toggles
 * whether the search label can be clicked and reports the current text. The keyboard's search
 * action and a tap on the label both send the text as a search, and the back button sends a
 * cancel. Every callback checks the listener for null, so it can be set at any time after
 * construction. updateType changes the hint and back icon for the question and city modes.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.KeyboardUtils;
import com.veldato.listener.SearchTextAdapter;
import com.veldato.listener.TextStateListener;
import com.dalbevio.R;

public class SearchHeader extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton;
    private TextView searchText;
    private ExtendEditText editText;
    private SearchTextAdapter searchListener;
    /**
     * TYPE_DEFAULT has no case in updateType, so choosing it leaves the current hint and icon as
     * they are.
     */
    public static final int TYPE_DEFAULT = 0, TYPE_QA = 1, TYPE_CITY = 2;
    private int type;

    public SearchHeader(Context context) {
        super(context);
        initView();
    }

    public SearchHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.search_header_layout, this, true);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        searchText = (TextView) findViewById(R.id.txt_search);
        searchText.setOnClickListener(this);
        editText = (ExtendEditText) findViewById(R.id.edit_find);
        editText.setTxtChangeListener(new TextStateListener() {
            @Override
            public void onTxtState(boolean isEmpty) {
                // An empty field makes the search label unclickable, so tapping the label cannot
                // send an empty search. The keyboard search action below sends whatever text is
                // present, empty text included.
                if (isEmpty) {
                    searchText.setClickable(false);
                } else {
                    searchText.setClickable(true);
                }
                // The text is forwarded on every state callback, empty or not, once a listener is
                // set.
                String searchKey = editText.getText().toString();
                if (searchListener != null) {
                    searchListener.onAfterTxtChanged(searchKey);
                }
            }
        });
        editText.needSmallLeftMargin();
        editText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchListener != null) {
                        String keyword = editText.getText().toString();
                        searchListener.onSearch(keyword);
                    }
                    // Returning true consumes the search action even when no listener is set. Any
                    // other action returns false and falls through to default handling.
                    return true;
                }
                return false;
            }
        });
        editText.setOnClickListener(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Construction ends with hideKeyBoard on the inner EditText; showKeyBoard has to be called
        // explicitly to bring the keyboard up.
        hideKeyBoard();
    }

    public String getStrContent() {
        return editText.getText().toString();
    }

    public void hideKeyBoard() {
        EditText mEditText = editText.getEditTxt();
        KeyboardUtils.hideSoftKeyBroad(getContext(), mEditText);
    }

    @Override
    public void onClick(View v) {
        if (searchListener != null) {
            // Only the search label and the back button dispatch. A click on any other view, such
            // as the edit field, returns before hideKeyBoard. With no listener nothing happens,
            // and the keyboard is not hidden either.
            if (v == searchText) {
                String keyword = editText.getText().toString();
                searchListener.onSearch(keyword);
            } else if (v == backButton) {
                searchListener.onTxtCancle();
            } else {
                return;
            }
            hideKeyBoard();
        }
    }

    public void setInputTxt(String inputTxt) {
        // Null or empty input is ignored, so this method cannot clear the field.
        if (!TextUtils.isEmpty(inputTxt)) {
            editText.setText(inputTxt);
        }
    }

    public void setSearchListener(SearchTextAdapter listener) {
        this.searchListener = listener;
    }

    public void setSearchMaxLength(int maxLength) {
        editText.setMaxLength(maxLength);
    }

    public void showKeyBoard() {
        EditText mEditText = editText.getEditTxt();
        KeyboardUtils.showKeyBoardLater(getContext(), mEditText);
    }

    public void updateType(int type) {
        this.type = type;
        // A later call does not undo these changes: after TYPE_CITY the back button keeps the
        // close image even if TYPE_QA is applied next, because that case only sets the hint.
        switch (this.type) {
            case TYPE_QA:
                String hint = getResources().getString(R.string.search_qa_hint);
                editText.setHint(hint);
                break;
            case TYPE_CITY:
                String cityHint = getResources().getString(R.string.city_select_search_hint);
                editText.setHint(cityHint);
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.close);
                backButton.setImageDrawable(drawable);
                break;
        }
    }
}
