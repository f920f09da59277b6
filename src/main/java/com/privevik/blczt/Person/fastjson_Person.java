package com.privevik.blczt.Person;

import java.util.List;

/**
 * fastjson root of the car-park replies (/Bz/Depot/info): data holds the car parks.
 */
public class fastjson_Person {
private List<fasejson_arrayData> data;

public void setData(List<fasejson_arrayData> data) {
this.data = data;
}
public List<fasejson_arrayData> getData() {
return this.data;
}
}
