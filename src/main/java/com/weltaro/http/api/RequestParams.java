/*
 * Turns a request bean into form parameters by reflection. It reads the fields declared by the
 * bean's own class and by its direct superclass only (not higher ancestors), skips CREATOR and
 * null values, and adds each remaining field as name to string value on the caller's
 * FormBody.Builder. A log of every field visited is written afterwards. The builder is always
 * returned, even when reading a field fails partway through.
 */
package com.weltaro.http.api;

import com.weltaro.util2.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

public class RequestParams {

    private static final String TAG = "HttpRequestParams";

    String[] basicTypeNames = {"java.lang.Integer", "java.lang.Double","java.lang.Float","java.lang.Long","java.lang.Short",
            "java.lang.Byte","java.lang.Boolean","java.lang.Character","java.lang.String","int","double","long",
            "short","byte","boolean","char","float"} ;

    /**
     * 封装请求参数：bean 及其父类声明的非空字段，按字段名作为表单参数
     */
    public static<T> FormBody.Builder fillParams(FormBody.Builder params, T reqBean){
        // Collects one line per visited field, including nulls, for the single log call after the
        // loop.
        StringBuffer sb = new StringBuffer();
        Class<?> bean = reqBean.getClass();
        Class<?> superClass = bean.getSuperclass();
        List<Field> fieldList = new ArrayList<Field>();
        Field[] fields = bean.getDeclaredFields();
        Field[] superfields = superClass.getDeclaredFields();
        if ((fields != null) && (fields.length > 0)) {
            fieldList.addAll(Arrays.asList(fields)); // 自己的字段
        }
        if ((superfields != null) && (superfields.length > 0)) {
            // Own fields are added before the parent's, so own-class parameters come first in the
            // form. Static fields are included too, since getDeclaredFields returns them.
            fieldList.addAll(Arrays.asList(superfields)); // 父类的字段
        }
        try {
            if (fieldList.size() > 0) {
                for (Field field : fieldList) {
                    // 过滤Parcelable的CREATOR字段
                    if (field.getName().equals("CREATOR")) {
                        continue;
                    }
                    // Needed to read private fields; without it, field.get throws
                    // IllegalAccessException, ending the loop in the catch.
                    field.setAccessible(true);
                    String fieldType = field.getType().getName().toString();
                    Object result = field.get(reqBean);
                    sb.append("Fields: " + field.getName() + " "+",fieldType: "+ fieldType + " "+",value: " + result + "\n");
                    // A null field is left out of the form entirely rather than sent as an empty
                    // value.
                    if (result != null) {
                        if(fieldType.equals(String.class.getName())){
                            params.add(field.getName(), (String) result);
                        }else if (fieldType.equals(Integer.class.getName()) || fieldType.equals(int.class.getName())){
                            // Unboxes through Integer, so a boxed or primitive int field becomes
                            // its decimal text, for example 42 gives "42".
                            params.add(field.getName(), String.valueOf((int) field.get(reqBean)));
                        }else if(fieldType.equals(Double.class.getName()) || fieldType.equals(double.class.getName())){
                            params.add(field.getName(), String.valueOf((double) result));
                        }else if(fieldType.equals(Float.class.getName()) || fieldType.equals(float.class.getName())){
                            params.add(field.getName(), String.valueOf((float) result));
                        }else if(fieldType.equals(Long.class.getName()) || fieldType.equals(long.class.getName())){
                            params.add(field.getName(), String.valueOf((long) result));
                        }else if(fieldType.equals(Boolean.class.getName()) || fieldType.equals(boolean.class.getName())){
                            params.add(field.getName(), String.valueOf((boolean) result));
                        }else if(fieldType.equals(Short.class.getName()) || fieldType.equals(short.class.getName())){
                            params.add(field.getName(), String.valueOf((short) result));
                        }else {
                            // Any other type (Byte, Character, a nested bean) is cast to String.
                            // For a non-String value, this throws ClassCastException, which the
                            // catch logs. Fields processed before it stay in the builder, and
                            // later ones are skipped.
                            params.add(field.getName(), (String) result);
                        }
                    }
                }
                LogUtil.logWarnWithTag(TAG,sb.toString());
            }
        } catch (Exception e) {
            LogUtil.logWarnWithTag(TAG,e.toString());
        } finally {
            // Returning from finally hands back the same builder in every case and swallows any
            // exception. On failure, the field log above is not written.
            return params;
        }
    }

}
