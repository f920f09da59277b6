// Stand-in for the Baidu search SDK's GeoCodeResult (the app creates no GeoCoder, so none is delivered).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    String address;

    public String getAddress() {
        return address;
    }
}
