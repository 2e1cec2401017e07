/*
 * Fills one instance of a caller-given class from SAX events. A "data" element's status attribute
 * is stored and decides whether parsing goes on, and each "property" element's key and value
 * attributes are written by reflection into the field whose name matches the key. The instance and
 * its field list are made once in the constructor, so one handler serves one parse. At document
 * end the filled object goes to an Android Handler as a message, to a listener, or to both, and
 * parse errors are reported the same two ways.
 */
package com.syrerio.library.xml;

import android.os.Handler;
import android.os.Message;

import com.syrerio.library.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParseHandler extends DefaultHandler {
    private static final String TAG = "XmlParseHandler";

    // xml文档标记
    private static final String XML_DOCUMENT_DATA_TAG = "data";
    private static final String XML_DOCUMENT_STATUS_TAG = "status";
    private static final String XML_DOCUMENT_PROPERTY_TAG = "property";
    private static final String XML_DOCUMENT_KEY_TAG = "key";
    private static final String XML_DOCUMENT_VALUE_TAG = "value";
    // xml文档status状态值
    private static final String XML_DOCUMENT_STATUS_AVAILABLE_VALUE = "1";

    // 用于向其他地方发送消息
    private Handler mHandler = null;
    private Class<?> mClass = null;
    /**
     * Stays -1 with the listener constructor, where no Handler is set and so no message is sent.
     */
    private int mMessageId = -1;

    /**
     * Set by startDocument and cleared when a data element's status is not "1", after which
     * startElement ignores every later element, properties included.
     */
    private boolean mParserStarted = false;
    private Object mObject = null;
    private Field[] mFields = null;
    private Method[] mMethods = null;

    private OnXmlParseListener mOnXmlParseListener = null;

    public XmlParseHandler(Class clazz, Handler msger, int msgWhat) {
        mHandler = msger;
        mClass = clazz;
        mMessageId = msgWhat;

        try {
            // Needs an accessible no-argument constructor; if that fails mObject stays null,
            // startElement does nothing and the listener receives null as its result.
            mObject = mClass.newInstance();
            // Only fields declared on the class itself are found, so inherited fields are never
            // filled.
            mFields = mClass.getDeclaredFields();
            mMethods = mClass.getDeclaredMethods();
        } catch (Exception e) {
            LogUtils.w(TAG + ", newInstance error: " + e);
        }
    }

    public XmlParseHandler(Class clazz, OnXmlParseListener listener) {
        mClass = clazz;
        mOnXmlParseListener = listener;

        try {
            mObject = mClass.newInstance();
            mFields = mClass.getDeclaredFields();
            mMethods = mClass.getDeclaredMethods();
        } catch (Exception e) {
            LogUtils.w(TAG + ", newInstance error: " + e);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        mParserStarted = true;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (!mParserStarted || mObject == null || mFields == null) {
            return;
        }
        // 解析xml标记
        if (XML_DOCUMENT_DATA_TAG.equals(localName)) {
            String status = attributes.getValue(XML_DOCUMENT_STATUS_TAG);
            // 首先看status，若status不是可解析的值，则忽略此次解析
            try {
                for (Field field : mFields) {
                    // Names match case-insensitively, so a field named Status also receives the
                    // attribute; the first match wins.
                    if (field.getName().equalsIgnoreCase(XML_DOCUMENT_STATUS_TAG)) {
                        field.setAccessible(true);
                        // A missing status attribute gives null, which the numeric parsers reject,
                        // so a numeric status field keeps its default and the exception is logged
                        // below.
                        field.set(mObject, getObject(field.getType().getSimpleName(), status));
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtils.w("startElement attributes=" + attributes.toString() + "set field value error: " + e);
            }

            // Example: status="1" keeps reading properties; status="0" or no status makes every
            // later element be skipped.
            if (XML_DOCUMENT_STATUS_AVAILABLE_VALUE.equals(status)) {
                mParserStarted = true;
            } else {
                mParserStarted = false;
            }

        } else if (XML_DOCUMENT_PROPERTY_TAG.equals(localName)) {
            try {
                for (Field field : mFields) {
                    // A property with no key attribute compares against null, matches no field and
                    // is skipped.
                    if (field.getName().equalsIgnoreCase(attributes.getValue(XML_DOCUMENT_KEY_TAG))) {
                        field.setAccessible(true);
                        // Example: <property key="age" value="30"/> with a field int age stores
                        // Integer 30, which Field.set unboxes into the int.
                        field.set(mObject, getObject(field.getType().getSimpleName(), attributes.getValue(XML_DOCUMENT_VALUE_TAG)));
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtils.w("startElement attributes=" + attributes.toString() + "set field value error: " + e);
            }
        }


    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        onXmlParseOver();
    }

    /**
     * Report an error.
     * This corresponds to the SAX2 method of the same name.
     *
     * @param e The error information encapsulated in a
     *          SAX parse exception.
     * @throws SAXException Any SAX exception, possibly
     *                      wrapping another exception.
     */
    @Override
    public void error(SAXParseException e) throws SAXException {
        super.error(e);
        onXmlParseError();
        if (null != mOnXmlParseListener) {
            mOnXmlParseListener.onResult(false, e.getMessage());
        }
    }

    /**
     * Report a fatal error.
     * This corresponds to the SAX2 method of the same name.
     * By default this callback throws the SAXException immediately.
     *
     * @param e The error information encapsulated in a
     *          SAX parse exception.
     * @throws SAXException Any SAX exception, possibly
     *                      wrapping another exception.
     */
    @Override
    public void fatalError(SAXParseException e) throws SAXException {
        super.fatalError(e);
        onXmlParseError();
        if (null != mOnXmlParseListener) {
            mOnXmlParseListener.onResult(false, e.getMessage());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mHandler = null;
        mClass = null;
        mObject = null;
        mFields = null;
    }

    private Object getObject(String clazzType, String value) {
        Object result = value;
        // Chosen by the field type's simple name; any other type, such as String or boolean, gets
        // the raw string back, and a non-String field then makes Field.set throw, which the caller
        // catches and logs.
        if (clazzType.equalsIgnoreCase("Integer") || clazzType.equalsIgnoreCase("int")) {
            // A null or non-numeric value throws NumberFormatException to the catch in
            // startElement, leaving the field unchanged.
            result = Integer.parseInt(value);
        } else if (clazzType.equalsIgnoreCase("Float") || clazzType.equalsIgnoreCase("float")) {
            result = Float.parseFloat(value);
        } else if (clazzType.equalsIgnoreCase("Double") || clazzType.equalsIgnoreCase("double")) {
            result = Double.parseDouble(value);
        } else if (clazzType.equalsIgnoreCase("Long") || clazzType.equalsIgnoreCase("long")) {
            result = Long.parseLong(value);
        }

        return result;
    }

    /**
     * xml解析结束处理
     */
    private void onXmlParseOver() {
        if (mHandler != null && mObject != null) {
            int ret = (mObject == null || mFields == null) ? 1 : 0;
            // The receiver gets ret in arg1 and the filled instance in obj.
            Message msg = this.mHandler.obtainMessage(mMessageId, ret, 0, mObject);
            this.mHandler.sendMessage(msg);
        }

        if (mOnXmlParseListener != null) {
            // Reports success even when status was not "1" or no property matched, so the object
            // holds only whatever fields were set before parsing stopped.
            mOnXmlParseListener.onResult(true, mObject);
        }
    }

    /**
     * xml解析出错处理
     */
    private void onXmlParseError() {
        if (mHandler != null && mObject != null) {
            // Here obj is Integer 1 and arg1 is left 0, so a receiver can tell an error from a
            // result by the type of obj.
            Message msg = this.mHandler.obtainMessage(mMessageId, Integer.valueOf(1));
            this.mHandler.sendMessage(msg);
        }
    }


    /**
     * Called with true and the filled object when the document ends, or with false and the
     * parser's message on an error.
     */
    public interface OnXmlParseListener{
        public void  onResult(boolean success, Object object);
    }

}
