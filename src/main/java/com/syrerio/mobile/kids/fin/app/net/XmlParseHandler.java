/*
 * Fills one new instance of a given class from a SAX-parsed XML document and posts it to a
 * handler. The constructor creates the instance through its no-argument constructor and caches its
 * declared fields. During parsing, a data element keeps reading enabled only if its status is 1,
 * and each property element sets the field whose name matches its key. At the end of the document
 * the object is sent under the given message id, with arg1 0 if reading stayed enabled and 1 if it
 * did not.
 */
package com.syrerio.mobile.kids.fin.app.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParseHandler extends DefaultHandler
{
	private static final String   TAG                                  = "XmlParseHandler";

	private static final String   XML_DOCUMENT_DATA_TAG                = "data";
	private static final String   XML_DOCUMENT_STATUS_TAG              = "status";
	private static final String   XML_DOCUMENT_STATUS_AVAILABLE_VALUE  = "1";
	private static final String   XML_DOCUMENT_PROPERTY_TAG            = "property";
	private static final String   XML_DOCUMENT_KEY_TAG                 = "key";
	private static final String   XML_DOCUMENT_VALUE_TAG               = "value";

	private Handler               mHandler                             = null;
	private Class<?>              mClass                               = null;
	private Object                mObject                              = null;
	private Field[]               mFields                              = null;
	private Method[]              mMethods                             = null;
	private int                   mMessageId                           = -1;
	/**
	 * Set by startDocument and cleared by a data element whose status is not 1. Once it is false,
	 * startElement returns early for the rest of the document, so even a later data element cannot
	 * turn it back on.
	 */
	private boolean               mParserStarted                       = false;

	public XmlParseHandler(Class clazz, Handler handler, int message_id)
	{
		mHandler = handler;
		mClass = clazz;
		mMessageId = message_id;
		try {
			// If instantiation fails, mObject stays null: every element is ignored, and neither
			// the end message nor the error message is sent.
			mObject = mClass.newInstance();
			mFields = mClass.getDeclaredFields();
			mMethods = mClass.getDeclaredMethods();
		} catch (Exception e) {
			Log.w(TAG, "XmlParseHandler, newInstance error: " + e);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		mParserStarted = true;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (!mParserStarted || mObject == null || mFields == null) {
			return;
		}
		
		if (XML_DOCUMENT_DATA_TAG.equals(localName)) {
			String status = attributes.getValue(XML_DOCUMENT_STATUS_TAG);
			if (XML_DOCUMENT_STATUS_AVAILABLE_VALUE.equals(status)) {
				mParserStarted = true;
			} else {
				mParserStarted = false;
			}
		} else if (XML_DOCUMENT_PROPERTY_TAG.equals(localName)) {
			try {
				for (Field f : mFields) {
					// Names match ignoring case, so key="userName" fills a field named username.
					// Only the first match is set, a repeated key overwrites the earlier value,
					// and a property without a key sets nothing.
					if (f.getName().equalsIgnoreCase(attributes.getValue(XML_DOCUMENT_KEY_TAG))) {
						f.setAccessible(true);
						// A value that fails to parse, or a String given to a field of another
						// type such as boolean, throws here. The catch logs it, the field keeps
						// its old value, and parsing goes on.
						f.set(mObject, getObject(f.getType().getSimpleName(), 
						    attributes.getValue(XML_DOCUMENT_VALUE_TAG)));
						break;
					}
				}
			} catch (Exception e) {
				Log.w(TAG, "startElement attributes=" + attributes.toString() + "set field value error: " + e);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
	}

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
		onXmlParseOver();
	}

	@Override
	public void error(SAXParseException e) throws SAXException
	{
		// DefaultHandler.error does nothing, so parsing continues after this report. endDocument
		// can therefore post a second message under the same id.
		super.error(e);
		onXmlParseError();
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException
	{
		super.fatalError(e);
		onXmlParseError();
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();

		mHandler = null;
		mClass = null;
		mObject = null;
		mFields = null;
	}

	/**
	 * Chooses the conversion by the field type's simple name, ignoring case. For example, "42" for
	 * an int field becomes Integer 42, while types other than int, float, double and long receive
	 * the raw string.
	 */
	private Object getObject(String strType, String strValue)
	{
		Object obj = null;
		if (strType.equalsIgnoreCase("Integer") || strType.equalsIgnoreCase("int")) {
			obj = Integer.parseInt(strValue);
		} else if (strType.equalsIgnoreCase("Float") || strType.equalsIgnoreCase("float")) {
			obj = Float.parseFloat(strValue);
		} else if (strType.equalsIgnoreCase("Double") || strType.equalsIgnoreCase("double")) {
			obj = Double.parseDouble(strValue);
		} else if (strType.equalsIgnoreCase("Long") || strType.equalsIgnoreCase("long")) {
			obj = Long.parseLong(strValue);
		} else {
			obj = strValue;
		}

		return obj;
	}

	private void onXmlParseOver()
	{
		if (mHandler != null && mObject != null) {
			Message msg;
			if (mParserStarted && mObject != null && mFields != null) {
				msg = mHandler.obtainMessage(mMessageId, 0, 0, mObject);
			} else {
				msg = mHandler.obtainMessage(mMessageId, 1, 0, mObject);
			}

			mHandler.sendMessage(msg);
		}
	}

	private void onXmlParseError()
	{
		if (mHandler != null && mObject != null) {
			// The error flag goes in obj as Integer 1, arg1 stays 0, and no parsed object is
			// attached.
			Message msg = mHandler.obtainMessage(mMessageId, Integer.valueOf(1));
			mHandler.sendMessage(msg);
		}
	}
}
