package com.bridenia.http.req;

import java.io.Serializable;

/**
 * Http请求时上传文件参数实体
 */
public class LoanReqFileEntity implements Serializable {
    /**
     * Plain serializable holder; nothing here checks either field, so either may be null or empty
     * when read.
     */
    public String filePath; // 文件路径
    public String fileName; // 文件名
}
