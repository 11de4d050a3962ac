/*
 * Keeps the goods search history in ACache as one JSON object whose keys are the search terms.
 * addSearch reads that object, adds the term as a key and writes it back; getSearsh returns the
 * keys as a list.
 */
package com.pelvoto.moblie.searsh.cache;

import com.pelvoto.common.utils.ACache;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.utils.ToolsUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SearshCache {

    public static String sSearchGoodsHistoryKey = "searchGoodsHistory";

    /**
     * 添加搜索
     */
    public static void addSearch(String searsh){
        ACache aCache = ACache.get(ToolsUtil.getApplicationContext());
        try{
            JSONObject  jsonObject = aCache.getAsJSONObject(sSearchGoodsHistoryKey);
            // Only the key matters; a term already stored stays a single entry because JSON object
            // keys are unique.
            jsonObject.put(searsh, "");
            aCache.put(sSearchGoodsHistoryKey, jsonObject);
        }catch (JSONException e){
           LogUtil.e("SearchCache", e.getMessage());
        }
    }

    /**
     * 获取搜索记录
     */
    public static ArrayList<String> getSearsh(){
        ACache aCache = ACache.get(ToolsUtil.getApplicationContext());
        JSONObject jsonObject = aCache.getAsJSONObject(sSearchGoodsHistoryKey);
        Iterator<String> keys = jsonObject.keys();
        ArrayList<String> strings = new ArrayList<>();
        while(keys.hasNext()){
            strings.add(keys.next());
        }
        return  strings;
    }

}
