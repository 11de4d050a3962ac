/*
 * Converts between codes and display names for a three-level province, city and region hierarchy
 * read from a bundled JSON asset, and hands that hierarchy to other code. Every lookup first calls
 * getCourier, which picks one of two asset files depending on the cached user's IsKaCompany flag.
 * The parsed trees are cached only through weak references, so they can be reclaimed and are
 * parsed again on demand. Lookups are linear scans in list order, stop at the first match, and
 * return an empty string when the data or a match is missing.
 */
package com.pelvoto.moblie.address;

import android.text.TextUtils;

import com.pelvoto.common.utils.GsonUtil;
import com.pelvoto.common.utils.ResourceUtil;
import com.pelvoto.moblie.address.bean.City;
import com.pelvoto.moblie.address.bean.Deliverys;
import com.pelvoto.moblie.address.bean.Province;
import com.pelvoto.moblie.address.bean.Region;
import com.pelvoto.moblie.user.cache.UserCache;

import java.lang.ref.WeakReference;

public class CityUtil {
    /**
     * Maps a province code to its display name. An empty string comes back when the tree is null,
     * its province list is null or no code matches. provinceCode must not be null, because equals
     * is called on it.
     */
    public static String getProvinceDesc(String provinceCode){
        Deliverys deliverys = getCourier();
        String desc = "";
        if (deliverys == null){
            return desc;
        }
        if (deliverys.getDeliverys() != null){
            for (int i = 0;i < deliverys.getDeliverys().size();i ++){
                if (provinceCode.equals(deliverys.getDeliverys().get(i).getCode())){
                    return deliverys.getDeliverys().get(i).getDesc();
                }
            }
        }
        return desc;
    }
    /**
     * Reverse of getProvinceDesc: matches on the display name and returns that province's code. If
     * two provinces shared a name, the earlier one in the list would win.
     */
    public static String getProvinceCode(String provinceDesc){
        Deliverys deliverys = getCourier();
        String code = "";
        if (deliverys == null)return code;
        if (deliverys.getDeliverys() != null){
            for (int i = 0;i < deliverys.getDeliverys().size();i ++){
                if (provinceDesc.equals(deliverys.getDeliverys().get(i).getDesc())){
                    return deliverys.getDeliverys().get(i).getCode();
                }
            }
        }
        return code;
    }
    /**
     * Two-step lookup: first the province by code, then only that province's cities. A city code
     * is therefore resolved within its province, not across the whole tree. A miss at either step
     * yields an empty string.
     */
    public static String getCityDesc(String provinceCode, String cityCode){
        String cityStr = "";
        Deliverys deliverys = getCourier();
        if (deliverys == null)return cityStr;
        Province province = null;
        if (deliverys.getDeliverys() != null){
            for (int i = 0;i < deliverys.getDeliverys().size();i ++){
                if (provinceCode.equals(deliverys.getDeliverys().get(i).getCode())){
                    province = deliverys.getDeliverys().get(i);
                    break;
                }
            }
        }
        if (province == null)
            return cityStr;
        for (int i = 0 ;i < province.getCitys().size();i ++){
            if (cityCode.equals(province.getCitys().get(i).getCode())){
                return province.getCitys().get(i).getDesc();
            }
        }
        return cityStr;
    }

    /**
     * Name-based counterpart of getCityDesc; both the province and the city are matched by display
     * name.
     */
    public static String getCityCode(String provinceDesc, String cityDesc){
        String cityStr = "";
        Deliverys deliverys = getCourier();
        if (deliverys == null)return cityStr;
        Province province = null;
        if (deliverys.getDeliverys() != null){
            for (int i = 0;i < deliverys.getDeliverys().size();i ++){
                if (provinceDesc.equals(deliverys.getDeliverys().get(i).getDesc())){
                    province = deliverys.getDeliverys().get(i);
                    break;
                }
            }
        }
        if (province == null)
            return cityStr;
        for (int i = 0 ;i < province.getCitys().size();i ++){
            if (cityDesc.equals(province.getCitys().get(i).getDesc())){
                return province.getCitys().get(i).getCode();
            }
        }
        return cityStr;
    }

