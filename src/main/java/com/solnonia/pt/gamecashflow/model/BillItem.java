/*
 * Holds one purchase. The user, product id and the game's extra info are fixed at creation, while
 * the price, paid amount, transaction number, pay type and status are filled in as the payment
 * proceeds.
 */
package com.solnonia.pt.gamecashflow.model;

public class BillItem {
	private String userId = "";

	private String contentId = "";

	/**
	 * Unlike the other fields it has no default, so it stays null, and prints as null, until
	 * setContentPrice is called.
	 */
	private Integer contentPrice;
	
	private Integer paidPrice = 0;

	private String trans_no = "";

	private String payType = "";

	/**
	 * Starts as NOT_PAID; toString calls status.name(), so setting it to null makes toString throw
	 * NullPointerException.
	 */
	private STATUS status = STATUS.NOT_PAID;

	private String extraInfo = "";

	public BillItem(String userid, String contentId, String extraInfo) {
		this.userId = userid;
		this.contentId = contentId;
		this.extraInfo = extraInfo;
	}

	public String getContentId() {
		return this.contentId;
	}

	public Integer getContentPrice() {
		return this.contentPrice;
	}

	public String getTrans_no() {
		return this.trans_no;
	}

	public String getUserId() {
		return this.userId;
	}

	public STATUS getStatus() {
		return this.status;
	}

	public void setStatus(STATUS status) {
		this.status = status;
	}

	public void setContentPrice(Integer contentPrice) {
		this.contentPrice = contentPrice;
	}

	public Integer getPaidPrice() {
		return paidPrice;
	}

	public void setPaidPrice(Integer paidPrice) {
		this.paidPrice = paidPrice;
	}

	public void setTrans_no(String trans_no) {
		this.trans_no = trans_no;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPayType() {
		return this.payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getExtraInfo() {
		return this.extraInfo;
	}
	
   public String toString(){
		
		return this.getClass().getSimpleName() + " [ userId=" 
				+ userId + ", contentId=" + contentId + ", contentPrice="
				+ contentPrice + ", paidPrice=" + paidPrice + ", trans_no="
				+ trans_no + ", payType=" + payType + ", status="
				+ status.name() + ", extraInfo=" + extraInfo + "]";
	} 
	
	public static enum STATUS {
		PAID, NOT_PAID, CANCELED, UNKNOWN
	}
}
