package com.privevik.blczt.Person;

import java.util.List;

/**
 * fastjson root of the partner car-park list (Depot/info with open=1).
 */
public class Root {
private List<fasejson_RightData> data;

public void setData(List<fasejson_RightData> data) {
this.data = data;
}
public List<fasejson_RightData> getData() {
return this.data;
}
}
