/*
 * Filled by fastjson for one entry of Root's data list, with fields named after the JSON keys; all
 * three are text.
 */
package com.privevik.blczt.Person;

/**
 * One partner car park: title, id and address.
 */
public class fasejson_RightData {
private String title;
private String id;
private String address;

public void setTitle(String title) {
this.title = title;
}
public String getTitle() {
return this.title;
}

public void setId(String id) {
this.id = id;
}
public String getId() {
return this.id;
}

public void setAddress(String address) {
this.address = address;
}
public String getAddress() {
return this.address;
}
}
