/*
 * Converts factory list entries into GisPinyinData rows for an alphabetical index. Each row gets
 * the name, an initial letter taken from CharacterParser's pinyin of the name ('#' when it is not
 * A–Z), optional coordinates, and contact and effluent fields. Output order matches input order,
 * and one row is produced per entry.
 */
package com.caltara.test.ewatersys.utils;

import android.text.TextUtils;

import com.caltara.test.ewatersys.model.GisModel;
import com.caltara.test.ewatersys.model.GisPinyinData;

import java.util.ArrayList;
import java.util.List;

public class SortFactoryList {

    private CharacterParser characterParser;

    public SortFactoryList(CharacterParser characterParser) {
        this.characterParser = characterParser;
    }


    /**
     * 将工厂列表转换为带拼音首字母的数据
     */
    public List<GisPinyinData> filledData(List<GisModel.ResultBean.ListBean>date){
        List<GisPinyinData> mSortList = new ArrayList<>();

        for (GisModel.ResultBean.ListBean sortData : date)
        {
            GisPinyinData pinyinData = new GisPinyinData();
            pinyinData.setName(sortData.getName());

            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(sortData.getName());
            // The first pinyin character is uppercased. If getSelling returns an empty string,
            // substring(0, 1) throws StringIndexOutOfBoundsException, and this is not caught.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]"))
            {
                pinyinData.setInitial(sortString.toUpperCase());
            }
            else
            {
                pinyinData.setInitial("#");
            }
            // The try covers only coordinate parsing, so a malformed value skips the coordinates
            // without dropping the row.
            try {
                if (!TextUtils.isEmpty(sortData.getTrapeze())) {
                    // Expects exactly two comma-separated numbers. For example, "120.5,30.2" gives
                    // longitude 120.5 and latitude 30.2. Any other count leaves both unset. A parse error
                    // is printed and the row is still added.
                    String[] coordinates = sortData.getTrapeze().split(",");
                    if (coordinates.length == 2) {
                        double longitude = Double.parseDouble(coordinates[0]);
                        double latitude = Double.parseDouble(coordinates[1]);
                        pinyinData.setLongitude(longitude);
                        pinyinData.setLatitude(latitude);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            pinyinData.setAdress(sortData.getAddress());
            pinyinData.setIsmyfactory(sortData.ismyfactory());
            pinyinData.setPhone(sortData.getPhonenum());

            // When a factory has no effluent parameters, every water-quality field is filled with
            // "--" rather than left null.
            if(sortData.getEffluentParms()!=null){
                pinyinData.setNh3_n(sortData.getEffluentParms().getNH3N());
                pinyinData.setPh(sortData.getEffluentParms().getPH());
                pinyinData.setBod5(sortData.getEffluentParms().getBOD());
                pinyinData.setDo_(sortData.getEffluentParms().getTP());
                pinyinData.setCod(sortData.getEffluentParms().getCOD());
            }else{
                pinyinData.setNh3_n("--");
                pinyinData.setPh("--");
                pinyinData.setBod5("--");
                pinyinData.setDo_("--");
                pinyinData.setCod("--");
            }


            // Added whether or not coordinates were set, so latitude and longitude may stay at
            // their defaults.
            mSortList.add(pinyinData);
        }

        return mSortList;
    }
}
