package com.weltaro.http.callback;

import com.weltaro.bean.response.ResponseBean;
import com.weltaro.bean.response.SimpleResponseBean;
import com.weltaro.fastjson.JSON;
import com.weltaro.http.okhttp3.ac;
import com.weltaro.http.okhttp3.e;
import com.weltaro.http.okhttp3.internal.http2.StreamResetException;
import com.weltaro.http.okhttputils.b.a_2;
import com.weltaro.http.okhttputils.e.b;
import com.weltaro.util2.LogUtil;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ProtocolException;

public abstract class JsonCallback<T> extends a_2<T> {

    private String tag = "RongCallback";

    @Override
    public void a(b request) {
        super.a(request);
    }

    @Override
    public void a(T t, e call, ac response) {
    }

    @Override
    public T a(ac response) throws StreamResetException, EOFException, InterruptedIOException, ProtocolException {
        String jsonStr = response.h().g(); // Json数据
        LogUtil.logWarnWithTag("返回json数据：",jsonStr);
        T t = null; // 泛型解析结果

        ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
        Type[] paramTypes = parameterizedType.getActualTypeArguments();

        Type paramone = paramTypes[0]; // 泛型的真实参数类型
        boolean flag = false; // 是否是泛型类型或ResponseBean的标志
        if (paramone instanceof ParameterizedType || paramone == ResponseBean.class) {
            flag = true;
        }

        // 返回T一般类型
        if(!flag) {
            try {
                t = (T)JSON.parseObject(jsonStr, paramone);
                LogUtil.logWarnWithTag("实体bean", t.toString());
            } catch (Exception e) {
                throw new IllegalStateException("数据解析错误");
            }
            return t;
        }

        if(!(paramone instanceof ParameterizedType)) {
            throw new IllegalStateException("没有填写泛型参数");
        }
        Type paramTwo = ((ParameterizedType) paramone).getRawType(); // 泛型的原始类型
        if (paramTwo == Void.class) {
            SimpleResponseBean simpleResponseBean;
            simpleResponseBean = JSON.parseObject(jsonStr, paramone);
            t = (T) simpleResponseBean.toSimpleResponseBean();
        } else if (paramTwo == ResponseBean.class) {
            // ResponseBean<Xxx>
            try {
                ResponseBean responseBean = JSON.parseObject(jsonStr, paramone);
                if (responseBean.getMsg() == null) {
                    responseBean.setMsg("服务器错误");
                }
                t = (T)responseBean;
            } catch (Exception e) {
                throw new IllegalStateException("数据解析错误");
            }
        }else {
            response.close();
            throw new IllegalStateException("网络错误");
        }
        return t;
    }

    @Override
    public void a(long currentSize, long totalSize, float progress, long networkSpeed) {
        super.a(currentSize, totalSize, progress, networkSpeed);
    }

    @Override
    public void a(e call, ac response, Exception e) {
        super.a(call, response, e);
    }

}
