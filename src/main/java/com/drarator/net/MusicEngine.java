/*
 * Fetches the music catalogue from a fixed endpoint and flattens the JSON reply into lists for
 * display. An array reply becomes a list of id and name pairs. An object reply becomes one list of
 * ItemModel rows, where each category that is present gets a title row followed by its tracks.
 * getMusicList builds the track rows and stamps each one with a category number, so a row can be
 * traced back to its section.
 */
package com.drarator.net;

import com.drarator.event.DataEvent;
import com.drarator.model.ItemModel;
import com.drarator.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicEngine extends BaseEngine {

    public MusicEngine(String tag) {
        super(tag, "http://203.0.113.10/manage/api/music");
    }

    @Override
    protected DataEvent.Type getSuccessCode() {
        return DataEvent.Type.GET_MUSIC_SUCCESS;
    }

    @Override
    protected DataEvent.Type getFailureCode() {
        return DataEvent.Type.GET_MUSIC_FAILURE;
    }

    /**
     * Each non-empty object becomes a two-element array: friend_id as an Integer (0 when absent)
     * and name as a String (empty when absent). Null or empty entries are skipped. A null or empty
     * array returns null rather than an empty list, so callers must check for null.
     */
    @Override
    protected Object parseResult(JSONArray array) {
        List<Object[]> list = null;
        if (array != null && array.length() > 0) {
            list = new ArrayList<>();
            int len = array.length();
            JSONObject jsonObject;
            for (int i = 0; i < len; i++) {
                jsonObject = array.optJSONObject(i);
                if (jsonObject != null && jsonObject.length() > 0) {
                    list.add(new Object[]{jsonObject.optInt("friend_id", 0), jsonObject.optString("name", "")});
                }
            }
        }
        return list;
    }

    /**
     * Sections are appended in a fixed order: book, music, jingju, yuju, bangzi, huangmei, yueju,
     * kunju. A missing or empty key leaves its whole section out, title row included. For example,
     * a reply holding only music with two tracks yields three rows: the title row, then two info
     * rows with parent id 200. A null or empty object returns null. An object with none of these
     * keys returns an empty list.
     */
    @Override
    protected Object parseResult(JSONObject json) {
        ArrayList<ItemModel> list = null;
        if (json != null && json.length() > 0) {
            list = new ArrayList<>();
            ArrayList<ItemModel> temp;
            JSONArray array = json.optJSONArray("book");
            if (array != null && array.length() > 0) {
                // The title row is added before the tracks, so it heads its section in the flat
                // list.
                list.add(new ItemModel(ItemModel.ITEM_TYPE_MUSIC_TITLE, "听书"));
                // The second argument is the section's parent id, which rises by 100 per section,
                // from 100 for book to 800 for kunju.
                temp = getMusicList(array, 100);
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
            }
            array = json.optJSONArray("music");
            if (array != null && array.length() > 0) {
                list.add(new ItemModel(ItemModel.ITEM_TYPE_MUSIC_TITLE, "经典歌曲"));
                temp = getMusicList(array, 200);
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
            }
            array = json.optJSONArray("jingju");
            if (array != null && array.length() > 0) {
                list.add(new ItemModel(ItemModel.ITEM_TYPE_MUSIC_TITLE, "京剧"));
                temp = getMusicList(array, 300);
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
            }
            array = json.optJSONArray("yuju");
            if (array != null && array.length() > 0) {
                list.add(new ItemModel(ItemModel.ITEM_TYPE_MUSIC_TITLE, "豫剧"));
                temp = getMusicList(array, 400);
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
            }
            array = json.optJSONArray("bangzi");
            if (array != null && array.length() > 0) {
                list.add(new ItemModel(ItemModel.ITEM_TYPE_MUSIC_TITLE, "河北梆子"));
                temp = getMusicList(array, 500);
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
            }
            array = json.optJSONArray("huangmei");
            if (array != null && array.length() > 0) {
                list.add(new ItemModel(ItemModel.ITEM_TYPE_MUSIC_TITLE, "黄梅戏"));
                temp = getMusicList(array, 600);
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
            }
            array = json.optJSONArray("yueju");
            if (array != null && array.length() > 0) {
                list.add(new ItemModel(ItemModel.ITEM_TYPE_MUSIC_TITLE, "越剧"));
                temp = getMusicList(array, 700);
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
            }
            array = json.optJSONArray("kunju");
            if (array != null && array.length() > 0) {
                list.add(new ItemModel(ItemModel.ITEM_TYPE_MUSIC_TITLE, "昆剧"));
                temp = getMusicList(array, 800);
                if (temp != null && temp.size() > 0) {
                    list.addAll(temp);
                }
            }
        }
        return list;
    }

    /**
     * Reads every element as an object and defaults missing name, size or url fields to empty
     * strings. The id is always set to 0, and every track carries the parentId passed in. Each
     * MusicModel is wrapped as an ITEM_TYPE_MUSIC_INFO row, kept in reply order.
     */
    private ArrayList<ItemModel> getMusicList(JSONArray array, int parentId) {
        ArrayList<ItemModel> list = new ArrayList<>();
        JSONObject jsonObject;
        MusicModel info;
        int len = array.length();
        for (int i = 0; i < len; i++) {
            jsonObject = array.optJSONObject(i);
            info = new MusicModel();
            info.setId(0);
            info.setName(jsonObject.optString("name", ""));
            info.setSize(jsonObject.optString("size", ""));
            info.setUrl(jsonObject.optString("url", ""));
            info.setParentId(parentId);
            list.add(new ItemModel(ItemModel.ITEM_TYPE_MUSIC_INFO, info));
        }
        return list;
    }
}
