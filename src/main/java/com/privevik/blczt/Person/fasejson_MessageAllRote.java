package com.privevik.blczt.Person;

/**
 * fastjson root of the Msg/info reply.
 */
public class fasejson_MessageAllRote {
private fase_MessageAllData data;

public void setData(fase_MessageAllData data) {
this.data = data;
}
public fase_MessageAllData getData() {
return this.data;
}
}
