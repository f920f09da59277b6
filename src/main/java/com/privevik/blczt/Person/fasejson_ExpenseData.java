/*
 * Holder for a list of fasejson_ExpenseList items plus unread and count as text; it mirrors
 * fasejson_MessageData but with expense items.
 */
package com.privevik.blczt.Person;

import java.util.List;

public class fasejson_ExpenseData {
/**
 * All three fields start as null.
 */
private List<fasejson_ExpenseList> list;
private String unread;
private String count;

public void setList(List<fasejson_ExpenseList> list) {
this.list = list;
}
public List<fasejson_ExpenseList> getList() {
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
