package com.privevik.blczt.Person;

/**
 * fastjson root of the User/info reply.
 */
public class fasejson_UserRoot {
private fasejson_UserData data;

public void setData(fasejson_UserData data) {
this.data = data;
}
public fasejson_UserData getData() {
return this.data;
}
}
