/*
 * Holds one recharge offer as plain fields set one by one. The field names match the keys of each
 * object in the offer list JSON.
 */
package com.fenvodex.nityaxprecharge;

public class OfferBean {
	private int Id;
	private String ItemName;
	private String ItemDescription;
	private String ItemUrl;
	private String ItemImage;
	/**
	 * Kept as the text received, for example "95", not as a number.
	 */
	private String Price;
	/**
	 * Also text, for example "5". The booking dialog shows it as "Min Quantity : 5" and uses it as
	 * the starting quantity.
	 */
	private String MinQty;
	private boolean IsActive;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getItemDescription() {
		return ItemDescription;
	}

	public void setItemDescription(String itemDescription) {
		ItemDescription = itemDescription;
	}

	public void setItemUrl(String itemUrl) {
		ItemUrl = itemUrl;
	}

	public String getItemImage() {
		return ItemImage;
	}

	public void setItemImage(String itemImage) {
		ItemImage = itemImage;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getMinQty() {
		return MinQty;
	}

	public void setMinQty(String minQty) {
		MinQty = minQty;
	}

	public void setIsActive(boolean isActive) {
		IsActive = isActive;
	}
}
