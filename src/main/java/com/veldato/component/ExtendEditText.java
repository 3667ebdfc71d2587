/*
 * A horizontal row holding an EditText, which takes all spare width, and a clear icon to its
 * right. A TextWatcher and a focus listener keep the icon visible only while the field is enabled,
 * focused and not empty; tapping it empties the field, which runs the watcher again so the
 * listener gets true. Most public setters pass straight through to the inner EditText, which
 * getEditTxt also exposes for anything not wrapped here.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldato.listener.TextStateListener;
import com.dalbevio.R;

/**
 * 输入框: an EditText with a clear button that shows while the field has text and focus. The
 * form screens read {@link #getText()} and are told through
 * {@link TextStateListener#onTxtState(boolean)} (true = the field is empty) whenever the text
 * changes.
 */
public class ExtendEditText extends LinearLayout implements View.OnClickListener {

    /** {@link #updateType(int)}: a password field (characters hidden). */
    public static final int TYPE_PWD = 16;

    private EditText editText;
    private ImageView clearImage;
    private TextStateListener txtChangeListener;

    public ExtendEditText(Context context) {
        super(context);
        init(context);
    }

    public ExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15dp in pixels, used as the text's left padding and the clear icon's right padding, so
        // both ends of the row have the same inset.
        int pad = dp(15);

        editText = new EditText(context);
        // Removes the EditText's default background; setBGDrawable can set another one.
        editText.setBackgroundDrawable(null);
        editText.setSingleLine(true);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setPadding(pad, 0, dp(4), 0);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.item_font_large));
        editText.setTextColor(getResources().getColor(R.color.common_font_black));
        editText.setHintTextColor(getResources().getColor(R.color.common_hint_color));
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        clearImage = new ImageView(context);
        clearImage.setImageResource(R.drawable.close);
        clearImage.setPadding(dp(8), dp(8), pad, dp(8));
        clearImage.setContentDescription(getResources().getString(R.string.views_clear_input));
        clearImage.setVisibility(View.GONE);
        clearImage.setOnClickListener(this);
        addView(clearImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also runs for changes made in code, such as setText and the
                // clear icon, so the icon and the listener follow every change, not only typing.
                updateClearButton();
                if (txtChangeListener != null) {
                    txtChangeListener.onTxtState(s.length() == 0);
                }
            }
        });
        // Rechecks the icon on focus changes so it hides when focus moves to another field.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void updateClearButton() {
        // All three conditions are needed; e.g. a disabled field with text still shows no icon.
        boolean show = editText.isEnabled() && editText.hasFocus() && editText.length() > 0;
        clearImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == clearImage) {
            editText.setText("");
            // Focus stays on the field after clearing; with the text now empty, the watcher has
            // already hidden the icon.
            editText.requestFocus();
        }
    }

    /** Told on every change of the text whether the field is now empty. */
    public void setTxtChangeListener(TextStateListener listener) {
        this.txtChangeListener = listener;
    }

    /** The text as typed (not trimmed). */
    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text.
        if (text != null) {
            editText.setSelection(editText.length());
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /** {@link #TYPE_PWD} makes it a password field; other values change nothing. */
    public void updateType(int type) {
        if (type == TYPE_PWD) {
            // The password variation only takes effect combined with TYPE_CLASS_TEXT.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with this one length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public EditText getEditTxt() {
        return editText;
    }

    /** The search box's narrower text inset. */
    public void needSmallLeftMargin() {
        // Only the left padding changes, from 15dp to 5dp; top, right and bottom keep their
        // current values.
        editText.setPadding(dp(5), editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /** Background of the input itself (the captcha dialog's rounded box). */
    public void setBGDrawable(Drawable drawable) {
        editText.setBackgroundDrawable(drawable);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Set on both the row and the inner EditText, because the EditText handles taps on itself,
        // which would otherwise not reach the row's listener.
        super.setOnClickListener(l);
        editText.setOnClickListener(l);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is passed to the EditText and the icon is rechecked, so disabling the
        // row hides it.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        updateClearButton();
    }
}
