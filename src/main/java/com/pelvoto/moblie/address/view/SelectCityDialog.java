/*
 * Bottom dialog with three linked pickers for choosing a province, city and region from the tree
 * that CityUtil.getCourier returns. Each level becomes a HashMap from display name to code. A
 * picker shows that map's keys, and the same key order is stored in an array, so a selected index
 * can be turned back into a name and then a code. Changing the province rebuilds the city picker,
 * which in turn rebuilds the region picker. Submit passes the three current codes to
 * ResultCityCallback.
 */
package com.pelvoto.moblie.address.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvoto.common.dialog.widget.base.BottomBaseDialog;
import com.pelvoto.common.utils.LogUtil;
import com.pelvoto.common.widget.numberpicker.NumberPicker;
import com.pelvoto.moblie.address.CityUtil;
import com.pelvoto.moblie.address.bean.City;
import com.pelvoto.moblie.address.bean.Deliverys;
import com.pelvoto.moblie.address.bean.Province;
import com.pelvoto.moblie.address.bean.Region;
import com.pelvoto.store.R;

import java.util.HashMap;

public class SelectCityDialog extends BottomBaseDialog<SelectCityDialog> {

    private Context mContext;
    private NumberPicker provinces;
    private NumberPicker citys;
    private NumberPicker regions;
    private TextView cancel;
    private TextView submit;

    /**
     * Name-to-code maps for the province list, the chosen province's cities and the chosen city's
     * regions. If two entries at one level share a name, only the last one's code is kept and the
     * picker shows one fewer entry.
     */
    private HashMap<String, String> provinceMap;
    private HashMap<String, String> cityMap;
    private HashMap<String, String> regionMap;

    /**
     * Key arrays in the picker's display order, so picker index i maps to strs[i] and then through
     * the map to a code.
     */
    private String[] provinceStrs;
    private String[] cityStrs;
    private String[] regionStrs;
    private ResultCityCallback cityCallback;
    private Deliverys deliverys;
    /**
     * Codes of the current selection. The value-change listeners write them and submit reads them;
     * regionCode is null when the city has no regions.
     */
    private String provinceCode;
    private String cityCode;
    private String regionCode;
    public SelectCityDialog(Context context, ResultCityCallback resultCityCallback) {
        super(context);
        this.cityCallback = resultCityCallback;
        // The tree is fetched once here and used for the dialog's whole lifetime. This strong
        // reference also keeps the weakly cached tree from being reclaimed while the dialog
        // exists.
        deliverys = CityUtil.getCourier();
    }

    /**
     * Display order follows the HashMap's hashing, not the province order in the asset.
     */
    private HashMap<String, String> getProvinceStrs(){
        HashMap<String, String> strs = new HashMap<>();
        for (int i = 0;i < deliverys.getDeliverys().size();i ++){
            strs.put(deliverys.getDeliverys().get(i).getDesc(),deliverys.getDeliverys().get(i).getCode());
        }
        return strs;
    }
    public HashMap<String, String> getCityStrs(String provinceCode){
        HashMap<String, String> cityMap = new HashMap<>();
        Province province = null;
        // This scan does not stop at a match, so with duplicate codes the last matching province
        // is used. An unknown code gives an empty map.
        for (int i = 0;i < deliverys.getDeliverys().size();i ++){
            if (provinceCode.equals(deliverys.getDeliverys().get(i).getCode())){
                province = deliverys.getDeliverys().get(i);
            }
        }
        if (province != null){
            for (int i = 0;i < province.getCitys().size();i ++){
                cityMap.put(province.getCitys().get(i).getDesc(),province.getCitys().get(i).getCode());
            }
        }
        return cityMap;
    }

    /**
     * Precondition: both codes must exist in the tree, because the province and city found here
     * are dereferenced directly.
     */
    public HashMap<String, String> getRegionStrs(String provinceCode, String cityCode){
        HashMap<String, String> regionMap = new HashMap<>();
        Province province = null;
        for (int i = 0;i < deliverys.getDeliverys().size();i ++){
            if (provinceCode.equals(deliverys.getDeliverys().get(i).getCode())){
                province = deliverys.getDeliverys().get(i);
                break;
            }
        }
        City city = null;
        for (int j = 0;j < province.getCitys().size();j ++){
            if (cityCode.equals(province.getCitys().get(j).getCode())){
                city = province.getCitys().get(j);
                break;
            }
        }
        for (int k = 0;k < city.getRegions().size();k ++){
            regionMap.put(city.getRegions().get(k).getDesc(),city.getRegions().get(k).getCode());
        }
        return regionMap;
    }


