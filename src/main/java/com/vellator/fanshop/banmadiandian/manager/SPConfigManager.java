/*
 * Persists settings in two SharedPreferences files that are opened by a single initialize call.
 * Instance methods, reached through getInstance, read and write the file "shared_data" and choose
 * a typed getter or setter from the runtime type of the value or default. Static methods use the
 * "userinfo" file through the static preferences and editor set in the constructor. By default
 * they append the current userId to each key, so different accounts do not overwrite each other's
 * values; keys mapped to a non-empty value in ConstantsSP.versionKeysMap are kept as given.
 * initialize must run before any static or instance call, and setUserId must run before per-user
 * reads and writes.
 */
package com.vellator.fanshop.banmadiandian.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.vellator.fanshop.constant.ConstantsSP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPConfigManager {

    private static final String TAG = SPConfigManager.class.getSimpleName();
    /**
     * preferences and editor are assigned only by the constructor, so every static accessor throws
     * NullPointerException until initialize has run. All static setters share this one editor.
     */
    public static SharedPreferences preferences;//偏好设置对象
    public static SharedPreferences.Editor editor;//偏好设置编辑器
    /**
     * Read once at construction. A later write to "isSetShortcut" does not update this field until
     * initialize runs again.
     */
    public static boolean isSetShortcut;

    /**
     * While empty, suffixed keys equal the raw key, so values written before login land under
     * unsuffixed names.
     */
    public static String userId = "";


    /**
     * 存储文件名
     */
    public static final String PREF_FILE_NAME = "shared_data";

    /**
     * Backs only the instance methods; the static methods never touch this file.
     */
    private SharedPreferences mPreferences;

    private static SPConfigManager sInstance;


    /**
     * 构造函数，只能在initialize方法中被调用
     *
     * @param aApplicationContext
     */
    private SPConfigManager(Context aApplicationContext) {
        mPreferences = aApplicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        preferences = aApplicationContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Missing key defaults to false.
        isSetShortcut = preferences.getBoolean("isSetShortcut", false);
        editor = preferences.edit();
    }

    /**
     * 获取当前的ConfigManager实例
     *
     * @return
     */
    public synchronized static SPConfigManager getInstance() {

        // When initialize has not run, the error is logged and null is still returned, so callers
        // must not dereference the result blindly.
        if (sInstance == null) {
            Log.e(TAG, "SPConfigManager.initiate method not called in the application.");
        }
        return sInstance;
    }

    /**
     * 程序启动时，初始化配置参数
     *
     * @param aApplicationContext
     */
    public static void initialize(Context aApplicationContext) {
        // Calling this again replaces the instance and also rebinds the static preferences and
        // editor.
        sInstance = new SPConfigManager(aApplicationContext);
    }

    /**
     * 写入用户配置参数
     *
     * @param key
     * @param object
     */
    public void put(String key, Object object) {
        // Each call takes a fresh editor and applies it at once, unlike the static setters, which
        // reuse the shared editor.
        SharedPreferences.Editor editor = mPreferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text, and a later get with that type as the
            // default returns null. A null object reaches this branch and throws
            // NullPointerException.
            editor.putString(key, object.toString());
        }
        // Routed through the compat helper, which falls back to commit when apply cannot be
        // called.
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 读取用户配置参数
     *
     * @param key
     * @param defaultObject
     * @return
     */
    public Object get(String key, Object defaultObject) {
        // The default's type selects the getter. If the stored value has a different type, the
        // SharedPreferences getter throws ClassCastException, e.g. getInt on a key that holds a
        // String.
        if (defaultObject instanceof String) {
            return mPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mPreferences.getLong(key, (Long) defaultObject);
        } else {
            // A null default or one of another type (Double, say) returns null even when the key
            // exists.
            return null;
        }
    }

    /**
     * 删除用户配置参数
     *
     * @param context
     * @param key
     */
    public void remove(Context context, String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有用户配置参数
     */
    public void clear() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询用户配置参数是否存在
     *
     * @param context
     * @param key
     * @return
     */
    public boolean contains(Context context, String key) {
        return mPreferences.contains(key);
    }

    /**
     * 获取用户所有配置参数
     *
     * @param context
     * @return
     */
    public Map<String, ?> getAll(Context context) {
        return mPreferences.getAll();
    }

    public static void setUserId(String userId) {
        // Changing the id switches which suffixed keys later static calls read and write; values
        // stored under the previous id stay in the file.
        SPConfigManager.userId = userId;
    }

    /*
  * 设置用户key
  * */
    public static void setSpString(String key, String value) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey1 = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        // Example: with userId "42" and key "token" absent from versionKeysMap, the value is
        // stored under "token42". If the map has a non-empty entry for "token", it goes under
        // "token" for every user.
        editor.putString(mKey1, value);
        // apply writes asynchronously, and the in-memory value is visible to getters right away.
        editor.apply();
    }

    public static String getDefaultSpString(String key) {
        String mKey2 = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        // A missing key yields an empty string, never null.
        return preferences.getString(mKey2, "");
    }

    public static void setSpLong(String key, long value) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。

        String mKey1 = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        editor.putLong(mKey1, value);
        editor.apply();
    }

    public static long getSpLong(String key) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey1 = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        return preferences.getLong(mKey1, 0);
    }

    public static void setSpBoolean(String key, boolean value) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey1 = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        editor.putBoolean(mKey1, value);
        editor.apply();
    }

    public static boolean getSpBoolean(String key) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey1 = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        return preferences.getBoolean(mKey1, false);
    }


    /**
     * float 类型
     *
     * @param key
     * @param value
     */
    public static void setSpFloat(String key, float value) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey1 = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        editor.putFloat(mKey1, value);
        editor.apply();
    }

    public static double getSpFloat(String key) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        // The stored float is widened to double, so 0.1f comes back as 0.10000000149011612 rather
        // than 0.1.
        return preferences.getFloat(mKey, 0);
    }

    public static void setSpInt(String key, int value) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        editor.putInt(mKey, value);
        editor.apply();
    }

    public static int getSpInt(String key) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        return preferences.getInt(mKey, 0);
    }

    /**
     * 默认打开所有的推送
     *
     * @param key
     * @return
     */
    public static boolean getSpPushBoolean(String key) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey1 = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        // Defaults to true when the key is missing, unlike getSpBoolean, which defaults to false.
        return preferences.getBoolean(mKey1, true);
    }

    /**
     * 默认打开所有的推送
     *
     * @param key
     * @return
     */
    public static boolean getSpOrderBoolean(String key) {
        //加key，区分用户，免掉因为多账号问题，导致信息错误。
        String mKey1 = TextUtils.isEmpty(ConstantsSP.versionKeysMap.get(key)) ? key + userId : key;
        return preferences.getBoolean(mKey1, true);
    }


    /**
     * Stores the object with Java serialization as Base64 text in "userinfo". The key is used as
     * given, with no userId suffix.
     */
    public static void setObject(String key, Serializable ser) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(ser);
            // Base64.DEFAULT inserts line breaks, and the DEFAULT decode in getObject accepts
            // them.
            String oAuthBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            editor.putString(key, oAuthBase64);
            editor.apply();
            // If writeObject throws, the put is skipped and nothing is stored for the key.
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public static Object getObject(String key) {

        Object object = null;
        // A missing or empty entry returns null without touching the decoder.
        String productBase64 = preferences.getString(key, "");
        if (TextUtils.isEmpty(productBase64)) {
            return object;
        }
        byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);

        if (base64.length == 0) {
            return object;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis = null;
        try {
            bis = new ObjectInputStream(bais);
            try {
                // A missing class or corrupt stream is only logged, so any read failure also ends
                // in a null result; callers must cast and null-check.
                object = bis.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }


    /**
     * 优先通过反射调用apply，不可用时使用commit
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class is first used, and reused for every apply call
         * after that.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                // getMethod finds apply when the platform's Editor interface declares it.
                // Otherwise null is cached and every write goes through commit.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "SPConfigManager." + e.getMessage());
                return null;
            }

        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply saves in the background. The return skips the synchronous commit below
                    // when the invocation succeeds.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "apply." + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "apply." + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e(TAG, "apply." + e.getMessage());
            }
            // Reached when apply is unavailable or its reflective call failed, so the change is
            // still saved, synchronously.
            editor.commit();
        }
    }
}
