/*
 * Wraps one shared Gson instance for JSON to object, JSON to list and object to JSON.
 */
package cn.lornelor.sweet.pysh;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 统一的Gson转换
 */
public class GSON {

    private static final Gson gson = new Gson();

    public static <T> T toObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /*
    返回原始List：调用者赋值给具体的List，或强制转换
     */
    public static List toList(String json, Type type) {
        // type must describe the full list type, such as one built with a Gson TypeToken.
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
