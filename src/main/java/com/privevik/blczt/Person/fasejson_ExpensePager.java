/*
 * Holds one text order_no with its getter and setter.
 */
package com.privevik.blczt.Person;

public class fasejson_ExpensePager {
private String order_no;

public void setOrder_no(String order_no) {
this.order_no = order_no;
}
public String getOrder_no() {
return this.order_no;
}

}
