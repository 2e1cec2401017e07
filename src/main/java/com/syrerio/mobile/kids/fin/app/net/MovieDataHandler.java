/*
 * SAX handler that builds one MovieData from an XML reply and records the reply's status in
 * Globals.USER_STATUS. startDocument resets the handler's state, so an instance can be reused for
 * another parse. After a parse, the public mvdata field holds the result, or null if no video item
 * appeared. A data element sets the global status, and an item whose name attribute is video
 * starts a new MovieData and opens a capture window. While that window is open, property elements
 * copy their value attribute into the field named by their key, and the closing item tag ends the
 * window.
 */
package com.syrerio.mobile.kids.fin.app.net;

import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.MovieData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MovieDataHandler extends DefaultHandler {

	private Boolean resultRight;

	/**
	 * This flag is true only between a video item's start tag and the next closing item tag;
	 * property elements outside that span are ignored.
	 */
	private Boolean mvtag;

	/**
	 * A new MovieData is created for each video item, so when there are several such items only
	 * the last one survives.
	 */
	public MovieData mvdata;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if ("item".equals(localName)) {
			if (mvtag) {
				mvtag = false;
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		resultRight = true;
		mvtag = false;
		mvdata = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (resultRight) {
			if (("data").equals(localName)) {
				// Integer.parseInt throws NumberFormatException when the status attribute is
				// missing or not numeric, and that aborts the parse.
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
					// Each property is matched on its key attribute and unmatched keys are
					// ignored. Numeric keys throw NumberFormatException on non-numeric values.
					if ("videoName".equals(attributes.getValue("key"))) {
						mvdata.videoName = attributes.getValue("value");
					} else if ("videoPath".equals(attributes.getValue("key"))) {
						mvdata.videoPath = attributes.getValue("value");
					} else if ("spent".equals(attributes.getValue("key"))) {
						mvdata.spent = Integer
								.parseInt(attributes.getValue("value"));
					} else if ("startTime".equals(attributes.getValue("key"))) {
						mvdata.startTime = Integer
								.parseInt(attributes.getValue("value"));
					} else if ("endTime".equals(attributes.getValue("key"))) {
						mvdata.endTime = Integer.parseInt(attributes
								.getValue("value"));
					} else if ("mutiaudio".equals(attributes.getValue("key"))) {
						// A three-character value maps to 3; otherwise only the first character is
						// parsed. So "1" gives 1, "2|" gives 2 and "1,2" gives 3, while an empty
						// value makes substring throw.
						if (attributes.getValue("value").length() == 3) {
							mvdata.mutiaudio = 3;
						} else {
							mvdata.mutiaudio = Integer.parseInt(attributes
									.getValue("value").substring(0, 1));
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
						mvdata.nextVideoId = Integer
								.parseInt(attributes.getValue("value"));
					} else if ("nextIdx".equals(attributes.getValue("key"))) {
						mvdata.nextIdx = Integer.parseInt(attributes
								.getValue("value"));
					} else if ("androidVideoPath".equals(attributes.getValue("key"))) {
						mvdata.androidVideoPath = attributes.getValue("value");
					}

				}
			}
		}
	}
}
