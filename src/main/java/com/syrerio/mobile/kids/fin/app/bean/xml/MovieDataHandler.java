/*
 * Parses a SAX stream into at most one MovieData. A data element's status attribute is copied into
 * Globals.USER_STATUS, and an item named video starts a new MovieData. Each property element
 * inside that item sets the field named by its key attribute from its value attribute.
 * startDocument clears the result and endElement closes the open item. mvdata stays null when no
 * video item was seen.
 */
package com.syrerio.mobile.kids.fin.app.bean.xml;

import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.MovieData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MovieDataHandler extends DefaultHandler {
	/**
	 * If several video items appear, each one replaces the object before it, so only the last one
	 * survives.
	 */
	public MovieData mvdata;

	/**
	 * True only between a video item's start and end tags, so property elements anywhere else are
	 * ignored.
	 */
	private Boolean mvtag = false;
	private Boolean resultRight;
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if ("item".equals(localName)) {
			if (mvtag) {
				mvtag = false;
			}
		}
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		resultRight = true;
		mvdata = null;
	}

	/**
	 * Matches on localName, which SAX parsers fill only when namespace processing is on; with it
	 * off, the names arrive in qName and nothing here matches.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (resultRight) {
			if ("data".equals(localName)) {
				// Integer.parseInt throws NumberFormatException when status is missing or not an
				// integer, and that ends the parse.
				Globals.USER_STATUS = Integer.parseInt(attributes.getValue("status"));
				if ("1".equals(attributes.getValue("status"))) {
					resultRight = true;
				} else {
					resultRight = true;
				}
			} else if ("item".equals(localName)) {
				if ("video".equals(attributes.getValue("name"))) {
					mvdata = new MovieData();
					mvtag = true;
				}
			} else if ("property".equals(localName)) {
				if (mvtag) {
					if ("videoName".equals(attributes.getValue("key"))) {
						mvdata.videoName = attributes.getValue("value");
					} else if ("videoPath".equals(attributes.getValue("key"))) {
						mvdata.videoPath = attributes.getValue("value");
					} else if ("spent".equals(attributes.getValue("key"))) {
						mvdata.spent = Integer.parseInt(attributes.getValue("value"));
					} else if ("startTime".equals(attributes.getValue("key"))) {
						mvdata.startTime = Integer.parseInt(attributes
								.getValue("value"));
					} else if ("endTime".equals(attributes.getValue("key"))) {
						mvdata.endTime = Integer.parseInt(attributes.getValue("value"));
					} else if ("mutiaudio".equals(attributes.getValue("key"))) {
						// mutiaudio 解析处理
						if (attributes.getValue("value").length() == 3) {
							mvdata.mutiaudio = 3;
						} else {
							// A value whose length is not 3 keeps only its first character, so "2"
							// gives 2 and "12" gives 1. A three-character value takes the branch
							// above and yields 3, and an empty value throws
							// StringIndexOutOfBoundsException.
							mvdata.mutiaudio = Integer.parseInt(attributes.getValue("value").substring(0, 1));
						}
					} else if ("cn_low".equals(attributes.getValue("key"))) {
						mvdata.cn_low = attributes.getValue("value");
					} else if ("cn_high".equals(attributes.getValue("key"))) {
						mvdata.cn_high = attributes.getValue("value");
					} else if ("en_low".equals(attributes.getValue("key"))) {
						mvdata.en_low = attributes.getValue("value");
					} else if ("en_high".equals(attributes.getValue("key"))) {
						mvdata.en_high = attributes.getValue("value");
					} else if ("m3u8_cn_low".equals(attributes.getValue("key"))) {
						mvdata.m3u8_cn_low = attributes.getValue("value");
					} else if ("m3u8_cn_high".equals(attributes.getValue("key"))) {
						mvdata.m3u8_cn_high = attributes.getValue("value");
					} else if ("m3u8_en_low".equals(attributes.getValue("key"))) {
						mvdata.m3u8_en_low = attributes.getValue("value");
					} else if ("m3u8_en_high".equals(attributes.getValue("key"))) {
						mvdata.m3u8_en_high = attributes.getValue("value");
					} else if ("nextVideoId".equals(attributes.getValue("key"))) {
						// The value is parsed as an int, so an id outside the int range throws
						// NumberFormatException.
						mvdata.nextVideoId = Integer.parseInt(attributes.getValue("value"));
					} else if ("nextIdx".equals(attributes.getValue("key"))) {
						mvdata.nextIdx = Integer.parseInt(attributes.getValue("value"));
					} else if ("androidVideoPath".equals(attributes.getValue("key"))) {
						mvdata.androidVideoPath = attributes.getValue("value");
					}
				}
			}
		}
	}
}
