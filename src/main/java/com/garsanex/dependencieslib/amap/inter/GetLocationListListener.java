package com.garsanex.dependencieslib.amap.inter;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;

import java.util.List;

/**
 * PoiSearchUtils.inputKeywordSearch 的回调：输入提示或周边关键字搜索的结果。
 */
public interface GetLocationListListener {

    /** 输入提示（没有给中心坐标时）。 */
    void getLocationList(List<Tip> list);

    /** 中心坐标周边的关键字 POI 搜索。 */
    void getKeyWordSearchList(List<PoiItem> list);
}
