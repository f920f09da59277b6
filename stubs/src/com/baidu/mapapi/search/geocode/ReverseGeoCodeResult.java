// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (the app creates no GeoCoder, so none is delivered).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    String businessCircle;

    public String getBusinessCircle() {
        return businessCircle;
    }
}
