/*
 * Stores and reads key/value pairs in one private SharedPreferences file named by FILE_NAME, and
 * each static method opens that file from the given Context. put and get choose the typed
 * SharedPreferences call from the runtime class of the value or of the default. A key must
 * therefore be read back with a default of the type it was written as. Every write is committed
 * synchronously.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Objects;

/**
 * @Description:: android.content.SharedPreferences工具类
 * <ul>
 * <li>保存用户数据，代码简洁</li>
 * </ul>
 */
public class SPUtil {

    // 文件名称
    public static final String FILE_NAME = "my_sp";

    /**
     * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用
     * 不同的保存方法
     *
     * @param context 上下文
     * @param key     键
     * @param object  值 (Boolean、Float、Integer、Long，其余按String保存)
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The boxed types are matched in this order. Anything else, such as Double or Short, is
        // stored as its toString text, so put(ctx, "k", 2.5) saves the string "2.5".
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A null value gives a null string here, which SharedPreferences treats the same as
            // removing the key.
            editor.putString(key, Objects.toString(object, null));
        }
        // commit writes before returning, and its success flag is not passed back to the caller.
        editor.commit();
    }
    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param context       上下文
     * @param key           键
     * @param defaultObject 默认值
     * @return 键对应的值
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // The default's class selects the getter. If the key holds a different type, the
        // SharedPreferences getter throws ClassCastException, for example when a value saved with
        // put(ctx, "n", 5) is read with default 5L.
        if (defaultObject instanceof Boolean){
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if(defaultObject instanceof Float){
            return sp.getFloat(key, (Float)defaultObject);
        } else if(defaultObject instanceof Integer){
            return sp.getInt(key, (Integer)defaultObject);
        } else if(defaultObject instanceof Long){
            return sp.getLong(key, (Long)defaultObject);
        } else if(defaultObject instanceof String){
            return sp.getString(key, (String)defaultObject);
        }else {
            return null;
        }
    }

    /**
     * 移除某个key值已经对应的值
     * @param context
     * @param key
     */
    public static void remove(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清除所有保存的数据
     * @param context
     */
    public static void clear(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this one file only.
        editor.clear();
        editor.commit();
    }

    /**
     * 查询某个key是否存在
     * @param context
     * @param key
     */
    public static boolean contains(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回一个Map集合对象
     * @param context
     */
    public static Map<String, ?> getAll(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Each value in the map keeps the type it was saved as, for example Integer or String.
        return sp.getAll();
    }

}
