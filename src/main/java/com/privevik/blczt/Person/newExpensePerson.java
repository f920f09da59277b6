/*
 * Holds one expense record as sixteen text fields, each with a plain getter and setter whose names
 * put an Ex prefix on the reply's keys. Amounts, times and codes all stay as the text they arrived
 * as, so any arithmetic or comparison needs parsing or an equals check first.
 */
package com.privevik.blczt.Person;

/**
 * One expense record, filled by hand from the Expense reply; type "1" is income, "2" an expense.
 */
public class newExpensePerson {
private String Exid;
private String Exuser_id;
private String Extitle;
/**
 * The amount is text, so parse it before adding records: "3.5" and "2" give 5.5 after
 * Double.parseDouble, but joining the strings would give "3.52".
 */
private String Extotal_fee;
/**
 * Use "1".equals(getExtype()) to pick out income; it also gives false when the type is missing.
 */
private String Extype;
private String Exorder_no;
private String Explate;
private String Expark_name;
private String Exaddress;
/**
 * Start and end times are text, so parse both before taking a duration: an end of 7200 minus a
 * start of 3600 gives 3600 in the same unit.
 */
private String Exstart_time;
private String Exend_time;
private String Exread;
private String Exsort;
private String Excreate_time;
private String Exupdate_time;
private String Exstatus;

public void setExid(String Exid) {
this.Exid = Exid;
}
public String getExid() {
return this.Exid;
}

public void setExuser_id(String Exuser_id) {
this.Exuser_id = Exuser_id;
}
public String getExuser_id() {
return this.Exuser_id;
}

public void setExtitle(String Extitle) {
this.Extitle = Extitle;
}
public String getExtitle() {
return this.Extitle;
}

public void setExtotal_fee(String Extotal_fee) {
this.Extotal_fee = Extotal_fee;
}
public String getExtotal_fee() {
return this.Extotal_fee;
}

public void setExtype(String Extype) {
this.Extype = Extype;
}
public String getExtype() {
return this.Extype;
}

public void setExorder_no(String Exorder_no) {
this.Exorder_no = Exorder_no;
}
public String getExorder_no() {
return this.Exorder_no;
}

public void setExplate(String Explate) {
this.Explate = Explate;
}
public String getExplate() {
return this.Explate;
}

public void setExpark_name(String Expark_name) {
this.Expark_name = Expark_name;
}
public String getExpark_name() {
return this.Expark_name;
}

public void setExaddress(String Exaddress) {
this.Exaddress = Exaddress;
}
public String getExaddress() {
return this.Exaddress;
}

public void setExstart_time(String Exstart_time) {
this.Exstart_time = Exstart_time;
}
public String getExstart_time() {
return this.Exstart_time;
}

public void setExend_time(String Exend_time) {
this.Exend_time = Exend_time;
}
public String getExend_time() {
return this.Exend_time;
}

public void setExread(String Exread) {
this.Exread = Exread;
}
public String getExread() {
return this.Exread;
}

public void setExsort(String Exsort) {
this.Exsort = Exsort;
}
public String getExsort() {
return this.Exsort;
}

public void setExcreate_time(String Excreate_time) {
this.Excreate_time = Excreate_time;
}
public String getExcreate_time() {
return this.Excreate_time;
}

public void setExupdate_time(String Exupdate_time) {
this.Exupdate_time = Exupdate_time;
}
public String getExupdate_time() {
return this.Exupdate_time;
}

public void setExstatus(String Exstatus) {
this.Exstatus = Exstatus;
}
public String getExstatus() {
return this.Exstatus;
}
}
