/*
 * Plain holder for a name, an address text, an int type and a class reference, with a getter and
 * setter for each.
 */
package com.privevik.blczt.Person;

public class Person_list {
	private String listName=null;
	private String listAddaress=null;
	private int type;
	/**
	 * Any Class may be stored; it stays null until setListModel is called.
	 */
	private Class<?> listModel=null;
	
	public Class<?> getListModel() {
		return listModel;
	}

	public void setListModel(Class<?> listModel) {
		this.listModel = listModel;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getListAddaress() {
		return listAddaress;
	}

	public void setListAddaress(String listAddaress) {
		this.listAddaress = listAddaress;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
