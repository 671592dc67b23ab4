package ca.calvolio.info.xml;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XMLDocument is a simple XML parser and XPath validator.
 *
 */
public class XMLDocument {

    /**
     * Node types in a XMLDocument tree.
     */
    public enum NodeType {
        NODE, TEXT, ROOT, TRUE, FALSE
    };

    /**
     * NodeIterator is an iterator which iterates over the nodes of a sub-tree
     * of a XMLDocument tree.
     */
    public abstract class NodeIterator implements ListIterator<XMLDocument> {

        private Vector<XMLDocument> m_leaves;
        private int m_index = 0;
        private int m_size = 0;

        /**
         * Constructor.
         */
        protected NodeIterator() {
            // m_children is the enclosing document's list. The leaves are collected once, here, so
            // later changes to the tree are not reflected. getLeaves runs before the subclass
            // constructor body.
            m_leaves = new Vector<XMLDocument>();
            for (XMLDocument child : m_children) {
                m_leaves.addAll(getLeaves(child));
            }
            m_size = m_leaves.size();

        }

        /**
         * Method to implement to select which nodes are iterated over.
         */
        public abstract Vector<XMLDocument> getLeaves(XMLDocument d);

        /**
         * Add.
         */
        @Override
        public void add(XMLDocument element) {

        }

        /**
         * Has next.
         */
        @Override
        public boolean hasNext() {
            if (m_index < m_size) {
                return true;
            }
            return false;
        }

        /**
         * Has previous.
         */
        @Override
        public boolean hasPrevious() {
            return false;
        }

        /**
         * Gets the next node.
         */
        @Override
        public XMLDocument next() {
           
            // Vector.elementAt throws past the end, so callers must check hasNext() first.
            return m_leaves.elementAt(m_index++);

        }

        /**
         * Gets the next index.
         */
        @Override
        public int nextIndex() {
            return -1;
        }

        /**
         * Gets the previous node.
         */
        @Override
        public XMLDocument previous() {
            return null;
        }

        /**
         * Gets the previous index.
         */
        @Override
        public int previousIndex() {
            return -1;
        }

        /**
         * Remove.
         */
        @Override
        public void remove() {

        }

        /**
         * Sets the current node.
         */
        @Override
        public void set(XMLDocument replacement) {
            if (m_index == 0) {
                return;
            }
            // The node returned by the last next() is the tree's own object, so it is overwritten
            // in place and the document changes.
            m_leaves.elementAt(m_index - 1).replaceWith(replacement);

        }
    }

