package com.alipay.wireless.util;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * <!--解析XML的工具类-->
 *
 */
public final class XmlUtil {

	private XmlUtil() { 

	}

	/**
	 * Description:获取一个默认int<!--@param src--> <!--@param defVal-->
	 * 
	 * @param src
	 * @param defVal
	 * @return int
	 */
	public static int getDefaultInt(String src, int defVal) {
		try {
			return Integer.parseInt(src);
		} catch (Exception ex) {
		}

		return defVal;
	}

	/**
	 * Description:get default int, 0<!--@param src
	 * --><!--@return int-->
	 * 
	 * @param src
	 * @return int
	 */
	public static int getDefaultInt(String src) {
		return getDefaultInt(src, 0);
	}

	/**
	 * Description:<!--与整形功能相同-->
	 * 
	 * @param src
	 * @param defVal
	 * @return boolean
	 */
	public static boolean getDefaultBool(String src, boolean defVal) {
		try {
			// Only "true" or "false", in any case, is read; anything else, null included, gives
			// defVal.
			if ("true".equalsIgnoreCase(src) || "false".equalsIgnoreCase(src)) {
				return Boolean.parseBoolean(src);
			}
		} catch (Exception ex) {
		}

		return defVal;
	}

	/**
	 * Description:<!--与整形功能相同-->
	 * 
	 * @param src
	 * @return boolean
	 */
	public static boolean getDefaultBool(String src) {
		return getDefaultBool(src, false);
	}

	/**
	 * Description:<!--获取一个默认的String-->
	 * 
	 * @param src
	 * @param defVal
	 * @return String
	 */
	public static String getDefaultString(String src, String defVal) {
		// Whatever StringUtil.isEmpty treats as empty yields defVal.
		if (StringUtil.isEmpty(src)) {
			return defVal;
		}

		return src;
	}

	/**
	 * Description:<!--同整形功能相似-->
	 * 
	 * @param src
	 * @return String
	 */
	public static String getDefaultString(String src) {
		return getDefaultString(src, "");
	}

	/**
	 * Description:<!--根据XML解析-->
	 * 
	 * @param parser
	 * @param tagName
	 * @param op
	 * @param type
	 * @return boolean
	 */
	private static boolean tagCondition(XmlPullParser parser, String tagName, int op, int type) {
		// Keep advancing until end of document, or until an event of type op on a tag named
		// tagName. For example, with op START_TAG and tagName "item", the loop stops at <item> but
		// not at </item> or <other>.
		return type != XmlPullParser.END_DOCUMENT && (type != op || (type == op && !tagName.equals(parser.getName())));
	}

	/**
	 * Description:<!--根据tagName值解析-->
	 * 
	 * @param parser
	 * @param op
	 * @param type
	 * @return boolean
	 */
	private static boolean tagCondition(XmlPullParser parser, int op, int type) {
		// Stops at the first event of type op whatever its tag, or at end of document.
		return type != XmlPullParser.END_DOCUMENT && type != op;
	}

	/**
	 * Description:Position<!--@param parser
	 * --><!--@param tagName--><!
	 * --@param op-->
	 * 
	 * @param parser
	 * @param tagName
	 * @param op
	 * @return int
	 */
	private static int goTag(XmlPullParser parser, String tagName, int op) {
		int type = -1;
		try {
			type = parser.getEventType();
			// A null or empty name skips the search and returns the current event without moving
			// the parser.
			if (tagName == null || "".equals(tagName)) {
				return type;
			}

			while (tagCondition(parser, tagName, op, type)) {
				type = parser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// -1 marks a parse error and matches none of the XmlPullParser event constants.
			type = -1;
		}

		return type;
	}

	/**
	 * Description:<!--@param parser--><!--@param op-->
	 * 
	 * @param parser
	 * @param op
	 * @return int
	 */
	private static int goTag(XmlPullParser parser, int op) {
		int type = -1;
		try {
			type = parser.getEventType();

			while (tagCondition(parser, op, type)) {
				type = parser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			type = -1;
		}

		return type;
	}

	/**
	 * Description:获取tabName文本<!--@param parser--><!--@param
	 * tagName --><!--@return String-->
	 * 
	 * @param parser
	 * @param tagName
	 * @return String
	 */
	public static String getTagText(XmlPullParser parser, String tagName) {
		if (StringUtil.isEmpty(tagName)) {
			return null;
		} 

		StringBuffer sb = new StringBuffer();
		try {
			int eventType = parser.getEventType();
			// The parser must already sit on the start tag named tagName. Otherwise null is
			// returned and the parser is not moved.
			if (tagCondition(parser, tagName, XmlPullParser.START_TAG, eventType)) {
				return null;
			}

			// Gathers every TEXT event up to the end tag with this name, including text inside
			// nested children, and leaves the parser on that end tag. If the document ends first,
			// the text gathered so far is returned.
			while (tagCondition(parser, tagName, XmlPullParser.END_TAG, eventType)) {
				if (eventType == XmlPullParser.TEXT) {
					sb.append(parser.getText());
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return sb.toString();
	}

	/**
	 * Description:解析开始标签<!--@param parser--><!--@param
	 * tagName-->
	 * 
	 * @param parser
	 * @param tagName
	 * @return int
	 */
	public static int goStartTag(XmlPullParser parser, String tagName) {
		return goTag(parser, tagName, XmlPullParser.START_TAG);
	}

	/**
	 * Description:解析开始标签<!--@param parser--> <!--@return int-->
	 * 
	 * @param parser
	 * @return int
	 */
	public static int goStartTag(XmlPullParser parser) {
		return goTag(parser, XmlPullParser.START_TAG);
	}

	/**
	 * Description:解析尾标签<!--@param parser--><!--@param tagName-->
	 * 
	 * @param parser
	 * @param tagName
	 * @return int
	 */
	public static int goEndTag(XmlPullParser parser, String tagName) {
		return goTag(parser, tagName, XmlPullParser.END_TAG);
	}

	/**
	 * Description:结束标签<!--@param parser--><!--@return int-->
	 * 
	 * @param parser
	 * @return int
	 */
	public static int goEndTag(XmlPullParser parser) {
		return goTag(parser, XmlPullParser.END_TAG);
	}

	/**
	 * Description:返回xml<!--@param parser--><!--@param tag--><!
	 * --@return String-->
	 * 
	 * @param parser
	 * @param tag
	 * @return String
	 */
	public static String getText(XmlPullParser parser, String tag) {
		String temp = getTagText(parser, tag);
		// Every null from getTagText becomes an empty string, so callers cannot tell a missing tag
		// from an empty one.
		return temp == null ? "" : temp;
	}

	/**
	 * Description:创建XML解析工具<!--@param is--><!--@param encoding--
	 * ><!--@return XmlPullParser-->
	 * 
	 * @param is
	 * @param encoding
	 * @return XmlPullParser
	 */
	public static XmlPullParser createXmlParser(InputStream is, String encoding) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// A null encoding lets the parser detect the encoding from the input.
			parser.setInput(is, encoding);
			return parser;
		} catch (XmlPullParserException ex) {
			ex.printStackTrace();
		}

		// Null is returned when the factory or parser cannot be created or the input is rejected.
		return null;
	}
}
