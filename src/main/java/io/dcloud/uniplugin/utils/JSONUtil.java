/*
 * Thin wrappers over fastjson's JSON class: text to map, to JSONObject or to a bean, and a bean
 * back to text. Only getJsonObject catches parse errors; the other parsers let them reach the
 * caller.
 */
package io.dcloud.uniplugin.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class JSONUtil {

    public static Map<String, Object> json2Map(String json) {
        return JSON.parseObject(json);
    }

    /**
     * Returns null for text that is not a JSON object.
     */
    public static JSONObject getJsonObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String bean2Json(Object bean) {
        return JSON.toJSONString(bean);
    }
}
