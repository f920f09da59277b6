/*
 * Plain data holder with getters and setters and no logic; some values live in private fields and
 * others in public fields that also have accessors, so both routes read and write the same value.
 */
package com.privevik.blczt.Person;

public class LvMapPoiseach
{
	/**
	 * voidCode and id are public and also reachable through getVoidCode and getId; they start at
	 * 0.
	 */
	public   int voidCode;
	public   int id;
/**
 * Every private String starts as null, so callers must set it or check for null before use.
 */
private String pkName=null;
private String pkAddress=null;
/**
 * Longitude and latitude are kept as text here, apart from the double pair dsjindu and dsweidu
 * below; nothing in this class keeps them in step.
 */
private String pkLongitude=null;
private String pkLatitude=null;
private String pkHistory_PkName=null;
/**
 * pkType and opend are plain ints that default to 0; any meaning of their values is given by
 * callers.
 */
private int pkType;
private String pkLanlg=null;
private String pkMoney=null;
private String pkOpen=null;
private String pknullCount=null;
private String pkDistance=null;
private int opend;
/**
 * Daylight and Distance are public capitalised fields; their setters assign them without this
 * because the parameter names differ in case.
 */
public String Daylight=null;
public String Distance=null;
public double dsjindu,dsweidu;
public String plot=null;
public String getPkName()
{
	return pkName;
}
public void setPkName(String pkName) {
	this.pkName = pkName;
}
public String getPkAddress() {
	return pkAddress;
}
public void setPkAddress(String pkAddress) {
	this.pkAddress = pkAddress;
}
public String getPkLongitude() {
	return pkLongitude;
}
public void setPkLongitude(String pkLongitude) {
	this.pkLongitude = pkLongitude;
}
public String getPkLatitude() {
	return pkLatitude;
}
public void setPkLatitude(String pkLatitude) {
	this.pkLatitude = pkLatitude;
}
public String getPkHistory_PkName() {
	return pkHistory_PkName;
}
public void setPkHistory_PkName(String pkHistory_PkName) {
	this.pkHistory_PkName = pkHistory_PkName;
}
public int getPkType() {
	return pkType;
}
public void setPkType(int pkType) {
	this.pkType = pkType;
}

public String getPkLanlg() {
	return pkLanlg;
}
public void setPkLanlg(String pkLanlg) {
	this.pkLanlg = pkLanlg;
}
public String getPkMoney() {
	return pkMoney;
}
public void setPkMoney(String pkMoney) {
	this.pkMoney = pkMoney;
}
public String getPkOpen() {
	return pkOpen;
}
public void setPkOpen(String pkOpen) {
	this.pkOpen = pkOpen;
}
public String getPknullCount() {
	return pknullCount;
}
public void setPknullCount(String pknullCount) {
	this.pknullCount = pknullCount;
}
public String getPkDistance() {
	return pkDistance;
}
public void setPkDistance(String pkDistance) {
	this.pkDistance = pkDistance;
}
public int getOpend() {
	return opend;
}
public void setOpend(int opend) {
	this.opend = opend;
}
public String getDaylight() {
	return Daylight;
}
public void setDaylight(String daylight) {
	Daylight = daylight;
}

public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
public int getVoidCode() {
	return voidCode;
}
public void setVoidCode(int voidCode) {
	this.voidCode = voidCode;
}

public double getDsjindu() {
	return dsjindu;
}
public void setDsjindu(double dsjindu) {
	this.dsjindu = dsjindu;
}
public double getDsweidu() {
	return dsweidu;
}
public void setDsweidu(double dsweidu) {
	this.dsweidu = dsweidu;
}

public String getDistance() {
	return Distance;
}
public void setDistance(String distance) {
	Distance = distance;
}
public String getPlot() {
	return plot;
}
public void setPlot(String plot) {
	this.plot = plot;
}

}
