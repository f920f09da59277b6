package com.privevik.blczt.Person;

/**
 * fastjson root of a message list reply without page.
 */
public class fasejson_MessageRoot {
private fasejson_MessageData data;

public void setData(fasejson_MessageData data) {
this.data = data;
}
public fasejson_MessageData getData() {
return this.data;
}
}