    @Override
    public View onCreateView() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_address_citys,null);
        provinces = (NumberPicker)contentView.findViewById(R.id.dialog_address_citys_province);
        citys = (NumberPicker)contentView.findViewById(R.id.dialog_address_citys_city);
        regions = (NumberPicker)contentView.findViewById(R.id.dialog_address_citys_region);
        cancel = (TextView)contentView.findViewById(R.id.dialog_address_citys_cancel);
        submit = (TextView)contentView.findViewById(R.id.dialog_address_citys_submit);
        provinces.setAllowShowInput(false);
        citys.setAllowShowInput(false);
        regions.setAllowShowInput(false);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        provinceMap = getProvinceStrs();
        // The array is sized exactly to the key count, so toArray fills this same array in place;
        // the listener later indexes it to recover a name.
        provinceStrs = new String[provinceMap.keySet().size()];
        provinces.setMinValue(0);
        // With N provinces the range is 0 to N-1; for example, 34 provinces give 0 to 33.
        provinces.setMaxValue(provinceMap.keySet().size()-1);
        provinces.setDisplayedValues(provinceMap.keySet().toArray(provinceStrs));
        provinces.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
                LogUtil.e(TAG,"--provinces --");
                int index = spinner.getValue();
                // Index, then display name, then code. For example, value 2 reads provinceStrs[2]
                // and looks its code up in provinceMap before the cities are rebuilt.
                String key = provinceStrs[index];
                provinceCode = provinceMap.get(key);
                initCity(provinceCode);
            }
        });
        citys.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int index = picker.getValue();
                String key = cityStrs[index];
                cityCode = cityMap.get(key);
                initRegion(provinceCode,cityCode);
            }
        });
        regions.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int index = picker.getValue();
                String key = regionStrs[index];
                regionCode = regionMap.get(key);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityCallback != null)
                    cityCallback.onResult(provinceCode,cityCode,regionCode);
                dismiss();
            }
        });
        // Moving to 1 and back to 0 turns the selection of the first entry into a real value
        // change, so the province listener runs and fills the city and region pickers.
        provinces.setValue(1,true);
        provinces.setValue(0,true);
    }

    /**
     * Rebuilds the city list for a province, then uses the same 1-then-0 step so that the city
     * listener sets cityCode and rebuilds the regions.
     */
    private void initCity(String code) {
        cityMap = getCityStrs(code);
        cityStrs = new String[cityMap.keySet().size()];
        citys.setMinValue(0);
        citys.setMaxValue(cityMap.keySet().size()-1);
        citys.setDisplayedValues(cityMap.keySet().toArray(cityStrs));
        citys.setValue(1,true);
        citys.setValue(0,true);
    }

    private void initRegion(String provincesCode,String cityCode) {
        regionMap = getRegionStrs(provincesCode,cityCode);
        regionStrs = new String[regionMap.keySet().size()];
        regions.setMinValue(0);
        // A city without regions gets a single blank slot with range 0 to 0 and no names.
        // regionCode is reset to null, so submit reports no region rather than one left over from
        // the previous city.
        if (regionMap.keySet().size() == 0){
            regionCode = null;
            regions.setMaxValue(0);
            regions.setDisplayedValues(null);
        }else {
            regions.setMaxValue(regionMap.keySet().size()-1);
            regions.setDisplayedValues(regionMap.keySet().toArray(regionStrs));
            // The same 1-then-0 step as the other levels, so the region listener sets regionCode
            // from the first region.
            regions.setValue(1,true);
            regions.setValue(0,true);
        }
    }

    /**
     * Receives the selected province, city and region codes, not names; the region code is null
     * when the chosen city has no regions.
     */
    public interface ResultCityCallback{
        void onResult(String province,String citys,String regions);
    }
}
