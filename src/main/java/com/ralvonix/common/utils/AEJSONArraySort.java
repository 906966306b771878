/*
 * Sorts a JSONArray of objects by the text stored under one key, newest-first or oldest-first,
 * without changing the input array. Each method copies the entries into a List, sorts it with one
 * of the two comparators and copies the result into a new JSONArray that holds the same JSONObject
 * references. Keys are compared as plain strings through optString, so the order is only
 * chronological when the date text sorts like the time it encodes; for example "9" sorts after
 * "10".
 */
package com.ralvonix.common.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对JSONArray数组按指定类型元素排序
 */
public class AEJSONArraySort {

    /**
     * 按照 日期降序 排列
     */
    public static JSONArray sortJsonArrayByDate(JSONArray mJSONArray , String dateName){

        List<JSONObject> list = new ArrayList<>();
        for(int i = 0; i< mJSONArray.length(); i++){
            // optJSONObject returns null for an entry that is not an object, and that null is
            // added to the list as it is.
            JSONObject jsonObj = mJSONArray.optJSONObject(i);
            list.add(jsonObj);
        }

        //传入需要排序的  List 以及排序规则实现类
        OrderComparator pComparator = new OrderComparator(dateName);
        // Collections.sort is stable, so entries with equal date strings keep their original
        // relative order.
        Collections.sort(list, pComparator);

        // A fresh array is built, so the caller's mJSONArray keeps its original order.
        JSONArray mJSONArray1 = new JSONArray();
        for(int i = 0;i< list.size();i++){
            JSONObject jsonObj = list.get(i);
            mJSONArray1.put(jsonObj);
        }

        return mJSONArray1;

    }

    /**
     * 按照 日期升序 排列
     */
    public static JSONArray asceJsonArrayByDate(JSONArray mJSONArray , String dateName){

        List<JSONObject> list = new ArrayList<>();
        for(int i = 0; i< mJSONArray.length(); i++){
            JSONObject jsonObj = mJSONArray.optJSONObject(i);
            list.add(jsonObj);
        }

        //传入需要排序的  List 以及排序规则实现类
        AsceComparator pComparator = new AsceComparator(dateName);
        Collections.sort(list, pComparator);

        JSONArray mJSONArray1 = new JSONArray();
        for(int i = 0;i< list.size();i++){
            JSONObject jsonObj = list.get(i);
            mJSONArray1.put(jsonObj);
        }

        return mJSONArray1;

    }

    static class AsceComparator  implements Comparator<JSONObject> {

        String dateName = "";

        AsceComparator(String dateName){
            this.dateName = dateName;
        }

        @Override
        public int compare(JSONObject json1, JSONObject json2) {

            // optString gives "" when the key is missing, so such entries sort first here and last
            // in the descending comparator.
            String date1 = json1.optString(dateName);
            String date2 = json2.optString(dateName);

            // Collapses compareTo to -1, 0 or 1: "b" against "a" gives a positive difference, so
            // the result is 1 and "a" comes first.
            return date1.compareTo(date2) < 0 ? -1 : date1.compareTo(date2) > 0 ? 1 : 0;
        }

    }

    static class OrderComparator  implements Comparator<JSONObject> {

        String dateName = "";

        OrderComparator(String dateName){
            this.dateName = dateName;
        }

        @Override
        public int compare(JSONObject json1, JSONObject json2) {

            String date1 = json1.optString(dateName);
            String date2 = json2.optString(dateName);

            // The signs are swapped relative to AsceComparator, so "b" against "a" returns -1 and
            // the larger string comes first.
            return date1.compareTo(date2) < 0 ? 1 : date1.compareTo(date2) > 0 ? -1 : 0;
        }

    }


}
