/*
 * Abstract base for HTTP requests: each subclass supplies its URL and a parameter map, and public
 * fields carry per-request flags for encryption, gzip, caching, retries, priority and the header.
 * The protected helpers are meant to be chained: sortParams orders the map entries by key, and
 * buildSignedQuery joins them into the string to be signed.
 */
package com.bridenia.http.base;

import com.bridenia.entity.LoanPHttpHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Function: 请求实体. <br/>
 */

public abstract class LoanReqBase {

    public boolean encrypted = false;

    public boolean gzipped = false;

    public boolean cacheable = false;//缓存标示

    public boolean retryable = false;//失败重传标示

    public int retryCount = 0;//重传次数

    /**
     * The default value 2 makes buildSignedQuery append the second key string.
     */
    public int signType = 2;//加签类型,默认是key2

    public int priority = -1;

    public long timeStamp;

    public LoanPHttpHeader header;

    public abstract Map<String, Object> getReqData();

    public abstract String getReqUrl();

    /**
     * Each entry is written in list order as key=value followed by '&', so the last pair is also
     * followed by '&' before the key string; for example, [a=1, b=2] with type 2 gives "a=1&b=2&"
     * plus the second key. Null params produce just the key string, and a type other than 1 to 3
     * appends no key.
     */
    protected String buildSignedQuery(int type, List<Entry<String, Object>> params) {
        StringBuilder result = new StringBuilder();

        if (params != null) {
            for (int i = 0; i < params.size(); ++i) {
                Entry<String, Object> param = params.get(i);
                result.append(param.getKey() + "=" + param.getValue() + "&");
            }
        }

        if (type == 1) {
            result.append("SIGN_KEY_1_PLACEHOLDER");

        } else if (type == 2) {
            result.append("SIGN_KEY_2_PLACEHOLDER");
        } else if (type == 3) {
            result.append("SIGN_KEY_3_PLACEHOLDER");
        }

        return result.toString();
    }

    /**
     * Sorts by case-sensitive String order, so "B" sorts before "a"; a null dict or a null key
     * throws NullPointerException.
     */
    protected List<Entry<String, Object>> sortParams(Map<String, Object> dict) {
        List<Entry<String, Object>> infoIds = new ArrayList<Entry<String, Object>>(dict.entrySet());
        Collections.sort(infoIds, new Comparator<Entry<String, Object>>() {
            @Override
            public int compare(Entry<String, Object> obj1,
                               Entry<String, Object> obj2) {
                return obj1.getKey().compareTo(obj2.getKey());
            }
        });
        return infoIds;
    }
}
