/*
 * Holder for a list of fasejson_MessageList items, unread and count kept as text, and a
 * fasejson_MessagePager page object, with one getter and setter each.
 */
package com.privevik.blczt.Person;

import java.util.List;

public class fase_MessageAllData {
/**
 * list and page start null; nothing here creates an empty list.
 */
private List<fasejson_MessageList> list;
private String unread;
private String count;
private fasejson_MessagePager page;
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
public void setPage(fasejson_MessagePager page) {
this.page = page;
}
public fasejson_MessagePager getPage() {
return this.page;
}
}
