/*
 * Loan application request for one course, sent under the key cid.
 */
package com.veldato.http.req;

import com.veldato.http.base.ReqBaseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 用户申请贷款
 */
public class ReqLoanApply extends ReqBaseEntity{
    public  long  courseId; // 课程id

    @Override
    public String getReqUrl() {
        return "/loan/apply";
    }

    @Override
    public Map<String, Object> getReqData() {
        Map<String , Object> data = new HashMap<String, Object>();
        // A courseId of zero or less, including the unset default, leaves the map empty.
        if ( courseId > 0 ) {
            data.put("cid" ,courseId );
        }
        return data;
    }

}
