// Stand-in for the Baidu search SDK's PoiSearch (Baidu's servers are not reachable): searches the places of
// pois.json for real and hands the result to the listener later on the main thread, as the SDK does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places of the city whose name or address holds the keyword (a leading city name is ignored), names first. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option.city == null || option.keyword == null) {
            return false;
        }
        String city = cityName(option.city);
        String keyword = option.keyword.startsWith(option.city) ? option.keyword.substring(option.city.length())
                : option.keyword.startsWith(city) ? option.keyword.substring(city.length()) : option.keyword;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        List<CityInfo> elsewhere = new ArrayList<CityInfo>();
        for (PoiInfo p : Places.all()) {
            if (!matches(p, keyword)) {
                continue;
            }
            if (cityName(p.city).equals(city)) {
                found.add(p);
            } else if (elsewhere.isEmpty() || !elsewhere.get(elsewhere.size() - 1).city.equals(p.city)) {
                CityInfo c = new CityInfo();
                c.city = p.city;
                elsewhere.add(c);
            }
        }
        final String key = keyword;
        Collections.sort(found, Comparator.comparing(p -> !p.name.contains(key)));
        PoiResult result = page(found, option.pageCapacity, option.pageNum);
        if (found.isEmpty() && !elsewhere.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCities = elsewhere;
        }
        deliver(result);
        return true;
    }

    /** Places holding the keyword within the radius (metres) of the location, nearest first. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.location == null || option.keyword == null) {
            return false;
        }
        final LatLng centre = option.location;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo p : Places.all()) {
            if (matches(p, option.keyword) && DistanceUtil.getDistance(centre, p.location) <= option.radius) {
                found.add(p);
            }
        }
        Collections.sort(found, Comparator.comparingDouble(p -> DistanceUtil.getDistance(centre, p.location)));
        deliver(page(found, option.pageCapacity, option.pageNum));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (PoiInfo p : Places.all()) {
            if (p.uid.equals(option.uid)) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                // Only the address is copied into the detail result here, while the SDK's detail
                // result also carries the place's name, location and other details.
                result.address = p.address;
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiDetailResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static boolean matches(PoiInfo p, String keyword) {
        return !keyword.isEmpty() && (p.name.contains(keyword) || p.address.contains(keyword));
    }

    private static String cityName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static PoiResult page(List<PoiInfo> found, int capacity, int pageNum) {
        PoiResult result = new PoiResult();
        int from = Math.min(found.size(), Math.max(0, pageNum) * capacity);
        result.pois = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + capacity)));
        result.totalPoiNum = found.size();
        result.totalPageNum = (found.size() + capacity - 1) / capacity;
        result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        return result;
    }

    private void deliver(final PoiResult result) {
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }
}