    /**
     * Three-level drill-down by code: province, then a city inside it, then a region inside that
     * city. A miss at any level returns an empty string early, so the caller cannot tell which
     * level failed.
     */
    public static String getRegionDesc(String provinceCode, String cityCode, String regionCode){
        String region = "";
        Deliverys deliverys = getCourier();
        if (deliverys == null)return region;
        Province province = null;
        City city = null;
        if (deliverys.getDeliverys() != null){
            for (int i = 0;i < deliverys.getDeliverys().size();i ++){
                if (provinceCode.equals(deliverys.getDeliverys().get(i).getCode())){
                    province = deliverys.getDeliverys().get(i);
                    break;
                }
            }
        }
        if (province == null)
            return region;
        for (int i = 0 ;i < province.getCitys().size();i ++){
            if (cityCode.equals(province.getCitys().get(i).getCode())){
                city = province.getCitys().get(i);
                break;
            }
        }
        if (city == null)return region;
        for (int j = 0;j < city.getRegions().size();j ++){
            if (regionCode.equals(city.getRegions().get(j).getCode())){
                return city.getRegions().get(j).getDesc();
            }
        }
        return region;
    }

    /**
     * Name-based counterpart of getRegionDesc; each level is matched on getDesc and the region's
     * code is returned.
     */
    public static String getRegionCode(String provinceDesc, String cityDesc, String regionDesc){
        String region = "";
        Deliverys deliverys = getCourier();
        if (deliverys == null)return region;
        Province province = null;
        City city = null;
        if (deliverys.getDeliverys() != null){
            for (int i = 0;i < deliverys.getDeliverys().size();i ++){
                if (provinceDesc.equals(deliverys.getDeliverys().get(i).getDesc())){
                    province = deliverys.getDeliverys().get(i);
                    break;
                }
            }
        }
        if (province == null)
            return region;
        for (int i = 0 ;i < province.getCitys().size();i ++){
            if (cityDesc.equals(province.getCitys().get(i).getDesc())){
                city = province.getCitys().get(i);
                break;
            }
        }
        if (city == null)return region;
        for (int j = 0;j < city.getRegions().size();j ++){
            if (regionDesc.equals(city.getRegions().get(j).getDesc())){
                return city.getRegions().get(j).getCode();
            }
        }
        return region;
    }

    /**
     * Held weakly, so the garbage collector may reclaim a parsed tree; getCourier detects a
     * cleared reference and parses the asset again.
     */
    private static WeakReference<Deliverys> courier;
    /**
     * Kept separate from courier so that each user type always gets its own data set and never the
     * other one's cached tree.
     */
    private static WeakReference<Deliverys> kaCourier;

    /**
     * Reads citys.json, or ka_citys.json when IsKaCompany is true. Each branch builds a new
     * reference when none exists yet or when the earlier one was cleared. If parsing yields null,
     * the reference holds null, the caller receives null, and every later call reads and parses
     * the asset again.
     */
    public static Deliverys getCourier() {
        if (!UserCache.getUser().IsKaCompany()) {
            if (courier == null)
                courier = new WeakReference<>(initDeliverys());
            if (courier.get() == null)
                courier = new WeakReference<>(initDeliverys());
            return courier.get();
        }else {
            if (kaCourier == null)
                kaCourier = new WeakReference<>(initKaDeliverys());
            if (kaCourier.get() == null)
                kaCourier = new WeakReference<>(initKaDeliverys());
            return kaCourier.get();
        }
    }

    /**
     * Reads the asset as text and parses it with Gson. Empty or absent content leaves the result
     * null instead of calling the parser.
     */
    private static Deliverys initDeliverys() {
        Deliverys deliverys = null;
        String deliverysStr = ResourceUtil.getAssetFileContent("citys.json");
        if (!TextUtils.isEmpty(deliverysStr)) {
            deliverys = GsonUtil.getGson().fromJson(deliverysStr, Deliverys.class);
        }
        return deliverys;
    }

    /**
     * Same as initDeliverys, but for the data set used when the user's IsKaCompany flag is set.
     */
    private static Deliverys initKaDeliverys() {
        Deliverys deliverys = null;
        String deliverysStr = ResourceUtil.getAssetFileContent("ka_citys.json");
        if (!TextUtils.isEmpty(deliverysStr)) {
            deliverys = GsonUtil.getGson().fromJson(deliverysStr, Deliverys.class);
        }
        return deliverys;
    }
}
