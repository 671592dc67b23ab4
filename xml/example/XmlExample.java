/*
 * Parses a small library document, prints it, prints the nodes a path selects and the result of an
 * equality comparison, then prints the text of each node the leaf iterator yields.
 */
import ca.calvolio.info.xml.XMLDocument;

import java.util.Iterator;

/**
 * A short example of XMLDocument: parses a document, prints it, queries it and walks its leaves.
 */
public class XmlExample {

    public static void main(String[] args) {
        XMLDocument document = new XMLDocument("<library><book><title>Dune</title><year>1965</year></book><shelf/></library>");
        System.out.print(document);

        System.out.println("/library/book/title:");
        for (XMLDocument node : document.evaluateXPath("/library/book/title")) {
            System.out.print(node);
        }
        // A comparison yields a single result node rather than a list of matches, so get(0) is
        // that result.
        System.out.print("/library/book/year = \"1965\": " + document.evaluateXPath("/library/book/year = \"1965\"").get(0));

        System.out.println("Leaves:");
        Iterator<XMLDocument> leaves = document.leafIterator();
        while (leaves.hasNext()) {
            System.out.println(leaves.next().getText());
        }
    }
}
