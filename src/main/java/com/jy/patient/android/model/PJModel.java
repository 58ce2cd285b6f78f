/*
 * Maps a JSON reply with code, data, msg and time onto this class using Gson. The factory methods
 * parse a whole string, or first pull out one entry of an outer JSON object. The list variants
 * build a typed ArrayList through a TypeToken.
 */
package com.jy.patient.android.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PJModel {


    private int code;
    /**
     * Gson fills this field by reflection, so it holds whatever shape the JSON has, such as a map,
     * list, number or string, while setData accepts only strings.
     */
    private Object data;
    private String msg;
    private int time;


    public static PJModel objectFromData(String str) {

        return new Gson().fromJson(str, PJModel.class);
    }

    /**
     * The entry under key is read as a string with org.json and then parsed again by Gson. A
     * missing key raises JSONException, which is printed and turns into a null result. A Gson
     * syntax error is not caught here and propagates to the caller.
     */
    public static PJModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), PJModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<PJModel> arrayPJModelFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds PJModel
        // elements rather than untyped maps.
        Type listType = new TypeToken<ArrayList<PJModel>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * This works like the keyed single-object method, but a JSONException yields an empty
     * ArrayList instead of null, so callers can iterate without a null check.
     */
    public static List<PJModel> arrayPJModelFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<PJModel>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<PJModel>();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
