/*
 * Holds the selected city as process-wide static state: a location id, a refresh flag, and
 * constants that pair each of three ids with a display name.
 */
package com.pelvoto.moblie.location;

import android.text.TextUtils;

public class LocationConfig {

    public static boolean isRefreshRegion = false;
    public static final String ShangHai = "1";
    public static final String ShangHaiDesc = "上海";

    public static final String GuangZhou = "2";
    public static final String GuangZhouDesc = "广州";

    public static final String BeiJing = "3";
    public static final String BeiJingDesc = "北京";

    public static String location = "";

    public static String[] gzs = {"新疆","广西","青海","西藏","香港","四川",
            "海南","云南","广东","贵州","湖南","台湾",
            "甘肃","宁夏"};
    public static String[] shs = { "黑龙江", "河南", "吉林", "河北", "辽宁","山东",
            "内蒙","江苏", "浙江", "上海", "天津","安徽",
            "山西", "湖北", "陕西","重庆"};

    /**
     * Maps location to its display name. An empty or null location is first written back as
     * ShangHai, so this getter also initialises the field; an unknown id such as "7" is left
     * unchanged but is displayed as ShangHaiDesc.
     */
    public static String getLocationStr(){
        String locationStr = "";
        if(TextUtils.isEmpty(location)){
            location = ShangHai;
            locationStr = ShangHaiDesc;
        }else{
            if(ShangHai.equals(location))
                locationStr = ShangHaiDesc;
            else if(GuangZhou.equals(location))
                locationStr = GuangZhouDesc;
            else if(BeiJing.equals(location))
                locationStr = BeiJingDesc;
            else locationStr = ShangHaiDesc;
        }

        return locationStr;
    }
    /**
     * Unlike getLocationStr, this returns the field as it is, without replacing an empty value.
     */
    public static String getLocation(){
        return location;
    }
}
