/*
 * JUnit tests that drive XMLDocument from end to end. They cover parsing with whitespace ignored
 * or kept, indented printing, path queries and "=" comparisons, case sensitivity, the leaf and
 * sub-leaf iterators and their in-place set, deep copying, and malformed or unusual markup. Two
 * helpers shorten the checks: one reads a comparison's single boolean node, and one builds a
 * detached top node to insert elsewhere.
 */
package ca.calvolio.info.xml;

import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class XMLDocumentTest {

    /**
     * The size assertion makes a comparison that yields several nodes fail the test. A comparison
     * that comes out false only returns false, so callers can use both assertTrue and assertFalse.
     */
    private static boolean isTrue(XMLDocument document, String expression) {
        List<XMLDocument> result = document.evaluateXPath(expression);
        assertEquals(1, result.size());
        return result.get(0).m_type == XMLDocument.NodeType.TRUE;
    }

    /**
     * The path "/" selects the top element, here the z or n element, which set and addChildren
     * then take as a node.
     */
    private static XMLDocument node(String xml) {
        return new XMLDocument(xml).evaluateXPath("/").get(0);
    }

    @Test
    void parsesAndPrintsIndentedIgnoringOrKeepingWhitespace() {
        XMLDocument document = new XMLDocument("<?xml version=\"1.0\"?>\n<a>\n <b>x</b>\n</a>");
        // Each level indents two spaces, and text sits on its own line. The declaration and
        // whitespace-only text are dropped, and the output ends with an extra blank line.
        assertEquals("<a>\n  <b>\n    x\n  </b>\n</a>\n\n", document.toString());
        assertEquals(1, document.evaluateXPath("/a").size());
        // Passing false keeps whitespace, so the same path now matches three nodes instead of one.
        assertEquals(3, new XMLDocument("<a>\n <b>x</b>\n</a>", false).evaluateXPath("/a").size());
    }

    @Test
    void evaluatesPathsAndComparisons() {
        XMLDocument document = new XMLDocument("<r><a>hi</a><b>HI</b><c>no</c><c>2</c></r>");
        List<XMLDocument> nodes = document.evaluateXPath("/r/a");
        assertEquals(1, nodes.size());
        assertEquals("hi", nodes.get(0).getText());
        // An element whose only children are elements has empty text.
        assertEquals("", document.evaluateXPath("/r").get(0).getText());
        assertEquals(2, document.evaluateXPath("/r/c").size());
        // "hi" matches "HI", so a default document compares text without regard to case.
        assertTrue(isTrue(document, "/r/a = \"HI\""));
        assertFalse(isTrue(document, "/r/a = \"ho\""));
        assertTrue(isTrue(document, "/r/a = /r/b"));
        assertFalse(isTrue(document, "/r/a = /r/c"));
        // Without "=" the expression is not a comparison and does not yield TRUE.
        assertFalse(isTrue(document, "/r/a \"hi\""));
    }

    @Test
    void comparesWithoutSpacesAroundTheEqualsSign() {
        XMLDocument document = new XMLDocument("<a>hi</a><b>hi</b>");
        assertTrue(isTrue(document, "/a=\"hi\""));
        assertTrue(isTrue(document, "/a=/b"));
        assertFalse(isTrue(document, "/a=\"ho\""));
    }

    @Test
    void comparesCaseSensitivelyInACaseSensitiveDocument() {
        // The true flag makes this document case-sensitive for text comparison and for element
        // names, so "/a" finds nothing.
        XMLDocument document = new XMLDocument(true);
        document.addChildren(new XMLDocument("<A>Hi</A>").evaluateXPath("/"));
        assertTrue(isTrue(document, "/A = \"Hi\""));
        assertFalse(isTrue(document, "/A = \"hi\""));
        assertTrue(document.evaluateXPath("/a").isEmpty());
    }

    @Test
    void iteratorsSetReplacesTheNodeInPlace() {
        XMLDocument document = new XMLDocument("<r><a>1</a><b><c>2</c></b></r>");
        XMLDocument.NodeIterator leaves = document.leafIterator();
        assertEquals("1", leaves.next().getText());
        assertEquals("2", leaves.next().getText());
        assertFalse(leaves.hasNext());

        // The sub-leaf iterator yields elements whose children are leaves. The first call returns
        // a and the second returns c.
        XMLDocument.NodeIterator subLeaves = document.subLeafIterator();
        subLeaves.next();
        assertEquals("c", subLeaves.next().m_elementName);
        // set swaps c for z under the same parent b, which the two path checks confirm.
        subLeaves.set(node("<z>9</z>"));
        assertTrue(isTrue(document, "/r/b/z = \"9\""));
        assertTrue(document.evaluateXPath("/r/b/c").isEmpty());

        // p holds a text leaf and a child element, yet it is still yielded, followed by b.
        XMLDocument.NodeIterator textThenChild = new XMLDocument("<p>t<b>u</b></p>").subLeafIterator();
        assertEquals("p", textThenChild.next().m_elementName);
        assertEquals("b", textThenChild.next().m_elementName);
        assertFalse(textThenChild.hasNext());
    }

    @Test
    void copiesAreDeep() {
        XMLDocument original = new XMLDocument("<a><b>1</b></a>");
        XMLDocument copy = new XMLDocument(original);
        XMLDocument replaced = new XMLDocument();
        replaced.replaceWith(original);
        XMLDocument parent = new XMLDocument();
        parent.addChildren(original.evaluateXPath("/"));

        // The original is changed only after the copy constructor, replaceWith and addChildren
        // have run. Each of those still sees "1", which shows all three made deep copies.
        XMLDocument.NodeIterator leaves = original.leafIterator();
        leaves.next();
        leaves.set(node("<n>2</n>"));
        assertTrue(isTrue(original, "/a/b/n = \"2\""));
        assertTrue(isTrue(copy, "/a/b = \"1\""));
        assertTrue(isTrue(replaced, "/a/b = \"1\""));
        assertTrue(isTrue(parent, "/a/b = \"1\""));
    }

    @Test
    void readsSelfClosingTagsWithoutSpaceAndRejectsAStrayEndTag() {
        XMLDocument document = new XMLDocument("<lib><x/><y>1</y></lib>");
        assertEquals("<lib>\n  <x/>\n  <y>\n    1\n  </y>\n</lib>\n\n", document.toString());
        // Printed output parses back to the same printed form.
        assertEquals(document.toString(), new XMLDocument(document.toString()).toString());

        // The timeout stops the test from hanging if parsing loops on the unmatched end tag.
        // Parsing must throw instead.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertThrows(IllegalArgumentException.class, () -> new XMLDocument("<a>1</a></x><b/>")));
    }

    @Test
    void readsNestedSameNameTagsCommentsDoctypeAndALoneLessThan() {
        assertEquals("<a>\n  <a>\n    t\n  </a>\n  <a/>\n  <b>\n    u\n  </b>\n</a>\n\n",
                new XMLDocument("<a><a x=\"1\">t</a><a x=\"2\"/><b>u</b></a>").toString());
        // The DOCTYPE and comments are dropped, including a comment whose body looks like a tag.
        assertEquals("<a>\n  1\n</a>\n<b/>\n\n", new XMLDocument("<!DOCTYPE a>\n<a>1<!-- c --></a><!-- <d> --><b/>").toString());
        XMLDocument lessThan = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new XMLDocument("<a>1 < 2</a>"));
        // A lone "<" does not start a tag. It splits the text into the nodes "1" and "< 2".
        assertEquals("<a>\n  1\n  < 2\n</a>\n\n", lessThan.toString());
    }

    @Test
    void printsWithoutIndentationForANullIndent() {
        XMLDocument document = new XMLDocument("<lib><x/><y>1</y></lib>");
        // A null indent removes indentation but keeps the line breaks and the final blank line.
        assertEquals("<lib>\n<x/>\n<y>\n1\n</y>\n</lib>\n\n", document.toString(null));
    }
}
