/*
 * Plain holder that pairs an item's text with an int selected value.
 */
package com.vellator.fanshop.entities;

public class BottomPopBase {

	private String itemContent;
	
	/**
	 * Starts at 0 until setSelected changes it, and any int is stored without checks.
	 */
	private int selected = 0;

	public String getItemContent() {
		return itemContent;
	}

	public void setItemContent(String itemContent) {
		this.itemContent = itemContent;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
