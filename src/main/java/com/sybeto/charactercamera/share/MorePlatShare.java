/*
 * Holds a list of platform names; the constructor and showPlat each leave it as a new empty list.
 */
package com.sybeto.charactercamera.share;

import java.util.LinkedList;

public class MorePlatShare {
	private LinkedList<String> platList;
	
	public MorePlatShare(){
		this.platList = new LinkedList<String>();
		
	}
	
	public void showPlat(){
		platList = new LinkedList<String>();
		if(platList.size() > 0){
			platList.clear();
		}
		
		
	}
	
	
}
