/*
 * Turns smiley text tokens inside a string into inline image spans, using one shared parser. The
 * constructor reads smiley_array, pairs each text by index with smileyResIds into smileyMap, then
 * compiles every text into one alternation pattern; both builders read smileyTexts, so it must be
 * set first. strToSmiley scans the input with that pattern and places an ImageSpan over each
 * match, loading each drawable once through drawableCache. getInstance builds the parser lazily
 * from AppContext.context.
 */
package com.veldato.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.veldato.async.AppContext;
import com.dalbevio.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的表情文字替换成图片
 */
public class SmileyParser {

    private final Context context;
    private final String[] smileyTexts;
    private final Pattern smileyPattern;
    private final HashMap<String, Integer> smileyMap;

    private static SmileyParser instance;
    /**
     * Drawables keyed by resource id. Entries live as long as the singleton, and all spans for one
     * id share the same drawable object.
     */
    private Map<Integer, Drawable> drawableCache = new HashMap<Integer, Drawable>();

    private SmileyParser(Context context) {
        this.context = context;
        this.smileyTexts = this.context.getResources().getStringArray(R.array.smiley_array);
        this.smileyMap = buildSmileyMap();
        this.smileyPattern = buildSmileyPattern();
    }

    private static void initInstance(Context context) {
        instance = new SmileyParser(context);
    }

    /**
     * Synchronized, so concurrent first calls create only one parser.
     */
    public static final synchronized SmileyParser getInstance() {
        if (instance == null) {
            initInstance(AppContext.context);
        }
        return instance;
    }

    public CharSequence strToSmiley(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = smileyPattern.matcher(text);
        while (matcher.find()) {
            // A match is always one of smileyTexts, so the lookup finds an id. When texts repeat,
            // the later index wins.
            int smallDrawable = smileyMap.get(matcher.group());
            Drawable drawable;
            if (drawableCache.containsKey(smallDrawable)) {

                drawable = drawableCache.get(smallDrawable);

            } else {

                drawable = this.context.getResources().getDrawable(smallDrawable);
            }
            drawableCache.put(smallDrawable, drawable);
            // Offsets the image 10 px right and 5 px down, so a 40x40 drawable gets bounds
            // (10,5,50,45).
            drawable.setBounds(10, 5, drawable.getIntrinsicWidth() + 10, drawable.getIntrinsicHeight() + 5);
            ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        return builder;
    }


    /**
     * 构建表情集合
     */
    private HashMap<String, Integer> buildSmileyMap() {
        // smileyResIds declares one id, so smiley_array must hold exactly one entry or
        // construction fails here.
        if (smileyResIds.length != smileyTexts.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }
        HashMap<String, Integer> map = new HashMap<String, Integer>(smileyTexts.length);
        for (int i = 0; i < smileyTexts.length; i++) {
            map.put(smileyTexts[i], smileyResIds[i]);
        }
        return map;
    }

    /**
     * 构建表情 正则表达式
     */
    private Pattern buildSmileyPattern() {
        StringBuilder patternString = new StringBuilder(smileyTexts.length * 3);
        patternString.append('(');
        for (String s : smileyTexts) {
            // Quoting makes each text literal, so "a" and ":)" give (\Qa\E|\Q:)\E). Where two
            // texts match at one position, the earlier one wins.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        return Pattern.compile(patternString.toString());
    }

    /**
     * 表情图片资源id，下标与 smiley_array 一一对应
     */
    public static final int[] smileyResIds = {SmileyResources.getSmileyResource(SmileyResources.counter)};

    static class SmileyResources {
        private final static int[] resIds = {
                R.drawable.qa_hot
        };

        /**
         * Read once, when smileyResIds is initialized; later changes don't alter that array.
         */
        public static int counter = 0;

        public static int getSmileyResource(int which) {
            return resIds[which];
        }
    }
}
