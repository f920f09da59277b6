// Stand-in for the Baidu search SDK's PoiResult: one page of places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;
    int totalPoiNum;
    int totalPageNum;
    List<CityInfo> suggestCities;

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    /** The cities holding the keyword when the city searched has none (error AMBIGUOUS_KEYWORD). */
    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
