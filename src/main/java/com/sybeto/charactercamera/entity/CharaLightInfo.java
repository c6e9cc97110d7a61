/*
 * Groups a character's lighting parameters as strings: min/max pairs for environment and main
 * light, an HDR addition, addThread and reflectionMax. Values arrive through the seven-argument
 * constructor or the setters. Nothing here checks that a min is below its max or that the text is
 * numeric.
 */
package com.sybeto.charactercamera.entity;

/**
 * 角色光照参数
 */
public class CharaLightInfo {
	private String environmentMin;
	private String environmentMax;
	private String mainLightMin;
	private String mainLightMax;
	private String hdrAdd;
	private String addThread;

	/**
	 * reflectionMax is declared below its accessors but behaves like every other field.
	 */
	public String getReflectionMax() {
		return reflectionMax;
	}

	public void setReflectionMax(String reflectionMax) {
		this.reflectionMax = reflectionMax;
	}

	private String reflectionMax;

	public String getEnvironmentMin() {
		return environmentMin;
	}

	public void setEnvironmentMin(String environmentMin) {
		this.environmentMin = environmentMin;
	}

	public String getEnvironmentMax() {
		return environmentMax;
	}

	public void setEnvironmentMax(String environmentMax) {
		this.environmentMax = environmentMax;
	}

	public String getMainLightMin() {
		return mainLightMin;
	}

	public void setMainLightMin(String mainLightMin) {
		this.mainLightMin = mainLightMin;
	}

	public String getMainLightMax() {
		return mainLightMax;
	}

	public void setMainLightMax(String mainLightMax) {
		this.mainLightMax = mainLightMax;
	}

	public String getHdrAdd() {
		return hdrAdd;
	}

	public void setHdrAdd(String hdrAdd) {
		this.hdrAdd = hdrAdd;
	}

	public String getAddThread() {
		return addThread;
	}

	public void setAddThread(String addThread) {
		this.addThread = addThread;
	}

	/**
	 * reflectionMax is the last argument even though its field is declared elsewhere. All seven
	 * arguments are Strings, so swapped arguments compile without any error.
	 */
	public CharaLightInfo(String environmentMin, String environmentMax,
			String mainLightMin, String mainLightMax, String hdrAdd,
			String addThread,String reflectionMax) {
		super();
		this.environmentMin = environmentMin;
		this.environmentMax = environmentMax;
		this.mainLightMin = mainLightMin;
		this.mainLightMax = mainLightMax;
		this.hdrAdd = hdrAdd;
		this.addThread = addThread;
		this.reflectionMax=reflectionMax;
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public CharaLightInfo() {

	}
}
