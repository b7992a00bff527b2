/*
 * Carries one payment request through the SDK layer as plain mutable fields, with no checks on any
 * value. Only the order number, price and product name can be read back here; the coin,
 * description, extra-info and product-id fields are only set.
 */
package com.priteria.proxy.bean;

/**
 * One payment as the game asks for it; the price is in fen.
 */
public class KnPayInfo {
	private String coinName;
	private int coinRate;
	private String desc;
	private String extraInfo;
	private String orderNo;
	/**
	 * An int count of fen, so 19.99 yuan is 1999, and the largest price it holds is 2147483647
	 * fen.
	 */
	private int price;
	private String productId;
	private String productName;

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public void setCoinRate(int coinRate) {
		this.coinRate = coinRate;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
