/*
 * Same data holder layout as LvMapPoiseach with one more int, myDisTance, which must be given at
 * construction since there is no no-argument constructor. The two types share no base class or
 * interface, so one cannot stand in for the other.
 */
package com.privevik.blczt.Person;

public class LvMapPoiseachTwo
{
/**
 * The only constructor; the super() call is the implicit Object one and adds nothing.
 */
public LvMapPoiseachTwo(int myDisTance) {
		super();
		this.myDisTance = myDisTance;
	}

/**
 * The other private Strings start as null, and pkType and opend default to 0.
 */
private String pkName=null;
private String pkAddress=null;
private String pkLongitude=null;
private String pkLatitude=null;
private String pkHistory_PkName=null;
private int pkType;
private String pkLanlg=null;
private String pkMoney=null;
private String pkOpen=null;
private String pknullCount=null;
/**
 * Unlike LvMapPoiseach, pkDistance and Distance start as the text 0 rather than null, so reading
 * them before any set gives a number-like string.
 */
private String pkDistance="0";
private int opend;
/**
 * voidCode, id, Daylight, plot and the two doubles are public and also have accessors; both routes
 * share one value.
 */
public int voidCode;
public   int id;
public String Daylight=null;
public String Distance="0";
public double dsjindu,dsweidu;
public String plot=null;
/**
 * myDisTance is public and can be changed later through setMyDisTance, so the constructor value is
 * only its starting point.
 */
public int myDisTance;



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
public int getMyDisTance() {
	return myDisTance;
}
public void setMyDisTance(int myDisTance) {
	this.myDisTance = myDisTance;
}

}
