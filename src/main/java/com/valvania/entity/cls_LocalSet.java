/*
 * Holds two int settings, dormant and remember, that DBAccess reads and writes through its
 * local-setting DAO.
 */
package com.valvania.entity;

public class cls_LocalSet{
	private int iDormant;
	private int iRemember;
	public int getiDormant() {
		return iDormant;
	}
	public void setiDormant(int iDormant) {
		this.iDormant = iDormant;
	}
	public int getiRemember() {
		return iRemember;
	}
	public void setiRemember(int iRemember) {
		this.iRemember = iRemember;
	}
	
	
}
