/*
 * Plain holder with the same qishi, chushi, type and coordinate fields as Person_DaoHang plus
 * three text values; it neither extends nor refers to that class, so the two are filled
 * separately.
 */
package com.privevik.blczt.Person;

public class Person_baidu
{
/**
 * parkName, carCount and carPayfor are text, so counts and amounts stay unparsed and may be null.
 */
private String parkName=null;	
private String carCount=null;
private String carPayfor=null;
private String qishi=null;
private String chushi=null;
private double jingdu;
private double weidu;
private int type;
/**
 * The z pair defaults to 0.0 like jingdu and weidu.
 */
private double zJingdu;
private double zWeidu;
public String getParkName()
{
	return parkName;
}
public void setParkName(String parkName) {
	this.parkName = parkName;
}
public String getCarCount() {
	return carCount;
}
public void setCarCount(String carCount) {
	this.carCount = carCount;
}
public String getCarPayfor() {
	return carPayfor;
}
public void setCarPayfor(String carPayfor) {
	this.carPayfor = carPayfor;
}
public String getQishi() {
	return qishi;
}
public void setQishi(String qishi) {
	this.qishi = qishi;
}
public String getChushi() {
	return chushi;
}
public void setChushi(String chushi) {
	this.chushi = chushi;
}
public double getJingdu() {
	return jingdu;
}
public void setJingdu(double jingdu) {
	this.jingdu = jingdu;
}
public double getWeidu() {
	return weidu;
}
public void setWeidu(double weidu) {
	this.weidu = weidu;
}
public int getType() {
	return type;
}
public void setType(int type) {
	this.type = type;
}
public double getzJingdu() {
	return zJingdu;
}
public void setzJingdu(double zJingdu) {
	this.zJingdu = zJingdu;
}
public double getzWeidu() {
	return zWeidu;
}
public void setzWeidu(double zWeidu) {
	this.zWeidu = zWeidu;
}

}
