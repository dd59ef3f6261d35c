package com.belrerex.wemeet.comm.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * JSON转换工具
 *<p/>
 */
public final class JsonUtils {
    /**
     * 从json创建相应的Java对象
     * @param json json串
     * @param tClass 要转换的Java类类型
     * @param <T> 要转换的Java类型
     * @return 生成的Java对象
     * @throws JSONFormatException 转换异常
     */
    public static <T> T fromJson(String json, Class<T> tClass) throws JSONFormatException {
        try {
            return JSON.parseObject(json, tClass);
        } catch (JSONException e) {
        	e.printStackTrace();
            // The raw json is part of the message, so the failing input shows in logs. Only
            // JSONException is wrapped; other runtime exceptions pass through.
            throw new JSONFormatException("json format to " + tClass.getName() + " exception :" + json, e);
        }
    }

    /**
     * 把Java对象转换成对应的json
     * @param o 要转换的java对象
     * @return 生成的json串
     * @throws JSONFormatException 转换异常
     */
    public static String toJson(Object o) throws JSONFormatException {
        try {
            return JSON.toJSONString(o);
        } catch (JSONException e) {
            // Only fastjson's JSONException is wrapped. Other runtime exceptions propagate
            // unchanged.
            throw new JSONFormatException(o.getClass().getName() + " to json exception", e);
        }
    }
}
