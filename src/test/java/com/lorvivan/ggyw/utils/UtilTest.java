/*
 * Tests XMLUtil's conversion of XML into nested maps, SplitUtil's splitting and integer parsing,
 * and the sample that SplitUtil.main prints. The parse helper turns a string into bytes and feeds
 * it to getMapFromXML.
 */
package com.lorvivan.ggyw.utils;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UtilTest {

	private static Map parse(String xml) {
		return XMLUtil.getMapFromXML(new ByteArrayInputStream(xml.getBytes()));
	}

	@Test
	public void xmlBecomesNestedMaps() {
		// Each element becomes a map holding "<name>_map" for its attributes and "<name>_list" for
		// its child maps. The first c has text but no children, so it holds only its _map entry
		// and has size 1.
		Map root = parse("<r a=\"1\"><c n=\"x\">text</c><c n=\"y\"><d/></c></r>");
		assertEquals("1", ((Map) root.get("r_map")).get("a"));
		List<Map> children = (List<Map>) root.get("r_list");
		assertEquals(2, children.size());
		assertEquals("x", ((Map) children.get(0).get("c_map")).get("n"));
		assertEquals(1, children.get(0).size());
		assertEquals("y", ((Map) children.get(1).get("c_map")).get("n"));
		assertEquals(1, ((List) children.get(1).get("c_list")).size());
		// Malformed XML yields null rather than an exception.
		assertNull(parse("<r><c></r>"));
	}

	@Test
	public void splitTrimsAndDropsEmptyPieces() {
		// Pieces are trimmed and empty ones dropped. The separator is a regex, which is why the
		// dot below is escaped.
		assertArrayEquals(new String[] { "a", "b" }, SplitUtil.getStrings(" a , ,b ,", ","));
		assertArrayEquals(new String[] { "1", "2" }, SplitUtil.getStrings("1.2", "\\."));
		assertNull(SplitUtil.getStrings(null, ","));
		// Blank input, or input made only of separators, gives null, not an empty array.
		assertNull(SplitUtil.getStrings("   ", ","));
		assertNull(SplitUtil.getStrings(",,", ","));
		assertArrayEquals(new Integer[] { 3, 4 }, SplitUtil.getIntegers("3| 4", "\\|"));
		try {
			SplitUtil.getIntegers("3,x", ",");
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void mainPrintsItsSample() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is restored in finally, so later tests still print normally even if main
		// throws.
		System.setOut(new PrintStream(buf, true));
		try {
			SplitUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Carriage returns are stripped so the expected text matches under either line separator.
		assertEquals("1\n127.0.0.1:11\n", buf.toString().replace("\r", ""));
	}
}
