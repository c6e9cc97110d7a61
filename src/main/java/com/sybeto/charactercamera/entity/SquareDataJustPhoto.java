package com.sybeto.charactercamera.entity;

import java.util.List;

/**
 * A page of square photos: {"data":[...]}.
 */
public class SquareDataJustPhoto {
	private List<SquareDataPhotos> data;

	public List<SquareDataPhotos> getData() {
		return data;
	}
}
