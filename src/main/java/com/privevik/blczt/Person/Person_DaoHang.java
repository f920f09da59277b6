/*
 * Plain holder for two text values, an int type and two coordinate pairs, with one getter and
 * setter per field and no checks.
 */
package com.privevik.blczt.Person;

public class Person_DaoHang {
	private String qishi=null;
	private String chushi=null;
	private int type;
	/**
	 * jingdu and weidu form one pair and zJingdu and zWeidu another; all four default to 0.0, so
	 * an unset pair cannot be told from a real 0,0 point.
	 */
	private double jingdu;
	private double weidu;

	private double zJingdu;
	private double zWeidu;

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
