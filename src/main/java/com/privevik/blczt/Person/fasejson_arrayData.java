/*
 * Filled by fastjson for each car park in fastjson_Person's data list, with one setter per JSON
 * key. Nothing is converted, so callers parse whatever they need.
 */
package com.privevik.blczt.Person;

/**
 * One car park of a Depot/info reply; every value is text as the JSON gives it.
 */
public class fasejson_arrayData {
private String address;
private String charge;
private String daylight;
private String device;
private String id;
/**
 * lat and lng must be parsed before they are placed on a map: "30.5" becomes 30.5 with
 * Double.parseDouble, which throws on an empty string or on null.
 */
private String lat;
private String lng;
private String night;
private String logo;
/**
 * Compare as text, for example "1".equals(getOpen()), so a missing value gives false instead of an
 * exception.
 */
private String open;
private String plot;
private String title;
/**
 * Parse this before sorting by it, because text order puts "10" before "9".
 */
private String distance;

public void setAddress(String address) {
this.address = address;
}
public String getAddress() {
return this.address;
}

public void setCharge(String charge) {
this.charge = charge;
}
public String getCharge() {
return this.charge;
}

public void setDaylight(String daylight) {
this.daylight = daylight;
}
public String getDaylight() {
return this.daylight;
}

public void setDevice(String device) {
this.device = device;
}
public String getDevice() {
return this.device;
}

public void setId(String id) {
this.id = id;
}
public String getId() {
return this.id;
}

public void setLat(String lat) {
this.lat = lat;
}
public String getLat() {
return this.lat;
}

public void setLng(String lng) {
this.lng = lng;
}
public String getLng() {
return this.lng;
}

public void setNight(String night) {
this.night = night;
}
public String getNight() {
return this.night;
}

public void setLogo(String logo) {
this.logo = logo;
}
public String getLogo() {
return this.logo;
}

public void setOpen(String open) {
this.open = open;
}
public String getOpen() {
return this.open;
}

public void setPlot(String plot) {
this.plot = plot;
}
public String getPlot() {
return this.plot;
}

public void setTitle(String title) {
this.title = title;
}
public String getTitle() {
return this.title;
}

public void setDistance(String distance) {
this.distance = distance;
}
public String getDistance() {
return this.distance;
}
}
