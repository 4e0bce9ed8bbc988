/*
 * Gson-mapped product holding an id, name, specs, showCount, firstprice and repeatprice amounts,
 * image and thumbnail URLs, content image URLs and postage entries. Instances nest inside cart,
 * order, evaluation and recommendation records.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DCommodity implements Serializable {

	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String specs;
	@Expose
	private int showCount;
	@Expose
	private float firstprice;
	@Expose
	private float repeatprice;
	@Expose
	private String image_url;
	@Expose
	private String thumbnail_url;
	/**
	 * Both lists start empty, so their getters return an empty list rather than null when the JSON
	 * omits the key.
	 */
	@Expose
	private ArrayList<String> content_urls = new ArrayList<String>();
	/**
	 * postages is typed as List while content_urls is an ArrayList; each setter stores the
	 * caller's list itself, so later changes to that list show through.
	 */
	@Expose
	private List<DPostageData> postages = new ArrayList<DPostageData>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSpecs() {
		return specs;
	}

	public void setSpecs(String specs) {
		this.specs = specs;
	}

	public int getShowCount() {
		return showCount;
	}

	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}

	public float getFirstprice() {
		return firstprice;
	}

	public void setFirstprice(float firstprice) {
		this.firstprice = firstprice;
	}

	public float getRepeatprice() {
		return repeatprice;
	}

	public void setRepeatprice(float repeatprice) {
		this.repeatprice = repeatprice;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	/**
	 * Returns the live list, so adding to it changes this commodity.
	 */
	public ArrayList<String> getContent_urls() {
		return content_urls;
	}

	public void setContent_urls(ArrayList<String> content_urls) {
		this.content_urls = content_urls;
	}

	public List<DPostageData> getPostages() {
		return postages;
	}

	public void setPostages(List<DPostageData> postages) {
		this.postages = postages;
	}

}
