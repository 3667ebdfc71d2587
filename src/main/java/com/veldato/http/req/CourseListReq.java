/*
 * Builds one page of the course list with optional sort, keyword, category and filter values;
 * getReqData adds each filter only when it is set.
 */
package com.veldato.http.req;

import android.text.TextUtils;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 课程列表(分类、搜索、筛选、排序)
 * Same path as ReqCourseList, which sends no parameters. Filters are sent only when set.
 */
public class CourseListReq extends ReqBaseEntity {
    public int     pageNo;   // 页码
    public int     pageSize; // 每页条数
    public String  sort;     // 排序方式
    public String  keyword;  // 搜索关键字
    public String  cate2Id;  // 二级分类id
    public String  dist;     // 距离筛选
    public String  score;    // 评分筛选
    public String  price;    // 价格筛选
    public boolean isListen; // 只看可试听的课程

    @Override
    public String getReqUrl() {
        return "/app/appinfo/courselist";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The page number is always sent, 0 included.
        map.put("p", pageNo);
        // ps is omitted for sizes of 0 or less; a pageSize of 10 sends ps 10.
        if (pageSize > 0) {
            map.put("ps", pageSize);
        }
        if (!TextUtils.isEmpty(sort)) {
            map.put("sort", sort);
        }
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword goes under wd, and the second-level category goes under cid2.
            map.put("wd", keyword);
        }
        if (!TextUtils.isEmpty(cate2Id)) {
            map.put("cid2", cate2Id);
        }
        if (!TextUtils.isEmpty(dist)) {
            map.put("dist", dist);
        }
        if (!TextUtils.isEmpty(score)) {
            map.put("score", score);
        }
        if (!TextUtils.isEmpty(price)) {
            map.put("price", price);
        }
        // The flag becomes the number 1 when true; false sends no listen key at all, not 0.
        if (isListen) {
            map.put("listen", 1);
        }
        return map;
    }
}
