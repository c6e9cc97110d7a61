/*
 * Groups four lists, head, contests, classes and photos, each with its own element type and plain
 * accessors.
 */
package com.sybeto.charactercamera.entity;

import java.util.List;

public class SquareData {

	/**
	 * No constructor sets any list, so all four read as null until their setters run; a caller
	 * that calls isEmpty() before checking for null would throw.
	 */
	private List<SquareDataHead> head;

	public List<SquareDataHead> getHead() {
		return head;
	}

	public void setHead(List<SquareDataHead> head) {
		this.head = head;
	}

	private List<SquareDataContests> contests;

	private List<SquareDataClasses> classes;

	private List<SquareDataPhotos> photos;

	public List<SquareDataContests> getContests() {
		return contests;
	}

	public void setContests(List<SquareDataContests> contests) {
		this.contests = contests;
	}

	public List<SquareDataClasses> getClasses() {
		return classes;
	}

	public void setClasses(List<SquareDataClasses> classes) {
		this.classes = classes;
	}

	public List<SquareDataPhotos> getPhotos() {
		return photos;
	}

	public void setPhotos(List<SquareDataPhotos> photos) {
		this.photos = photos;
	}

}
