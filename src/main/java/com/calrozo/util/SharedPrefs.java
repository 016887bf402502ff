/*
 * Stores the logged-in user, one Moment and free key/value entries in one private preferences
 * file. loadUser, saveUser and clearUser, and the matching moment methods, map bean fields to
 * fixed keys, while the generic savers and getters take any key and fall back to 0, false or the
 * empty string when it is missing. Every write goes through ApplyCompat, which calls apply when
 * the Editor class has it and commit otherwise.
 */
package com.calrozo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrozo.bean.Moment;
import com.calrozo.bean.User;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefs {

    /**
     * Every method here reads and writes this one private file, so bean keys and generic keys
     * share one namespace; e.g. getString2(context, "token") reads what saveUser stored.
     */
    private static final String PREFS_FILENAME = "share_data";
    private static final String KEY_AUTH_TOKEN = "token";
    private static final String KEY_IS_WARMER = "is_warmer";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_ESTATE_NAME = "estate_name";
    private static final String KEY_USER_AVATAR = "user_avatar";
    private static final String KEY_USER_STATUS = "user_status";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_ADDRESS = "user_address";

    private static final String KEY_M_DESC = "m_desc";
    private static final String KEY_M_TYPE = "m_type";
    private static final String KEY_M_PICS = "m_pics";
    private static final String KEY_M_ADDRESS = "m_address";
    private static final String KEY_M_START_TIME = "m_start_time";
    private static final String KEY_M_END_TIME = "m_end_time";
    private static final String KEY_M_DEAD_TIME = "m_dead_time";
    private static final String KEY_M_SCORE = "m_score";
    private static final String KEY_M_COMMENT = "m_comment";

    /**
     * Builds a User from stored values, with "" or 0 for anything never saved; the token is not
     * loaded, and the stored boolean becomes warmer 1 or 0.
     */
    public static User loadUser(Context context) {
        User user = new User();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
        user.setName(prefs.getString(KEY_USER_NAME, ""));
        user.setC_address(prefs.getString(KEY_USER_ADDRESS, ""));
        user.setEstate_name(prefs.getString(KEY_ESTATE_NAME, ""));
        user.setUser_id(prefs.getInt(KEY_USER_ID, 0));
        user.setAvatar(prefs.getString(KEY_USER_AVATAR, ""));
        user.setWarmer(prefs.getBoolean(KEY_IS_WARMER, false) ? 1 : 0);
        user.setStatus(prefs.getInt(KEY_USER_STATUS, 0));
        return user;
    }

    /**
     * KEY_M_TYPE is read twice, as an int and as its decimal string, e.g. stored 3 sets momentType
     * 3 and type "3"; an unsaved moment gives empty strings and zeros.
     */
    public static Moment loadMoment(Context context) {
        Moment moment = new Moment();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
        moment.setC_desc(prefs.getString(KEY_M_DESC, ""));
        moment.setC_pics(prefs.getString(KEY_M_PICS, ""));
        moment.setC_address(prefs.getString(KEY_M_ADDRESS, ""));
        moment.setC_comment(prefs.getString(KEY_M_COMMENT, ""));
        moment.setMomentType(prefs.getInt(KEY_M_TYPE, 0));
        moment.setType(String.valueOf(prefs.getInt(KEY_M_TYPE, 0)));
        moment.setC_join_time_end(prefs.getLong(KEY_M_END_TIME, 0));
        moment.setC_join_time_start(prefs.getLong(KEY_M_START_TIME, 0));
        moment.setC_deadline(prefs.getLong(KEY_M_DEAD_TIME, 0));
        moment.setC_score(prefs.getInt(KEY_M_SCORE, 0));
        return moment;
    }

    /**
     * Writes all user fields, token included, in one editor so they are applied together.
     */
    public static void saveUser(Context context, User user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_AUTH_TOKEN, user.getToken());
        editor.putBoolean(KEY_IS_WARMER, user.isWarmer());
        editor.putString(KEY_USER_NAME, user.getName());
        editor.putString(KEY_ESTATE_NAME, user.getEstate_name());
        editor.putString(KEY_USER_AVATAR, user.getAvatar());
        editor.putInt(KEY_USER_ID, user.getUser_id());
        editor.putInt(KEY_USER_STATUS, user.getStatus());
        editor.putString(KEY_USER_ADDRESS, user.getC_address());
        ApplyCompat.applyOrCommit(editor);
    }

    public static void saveMoment(Context context, Moment moment) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_M_DESC, moment.getC_desc());
        // getType must hold a decimal integer; otherwise Integer.valueOf throws and none of this
        // moment's values are written.
        editor.putInt(KEY_M_TYPE, Integer.valueOf(moment.getType()));
        editor.putString(KEY_M_PICS, moment.getC_pics());
        editor.putString(KEY_M_ADDRESS, moment.getC_address());
        editor.putLong(KEY_M_START_TIME, moment.getC_join_time_start());
        editor.putLong(KEY_M_END_TIME, moment.getC_join_time_end());
        editor.putLong(KEY_M_DEAD_TIME, moment.getC_deadline());
        editor.putInt(KEY_M_SCORE, moment.getC_score());
        editor.putString(KEY_M_COMMENT, moment.getC_comment());
        ApplyCompat.applyOrCommit(editor);
    }

    /**
     * Returns 0 for a missing key; getInt is another name for it.
     */
    public static int getInt2(Context context, String key) {
        return context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Chooses the typed put from the value's runtime class; any other object is stored as its
     * toString text, e.g. a Double 1.5 becomes the string "1.5", and a null value throws at
     * toString.
     */
    public static void saveValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        ApplyCompat.applyOrCommit(editor);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        ApplyCompat.applyOrCommit(editor);
    }

    /**
     * A missing key gives the empty string.
     */
    public static String getString2(Context context, String key) {
        return context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).getString(key, "");
    }

    // Other names callers use for getString2 and getInt2.
    public static String getString(Context context, String key) { return getString2(context, key); }
    public static String readString(Context context, String key) { return getString2(context, key); }
    public static String getSavedString(Context context, String key) { return getString2(context, key); }
    public static String getStringValue(Context context, String key) { return getString2(context, key); }
    public static int getInt(Context context, String key) { return getInt2(context, key); }

    /**
     * Pairs with getLong2, which returns 0 when the key is missing.
     */
    public static void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        ApplyCompat.applyOrCommit(editor);
    }

    public static long getLong2(Context context, String key) {
        return context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     * Pairs with getBoolean2, which returns false when the key is missing.
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        ApplyCompat.applyOrCommit(editor);
    }

    public static boolean getBoolean2(Context context, String key) {
        return context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Stores the boolean under the key in the same way as saveBoolean, so getBoolean2 reads it
     * back.
     */
    public static void saveFlag(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        ApplyCompat.applyOrCommit(editor);
    }

    /**
     * Overwrites the user keys with "", false and 0 instead of removing them, so a later loadUser
     * returns the same values as for a user never saved, and the token reads as "".
     */
    public static void clearUser(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_AUTH_TOKEN, "");
        editor.putBoolean(KEY_IS_WARMER, false);
        editor.putString(KEY_USER_NAME, "");
        editor.putString(KEY_ESTATE_NAME, "");
        editor.putString(KEY_USER_AVATAR, "");
        editor.putInt(KEY_USER_ID, 0);
        editor.putInt(KEY_USER_STATUS, 0);
        editor.putString(KEY_USER_ADDRESS, "");
        ApplyCompat.applyOrCommit(editor);
    }

    /**
     * Resets every moment key in the same way; loadMoment then gives type "0" and momentType 0.
     */
    public static void clearMoment(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_M_DESC, "");
        editor.putInt(KEY_M_TYPE, 0);
        editor.putString(KEY_M_PICS, "");
        editor.putString(KEY_M_ADDRESS, "");
        editor.putLong(KEY_M_START_TIME, 0);
        editor.putLong(KEY_M_END_TIME, 0);
        editor.putLong(KEY_M_DEAD_TIME, 0);
        editor.putInt(KEY_M_SCORE, 0);
        editor.putString(KEY_M_COMMENT, "");
        ApplyCompat.applyOrCommit(editor);
    }

    // Calls apply() through reflection when available, otherwise falls back to commit().
    private static class ApplyCompat {
        /**
         * Looked up once, when ApplyCompat is first used; null when the Editor class has no apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        /**
         * apply writes to disk in the background while commit blocks; a successful reflective call
         * returns early so the editor is not written twice, and any reflection failure falls
         * through to commit so the changes are still saved.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }
}
