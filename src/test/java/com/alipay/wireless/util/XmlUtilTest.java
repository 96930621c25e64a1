/*
 * Drives XmlUtil's pull-parser helpers forward through one small in-memory document, reading tag
 * text along the way, and then checks its default-value converters.
 */
package com.alipay.wireless.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilTest {

	@Test
	public void walksTagsAndReadsTheirText() throws Exception {
		String xml = "<list><item><name>card</name><count>3</count></item><flag>TRUE</flag></list>";
		XmlPullParser parser = XmlUtil.createXmlParser(
				new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8");

		assertEquals(XmlPullParser.START_TAG, XmlUtil.goStartTag(parser, "item"));
		// getTagText joins the text of every child of item, so card and 3 become card3, and it
		// leaves the parser on an item tag, as the next assertion shows.
		assertEquals("card3", XmlUtil.getTagText(parser, "item"));
		assertEquals("item", parser.getName());
		XmlUtil.goStartTag(parser, "flag");
		assertTrue(XmlUtil.getDefaultBool(XmlUtil.getText(parser, "flag")));
		// Asking for text under a tag name the parser is not on yields an empty string rather than
		// null.
		assertEquals("", XmlUtil.getText(parser, "other"));
		assertEquals(XmlPullParser.END_TAG, XmlUtil.goEndTag(parser, "list"));
		// With no tag named missing left, goStartTag runs to the end and reports END_DOCUMENT
		// instead of failing.
		assertEquals(XmlPullParser.END_DOCUMENT, XmlUtil.goStartTag(parser, "missing"));

		assertEquals(3, XmlUtil.getDefaultInt("3"));
		// Unparsable input falls back to the supplied default.
		assertEquals(7, XmlUtil.getDefaultInt("x", 7));
		assertTrue(XmlUtil.getDefaultBool(null, true));
		assertEquals("none", XmlUtil.getDefaultString("", "none"));
	}
}
