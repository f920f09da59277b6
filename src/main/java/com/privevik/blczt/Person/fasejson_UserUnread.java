package com.privevik.blczt.Person;

/**
 * Unread counts as numeric text: system notices and expense records.
 */
public class fasejson_UserUnread {
private String notice;
private String cons;

public void setNotice(String notice) {
this.notice = notice;
}
public String getNotice() {
return this.notice;
}

public void setCons(String cons) {
this.cons = cons;
}
public String getCons() {
return this.cons;
}
}
