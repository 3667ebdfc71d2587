/*
 * Base for HttpManager.post callbacks, where convertSuccess turns the reply body into T by reading
 * T from the subclass's generic superclass. Plain classes are parsed directly with fastjson.
 * ResponseBean<X> is parsed and gets a default message. A raw ResponseBean, or any other generic
 * type, ends in IllegalStateException, which the error path receives.
 */
package com.weltaro.http.callback;

import com.weltaro.bean.response.ResponseBean;
import com.weltaro.bean.response.SimpleResponseBean;
import com.alibaba.fastjson.JSON;
import com.weltaro.util2.LogUtil;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ProtocolException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

/**
 * HttpManager.post 的回调：convertSuccess 在后台线程把应答解析成 T，其余在主线程回调。
 */
public abstract class JsonCallback<T> {

    private String tag = "RongCallback";

    public void onBefore(Request request) {
    }

    public void onSuccess(T t, Call call, Response response) {
    }

    public T convertSuccess(Response response) throws StreamResetException, EOFException, InterruptedIOException, ProtocolException, java.io.IOException {
        // The body can be read only once, so the text is kept here and used for both logging and
        // parsing.
        String jsonStr = response.body().string(); // Json数据
        LogUtil.logWarnWithTag("返回json数据：",jsonStr);
        T t = null; // 泛型解析结果

        // Works only when the concrete subclass (often anonymous) extends JsonCallback<Something>
        // directly. A raw subclass makes the cast throw ClassCastException.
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
                // A parse failure, or a null result (for example from a JSON null body) that makes
                // toString throw, is reported as the same IllegalStateException.
                t = (T)JSON.parseObject(jsonStr, paramone);
                LogUtil.logWarnWithTag("实体bean", t.toString());
            } catch (Exception e) {
                throw new IllegalStateException("数据解析错误");
            }
            return t;
        }

        if(!(paramone instanceof ParameterizedType)) {
            // Reached for a bare ResponseBean with no type argument, because flag was set without
            // a ParameterizedType.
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
                // A missing msg is filled in so later code can show a message without checking for
                // null.
                if (responseBean.getMsg() == null) {
                    responseBean.setMsg("服务器错误");
                }
                t = (T)responseBean;
            } catch (Exception e) {
                throw new IllegalStateException("数据解析错误");
            }
        }else {
            // Any other generic type closes the response and is reported as a network error.
            response.close();
            throw new IllegalStateException("网络错误");
        }
        return t;
    }

    public void onError(Call call, Response response, Exception e) {
    }

}
