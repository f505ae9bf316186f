/*
 * Parses an XML string into a tree of XmlElement nodes rooted in an XmlDocument. parse normalizes
 * whitespace, runs Android's pull parser without namespace processing, and reports the outcome
 * through the caller's ErrorInfo. readElements walks the pull events with a stack of open
 * ancestors and the previous event type. parse replaces the shared document field on each call,
 * and readElements writes its root.
 */
package app.xml.parser;

import android.util.Xml;

import app.fieldmap.impl.ErrorInfo;
import app.tree.KeyValue;
import app.tree.TreeNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {

    public XmlDocument document = null;

    /*
     * Entry point when we start parsing XML
     * contents holds the raw data string to be parsed
     * returns the document holding the root node
     */

    public XmlDocument parse(String contents, ErrorInfo status) {

        if (contents == null) {
            status.setFailure();
            status.message = "content passed in is empty";
            return null;
        }
        document = new XmlDocument();
        // Removes every tab, collapses whitespace between tags and merges doubled brackets, so
        // '<a>\n  <b>x</b>\n</a>' becomes '<a><b>x</b></a>'; tabs inside text are lost too.
        contents = contents.replaceAll("\\t", "").replaceAll(">\\s+<", "><").replaceAll(">>", ">").replaceAll("<<", "<");

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(new ByteArrayInputStream(contents.getBytes()), null);

            readElements(parser);
            status.reset();
            return document;

        } catch (XmlPullParserException ex) {
            // Each failure marks the status failed with the exception message, and the partly
            // built document is still returned below.
            status.setFailure();
            status.message = ex.getMessage();
        } catch (IOException ex) {
            status.setFailure();
            status.message = ex.getMessage();
        } catch (Exception ex) {
            status.setFailure();
            status.message = ex.getMessage();
        }

        return document;
    }

    /**
     * currentNode is the element being read, the stack holds its open ancestors with the root at
     * the bottom, and lastType is the previous non-text event. For '<a><b>x</b><c/></a>': start b
     * pushes a and makes it root; end b adds b to a; c is added likewise; end a pops a and is
     * skipped.
     */
    public final void readElements(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        XmlElement currentNode = null; // a tag element

        Stack<TreeNode> nodeStack = new Stack<TreeNode>();

        int event = XmlPullParser.START_DOCUMENT;

        int lastType = XmlPullParser.END_TAG;

        while (event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
            if (event == XmlPullParser.START_DOCUMENT) {
                lastType = event;
                continue;
            } else if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                int attrCount = parser.getAttributeCount();

                ArrayList<KeyValue> attributes = new ArrayList<KeyValue>();

                tag = parser.getName();
                attrCount = parser.getAttributeCount();
                for (int i = 0; i < attrCount; i++) {
                    String key = parser.getAttributeName(i);
                    String value = parser.getAttributeValue(null, key);
                    attributes.add(new XmlAttribute(key, value));
                }

                // Two start tags in a row mean the previous element is a parent, so it goes on the
                // stack; the first such parent also becomes the root.
                if (lastType == XmlPullParser.START_TAG) {
                    if ((document.root == null)) {
                        document.root = currentNode;
                        nodeStack.push(currentNode);
                    } else {
                        nodeStack.push(currentNode);
                    }
                }
                currentNode = new XmlElement();
                currentNode.name = tag;
                for (KeyValue attribute : attributes) {
                    currentNode.attributes.put(attribute.getKey(), attribute.getValue());
                }
            } else if (event == XmlPullParser.TEXT) {
                // text could contain whitespace with newlines
                String value = parser.getText();
                // Text lands on whichever element currentNode holds at that moment; before the
                // first start tag there is none.
                if (currentNode != null) {
                    currentNode.removeChild(value);  // keeps the last text value of the element
                }
                // text does not change the last event type
                continue;
            } else if (event == XmlPullParser.END_TAG) {
                // Two end tags in a row close a parent, restored from the stack; after the root is
                // popped the stack is empty, and peek below would throw EmptyStackException.
                if (lastType == XmlPullParser.END_TAG) {
                    currentNode = (XmlElement) nodeStack.pop();
                    if (nodeStack.isEmpty()) {
                        continue;
                    }
                }
                // Root is still null only when the first element has no child elements, as in
                // '<a>t</a>'.
                if ((document.root == null)) {
                    document.root = currentNode;
                    nodeStack.push(currentNode);
                } else {
                    XmlElement node = (XmlElement) nodeStack.peek();
                    node.addChild(currentNode);
                }

            } else {
                // next() reports only start tag, text, end tag and end of document, so this branch
                // sees the end and the loop stops.
                event = parser.getEventType();
            }

            lastType = event;
        }
    }
}
