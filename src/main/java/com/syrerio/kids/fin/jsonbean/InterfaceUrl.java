/*
 * Carries a set of String values, each with a getter and a setter and no checks; any of them may
 * be null until set.
 */
package com.syrerio.kids.fin.jsonbean;

public class InterfaceUrl {
	/**
	 * ad and adStatistics are private while the other six fields are package-private. Same-package
	 * code can read or write those six directly but must use the accessors for these two.
	 */
	private String ad;
	private String adStatistics;
	String ebook;
	String ebookstat;
	String kidsweb;
	String api;
	String platform;
	String statistics;

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getAdStatistics() {
		return adStatistics;
	}

	public void setAdStatistics(String adStatistics) {
		this.adStatistics = adStatistics;
	}

	public String getEbook() {
		return ebook;
	}

	public void setEbook(String ebook) {
		this.ebook = ebook;
	}

	public String getEbookstat() {
		return ebookstat;
	}

	public void setEbookstat(String ebookstat) {
		this.ebookstat = ebookstat;
	}

	public String getKidsweb() {
		return kidsweb;
	}

	public void setKidsweb(String kidsweb) {
		this.kidsweb = kidsweb;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getStatistics() {
		return statistics;
	}

	public void setStatistics(String statistics) {
		this.statistics = statistics;
	}
}
