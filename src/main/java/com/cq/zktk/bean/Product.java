/*
 * Sellable item with a list price and a best price, icon and image paths, a count and a down flag,
 * all handled through accessors.
 */
package com.cq.zktk.bean;

/**
 * 商品（教材、考前押密资料）
 */
public class Product {

	private Integer id;
	private String name;
	private String describe;
	/**
	 * Float values are binary floating point, so sums can pick up rounding; for example, 0.1f +
	 * 0.2f is not exactly 0.3f.
	 */
	private Float price;
	private Float bestPrice;
	private String iconPath;
	private String imagePath;
	/**
	 * Boxed, so it is null until set, and no range is enforced.
	 */
	private Integer numbers;
	/**
	 * A primitive that defaults to false; its getter is named getDown rather than isDown.
	 */
	private boolean down;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public Float getBestPrice() {
		return bestPrice;
	}

	public void setBestPrice(Float bestPrice) {
		this.bestPrice = bestPrice;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Integer getNumbers() {
		return numbers;
	}

	public void setNumbers(Integer numbers) {
		this.numbers = numbers;
	}

	public boolean getDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}
}
