/*
 * Plain holder of five text values and an int type for one list entry, with a getter and setter
 * per field and no other logic. Nothing is validated, so null or empty text passes through
 * unchanged.
 */
package com.privevik.blczt.Person;

public class Lv_Person {
private String imgUrl=null;
private String userTime=null;
private String messageCondtext=null;
private String systermRemark=null;
/**
 * type defaults to 0 and every String to null until set.
 */
private int type;
private String codeId=null;
public String getImgUrl() {
	return imgUrl;
}
public void setImgUrl(String imgUrl) {
	this.imgUrl = imgUrl;
}
public String getUserTime() {
	return userTime;
}
public void setUserTime(String userTime) {
	this.userTime = userTime;
}
public String getMessageCondtext() {
	return messageCondtext;
}
public void setMessageCondtext(String messageCondtext) {
	this.messageCondtext = messageCondtext;
}
public String getSystermRemark() {
	return systermRemark;
}
public void setSystermRemark(String systermRemark) {
	this.systermRemark = systermRemark;
}
public int getType() {
	return type;
}
public void setType(int type) {
	this.type = type;
}
public String getCodeId() {
	return codeId;
}
public void setCodeId(String codeId) {
	this.codeId = codeId;
}

	
}