    /**
     * Parses an XML String s.
     * 
     * @param s
     *            string to parse
     * @param ignoreWhitespace
     *            if true, whitespace-only string elements are ignored.
     * @return a list of XMLDocument objects
     * 
     */
    protected static List<XMLDocument> parse(String s, boolean ignoreWhitespace) {
        int inside_begin = 0;
        int inside_end = 0;
        int tag_end = 0;
        boolean parse_error = false;

        List<XMLDocument> out_children = new Vector<XMLDocument>();

        // Removes the XML header
        if (s.length() >= 5 && s.substring(0, 5).compareToIgnoreCase("<?xml") == 0) {
            s = s.substring(s.indexOf(">") + 1).trim();
        }

        while (s.length() > 0 && !parse_error) {
            XMLDocument xd = new XMLDocument();
            inside_begin = 0;
            inside_end = 0;
            tag_end = 0;
            boolean tag_has_children = true;

            // Comments and declarations such as DOCTYPE have no end tag, so they are skipped.
            Matcher skipped = Pattern.compile("^<!(--.*?--|[A-Za-z][^>]*)>", Pattern.DOTALL).matcher(s);
            if (skipped.find()) {
                s = s.substring(skipped.end());
                continue;
            }

            // The pattern is anchored at the start of s. Group 1 is the tag name and group 2 is
            // the rest up to '>'. For "<a x='1'>", group 1 is "a" and group 2 is "x='1'". Only the
            // name is kept. The name stops at '/', so "<x/>" is self-closing; a leading '/' stays
            // in it, so a stray end tag finds no end tag of its own and stops the parse.
            Pattern pattern = Pattern.compile("^<\\s*(/?[^\\s>/]+)\\s*([^>]*)>", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(s);

            // Found a new tag
            if (matcher.find()) {
                xd.m_elementName = matcher.group(1);
                inside_begin = matcher.end();

                // Tags which have a corresponding end tag
                if (!matcher.group(2).endsWith("/")) {

                    // We are looking for the corresponding end tag (</tagname>). Opening tags of
                    // the same name, with or without attributes but not self-closing, are matched
                    // too, so nested elements of that name are counted.
                    pattern = Pattern.compile("<\\s*(/{0,1})" + Pattern.quote(xd.m_elementName) + "(\\s[^>]*[^/>])?\\s*>", Pattern.DOTALL);
                    matcher = pattern.matcher(s.substring(inside_begin));

                    int level = 1;
                    boolean tag_found = false;
                    // Which occurrence of the end tag corresponds to this tag ?
                    while (matcher.find()) {
                        if (matcher.group(1).startsWith("/")) {
                            level--;
                        }
                        if (matcher.group(1).length() == 0) {
                            level++;
                        }
                        if (level == 0) {
                            // The matcher runs on a substring, so inside_begin is added to turn
                            // its offsets into offsets within s. inside_end is where the closing
                            // tag starts, and tag_end is just past it.
                            inside_end = inside_begin + matcher.start();
                            tag_end = inside_begin + matcher.end();
                            tag_found = true;
                            break;
                        }
                    }
                    // When no closing tag is found, the loop stops and parse() throws after it.
                    if (!tag_found) {
                        parse_error = true;
                    }
                }
                // Tag which doesn't have an end tag
                else {
                    // For a self-closing tag, inside and tag end at the same offset, so inside is
                    // empty and no children are parsed.
                    inside_end = matcher.end();
                    tag_end = matcher.end();
                    tag_has_children = false;
                }
            }
            // Not inside a tag, creates a TEXT node
            else {
                // Outside a tag, inside_begin is 0 and the text runs up to the next '<' after its
                // first character or to the end of s, so a '<' that opens no tag is kept as text.
                pattern = Pattern.compile("<", Pattern.DOTALL);
                matcher = pattern.matcher(s);
                if (matcher.find(1)) {
                    inside_end = matcher.start();
                }
                else {
                    inside_end = s.length();
                }
                tag_end = inside_end;
                String inside = s.substring(inside_begin, inside_end);
                if (ignoreWhitespace) {
                    inside = inside.trim();
                }
                // Text that is empty after optional trimming produces no node, but it is still
                // consumed from s.
                if (inside.length() == 0) {
                    xd = null;
                }
                else {
                    xd.m_elementName = inside;
                    xd.m_type = NodeType.TEXT;
                    tag_has_children = false;
                }
            }

            // Stores the parsed node
            if (!parse_error) {
                String inside = s.substring(inside_begin, inside_end);
                // Each pass removes the consumed part from the front of s.
                s = s.substring(tag_end);
                if (xd != null) {
                    // Calls parse() recursively to generate the children nodes
                    if (tag_has_children) {
                        xd.m_children = parse(inside, ignoreWhitespace);
                    }
                    out_children.add(xd);
                }
            }

        }

        // A tag without its end tag stops the parse, and the caller is told so.
        if (parse_error) {
            throw new IllegalArgumentException("No end tag for " + s.substring(0, s.indexOf('>') + 1));
        }

        return out_children;
    }

    /** Child nodes of this node. */
    protected List<XMLDocument> m_children = new Vector<XMLDocument>();

    /** Indicates if the parser is case sensitive. */
    protected boolean m_caseSensitive = false;

    /** The node name if the node type is NODE or TEXT. */
    protected String m_elementName = "";

    /** Type of the node. */
    protected NodeType m_type = NodeType.NODE;

    /**
     * Constructor.
     */
    public XMLDocument() {
    }

    /**
     * Constructor. Copies document d into this node.
     */
    public XMLDocument(XMLDocument d) {
        this();
        this.replaceWith(d);
    }

    /**
     * Constructor.
     * 
     * @param caseSensitive
     *            Makes the parser case sensitive.
     */
    public XMLDocument(boolean caseSensitive) {
        m_caseSensitive = caseSensitive;
    }

    /**
     * Constructor. The parser ignores whitespace-only elements.
     */
    public XMLDocument(String s) {
        this(s, true);
    }

    /**
     * Constructor.
     * 
     * @param ignoreWhitespace
     *            if true, whitespace-only string elements are ignored.
     */
    public XMLDocument(String s, boolean ignoreWhitespace) {
        this();
        m_children = parse(s, ignoreWhitespace);
        // The type is set after parsing, so the parsed nodes hang under a ROOT that prints no tag
        // of its own.
        m_type = NodeType.ROOT;
    }

    /**
     * Returns a list of nodes of this document which fulfil the expression
     * e.
     */
    public List<XMLDocument> evaluateXPath(String e) {
        String path_left = "";
        String path_right = "";

        List<XMLDocument> out = new Vector<XMLDocument>();

        XMLDocument xd_false = new XMLDocument();
        xd_false.m_type = NodeType.FALSE;

        XMLDocument xd_true = new XMLDocument();
        xd_true.m_type = NodeType.TRUE;

        // Group 1 is the leading run of characters other than whitespace and '='.
        Pattern pattern = Pattern.compile("(^[^\\s=]+)", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(e);

        if (!matcher.find()) {
            out.add(xd_false);
            return out;
        }

        path_left = matcher.group(1);
        e = e.substring(matcher.end()).trim();
        List<XMLDocument> left = getPath(path_left);

        // Expression = <path>
        if (e.length() == 0) {
            // A bare path returns the matched nodes themselves. Every comparison form instead
            // returns a single TRUE or FALSE node, and malformed input also gives FALSE.
            return left;
        }

        if (e.length() > 0 && !e.startsWith("=")) {
            out.add(xd_false);
            return out;
        }

        e = e.substring(1).trim();

        // Expression = <path> = "<text>"
        if (e.startsWith("\"")) {
            // The quoted literal cannot contain '='.
            pattern = Pattern.compile("\"([^=]*)\"", Pattern.DOTALL);
            matcher = pattern.matcher(e);
            if (!matcher.find()) {
                out.add(xd_false);
                return out;
            }
            path_right = matcher.group(1);

            // The path must resolve to exactly one node, and it must be TEXT.
            if (left.size() != 1) {
                out.add(xd_false);
                return out;
            }
            if (left.get(0).m_type != NodeType.TEXT) {
                out.add(xd_false);
                return out;
            }
            // Compares the TEXT nodes.
            if ((m_caseSensitive && path_right.compareTo(left.get(0).m_elementName) != 0) || (!m_caseSensitive && path_right.compareToIgnoreCase(left.get(0).m_elementName) != 0)) {
                out.add(xd_false);
                return out;
            }
            out.add(xd_true);
            return out;
        }
        // Expression = <path> = <path>
        else {
            path_right = e;
            List<XMLDocument> right = getPath(path_right);
            // Both sides must resolve to exactly one TEXT node each, or the result is FALSE.
            if (left.size() == 1 && right.size() == 1) {
                XMLDocument xd_left = left.get(0);
                XMLDocument xd_right = right.get(0);

                if (xd_left.m_type == NodeType.TEXT && xd_right.m_type == NodeType.TEXT) {
                    // Compares the TEXT nodes.
                    if ((m_caseSensitive && xd_left.m_elementName.compareTo(xd_right.m_elementName) != 0) || (!m_caseSensitive && xd_left.m_elementName.compareToIgnoreCase(xd_right.m_elementName) != 0)) {
                        out.add(xd_false);
                        return out;
                    }
                    out.add(xd_true);
                    return out;
                }
                out.add(xd_false);
                return out;
            }
            else {
                out.add(xd_false);
                return out;
            }
        }
    }

    /**
     * Returns a list of XMLDocument objects.
     */
    protected List<XMLDocument> getPath(String path) {
        List<XMLDocument> out = new Vector<XMLDocument>();
        if (path.length() == 0 || path.compareTo("/") == 0) {
            // Returns the live child list itself, so changes made by the caller reach the
            // document.
            return m_children;
        }

        Pattern pattern = Pattern.compile("/([^/\\s]+)", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(path);

        if (!matcher.find()) {
            return out;
        }
        String elementName = matcher.group(1);

        // If this was the last step, subPath is empty and the matched node returns its children.
        // For "<a>hi</a>", "/a" yields the TEXT node "hi", not the element a.
        String subPath = path.substring(matcher.end());

        // Iterates recursively over the children
        Iterator<XMLDocument> it = m_children.iterator();
        while (it.hasNext()) {
            XMLDocument xd = it.next();
            if ((m_caseSensitive && elementName.compareTo(xd.m_elementName) == 0) || (!m_caseSensitive && elementName.compareToIgnoreCase(xd.m_elementName) == 0)) {
                // Deeper steps run on a node holding xd's children and this node's
                // m_caseSensitive, since nodes built by parse() leave it at false.
                XMLDocument step = new XMLDocument(m_caseSensitive);
                step.m_children = xd.m_children;
                out.addAll(step.getPath(subPath));
            }
        }
        return out;

    }

    /**
     * If this node summarises a string (i.e. its type is TEXT) then this method
     * returns the string which can be accessed by this node. Otherwise returns
     * an empty string.
     */
    public String getText() {
        if (m_type != XMLDocument.NodeType.TEXT) {
            return "";
        }
        else {
            return m_elementName;
        }
    }

    /**
     * Returns a string representation of the document which preserves the
     * indentation of the document. For a conversion to a string which doesn't
     * preserve the indentation use toString(null).
     */
    @Override
    public String toString() {
        return toString("");
    }

    /**
     * Returns a string representation of the document. Each child node is
     * indented by adding the indent string to the current indent. To remove all
     * indentation, just use null as indent. See toString(), which indents the
     * display.
     */
    protected String toString(String indent) {

        String out = "";
        // ROOT adds no indentation level. A null indent stays null for the children and prints as
        // the empty string.
        String subindent = indent == null ? null : m_type != NodeType.ROOT ? indent + "  " : "";
        indent = indent == null ? "" : indent;

        if (m_type == NodeType.TEXT) {
            return indent + m_elementName + "\n";
        }
        else if (m_type == NodeType.TRUE) {
            return indent + "TRUE\n";
        }
        else if (m_type == NodeType.FALSE) {
            return indent + "FALSE\n";
        }

        else if (m_type == NodeType.NODE) {
            out = indent + "<" + m_elementName;
            if (m_children == null || m_children.size() == 0) {
                return out + "/>\n";
            }
            else {
                out += ">\n";
            }
        }
        if (m_children != null && m_children.size() > 0) {
            Iterator<XMLDocument> it = m_children.iterator();
            while (it.hasNext()) {
                XMLDocument xd = it.next();
                out = out + xd.toString(subindent);
            }
        }
        if (m_type == NodeType.NODE) {
            out = out + indent + "</" + m_elementName + ">";
        }
        out += "\n";
        return out;
    }

    /**
     * Replaces this node with the document d.
     */
    public void replaceWith(XMLDocument d) {
        m_caseSensitive = d.m_caseSensitive;
        m_elementName = d.m_elementName;
        m_type = d.m_type;
        // The children are cleared before copying, and each child is deep-copied through the copy
        // constructor.
        m_children.clear();
        for (XMLDocument c : d.m_children) {
            m_children.add(new XMLDocument(c));
        }
    }

    /**
     * Returns a leaf iterator on the sub-tree defined by the current node.
     * Leaves of a XML document are the nodes of TEXT type.
     */
    public NodeIterator leafIterator() {
        return new LeafIterator();
    }

    /**
     * Returns a subleaf iterator on the sub-tree defined by the current node.
     * Subleaves of a XML document are the parents of TEXT nodes.
     */
    public NodeIterator subLeafIterator() {
        return new SubLeafIterator();
    }

    /**
     * Adds the given children to this node.
     * 
     * @param l A list of XMLDocument objects which are added as new children of this node.
     */
    public void addChildren(List<XMLDocument> l) {
        if (l == null) {
            return;
        }
        for (XMLDocument child : l) {
            // Children are deep copies, so later changes to the nodes in l do not affect this
            // node.
            m_children.add(new XMLDocument(child));
        }
    }

    /**
     * The iterator that only sees the leaves.
     */
    public class LeafIterator extends NodeIterator {

        /**
         * Constructor.
         */
        public LeafIterator() {
            super();
        }

        /**
         * Returns the leaves under node 'd'.
         */
        @Override
        public Vector<XMLDocument> getLeaves(XMLDocument d) {

            Vector<XMLDocument> leaves = new Vector<XMLDocument>();
            if (d.m_type == NodeType.TEXT) {
                leaves.add(d);
            }
            for (XMLDocument child : d.m_children) {
                leaves.addAll(getLeaves(child));
            }

            return leaves;
        }
    }

    /**
     * The iterator that only sees the parents of text nodes.
     */
    public class SubLeafIterator extends NodeIterator {

        /**
         * Constructor.
         */
        public SubLeafIterator() {
            super();
        }

        /**
         * Returns the subleaves under node 'd'.
         */
        @Override
        public Vector<XMLDocument> getLeaves(XMLDocument d) {

            Vector<XMLDocument> leaves = new Vector<XMLDocument>();
            for (XMLDocument child : d.m_children) {
                if (child.m_type == NodeType.TEXT) {
                    // The parent is added once, at its first TEXT child, and its remaining
                    // children are still scanned.
                    if (!leaves.contains(d)) {
                        leaves.add(d);
                    }
                    continue;
                }
                leaves.addAll(getLeaves(child));
            }
            return leaves;
        }
    }
}
