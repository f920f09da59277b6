/*
 * Holds the user object of a User/info reply, filled by fastjson through setters named after the
 * JSON keys; all plain fields are text.
 */
package com.privevik.blczt.Person;

/**
 * The user of a User/info reply; unread holds the unread counts.
 */
public class fasejson_UserData {
private String tel;
private String headimgurl;
private String identityid;
/**
 * This is text, so it must be parsed before any arithmetic: "12.50" becomes 12.5 with
 * Double.parseDouble.
 */
private String balance;
private String truename;
/**
 * A nested object that stays null when the reply has no unread key.
 */
private fasejson_UserUnread unread;

public void setTel(String tel) {
this.tel = tel;
}
public String getTel() {
return this.tel;
}

public void setHeadimgurl(String headimgurl) {
this.headimgurl = headimgurl;
}
public String getHeadimgurl() {
return this.headimgurl;
}

public void setIdentityid(String identityid) {
this.identityid = identityid;
}
public String getIdentityid() {
return this.identityid;
}

public void setBalance(String balance) {
this.balance = balance;
}
public String getBalance() {
return this.balance;
}

public void setTruename(String truename) {
this.truename = truename;
}
public String getTruename() {
return this.truename;
}

public void setUnread(fasejson_UserUnread unread) {
this.unread = unread;
}
public fasejson_UserUnread getUnread() {
return this.unread;
}
}
