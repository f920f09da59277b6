/*
 * Holder for a list of fasejson_MessageList items with unread and count as text;
 * fase_MessageAllData has the same fields plus a page.
 */
package com.privevik.blczt.Person;

import java.util.List;

public class fasejson_MessageData 
{
/**
 * Fields stay null until set.
 */
private List<fasejson_MessageList> list;
private String unread;
private String count;

public void setList(List<fasejson_MessageList> list) {
this.list = list;
}
public List<fasejson_MessageList> getList() {
return this.list;
}
public void setUnread(String unread) {
this.unread = unread;
}
public String getUnread() {
return this.unread;
}
public void setCount(String count) {
this.count = count;
}
public String getCount() {
return this.count;
}
}
