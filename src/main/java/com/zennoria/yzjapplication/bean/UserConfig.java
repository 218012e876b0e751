/*
 * Keeps the signed-in user's values in one shared instance and copies them to and from a private
 * SharedPreferences file by reflection. fields() picks every public, non-static field;
 * saveUserConfig writes each one under its own name with a put method chosen by its Java type, and
 * getUserConfig sets each field from the matching stored value. Calling
 * instance().getUserConfig(context) restores the last saved state. A change to a field reaches
 * storage only after saveUserConfig.
 */
package com.zennoria.yzjapplication.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The signed-in user's values. saveUserConfig keeps every field in SharedPreferences and
 * getUserConfig reads them back.
 */
public class UserConfig {
    /**
     * Name of the preferences file; every read and write goes only here, so changing it leaves
     * earlier stored values unread.
     */
    private static final String PREFS = "user_config";
    /**
     * Created on first use by instance(); synchronized there so two threads cannot create two
     * copies.
     */
    private static UserConfig userConfig;

    /**
     * Each public instance field is stored under its own name automatically. Renaming one leaves
     * its old stored value unread, and a new field must be String, int or boolean to round-trip.
     */
    public String token = "";
    public String uid = "";
    public String phone = "";
    public String password = "";
    public String rs_status = "";
    public boolean isWXLogin = false;
    public String nickname = "";
    public String nickname_l = "";
    public String icon = "";
    public String user_icon_l = "";
    public String app_id = "";
    public String share_text = "";
    public String call_fee = "";
    public String balance = "";
    public String line_money = "";
    public String gold = "";
    public String up_call_fee = "";
    public String user_fee = "";
    public int card_status = 0;
    public int card_status_be = 0;
    public String balance_time = "";
    public String level_name_dl = "";
    public String level_name_dl_first = "";
    public String level_id_dl = "";
    public String level_name = "";
    public String lv_logo = "";
    public String apply_status = "";
    public String encode_uid = "";
    public String invite_code = "";
    public String user_type = "";
    public String wx_open_id = "";
    public String wx_num = "";
    public String new_gold = "";
    public String new_money = "";
    public String user_jf = "";
    public String hotline = "";
    public String trader_order = "";

    public static synchronized UserConfig instance() {
        if (userConfig == null) {
            userConfig = new UserConfig();
        }
        return userConfig;
    }

    /** Reads every field back from the preferences. */
    public UserConfig getUserConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            for (Field field : fields()) {
                // Keys that were never saved are skipped, so such fields keep their current
                // in-memory value instead of being reset.
                if (!sp.contains(field.getName())) {
                    continue;
                }
                // The get method must match the put method used on save; SharedPreferences throws
                // ClassCastException when a key is read as a different type.
                if (field.getType() == int.class) {
                    field.setInt(this, sp.getInt(field.getName(), 0));
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(this, sp.getBoolean(field.getName(), false));
                } else {
                    field.set(this, sp.getString(field.getName(), ""));
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so callers need no catch clause.
            throw new IllegalStateException(e);
        }
        // Returns this same object, so a call such as instance().getUserConfig(context).token
        // reads a restored field in one line.
        return this;
    }

    /** Keeps every field in the preferences. */
    public void saveUserConfig(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        try {
            for (Field field : fields()) {
                if (field.getType() == int.class) {
                    editor.putInt(field.getName(), field.getInt(this));
                } else if (field.getType() == boolean.class) {
                    editor.putBoolean(field.getName(), field.getBoolean(this));
                } else {
                    // Any field that is neither int nor boolean is cast to String here; a field of
                    // another type would fail with ClassCastException.
                    editor.putString(field.getName(), (String) field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later getUserConfig in the same process already sees these values.
        editor.apply();
    }

    /**
     * Keeps only public, non-static fields, which leaves out the private static PREFS and
     * userConfig. The order getDeclaredFields returns does not matter, since every value is keyed
     * by its field name.
     */
    private static java.util.List<Field> fields() {
        java.util.List<Field> list = new java.util.ArrayList<>();
        for (Field field : UserConfig.class.getDeclaredFields()) {
            if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                list.add(field);
            }
        }
        return list;
    }
}
