package com.welromex.content.pinterest;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects RSS items into a static list. That list is shared by every handler
 * instance and is cleared only when a channel start tag is seen.
 */
public class PinFeedXMLHandler extends DefaultHandler {

    public static List<PinFeed> pinFeedses = new ArrayList<>();
    private StringBuilder elementValue;
    private PinFeed currentPin;

    public PinFeedXMLHandler() {
        elementValue = new StringBuilder();
    }

    /**
     * 'startElement' method is invoked each time a new Element start-tag have been encountered
     * while parsing.
     *
     * @param uri - Namespace URI
     * @param localName - Name of the element start tag (Without namespace prefix)
     * @param qName - Qualified name of element (Prefixed name)
     * @param attributes - Attributes in collection
     * @throws SAXException - SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equals("channel")) {
            pinFeedses.clear();
        } else if (localName.equals("item")) {
            if (currentPin != null) {
                currentPin = null;
            }
            // Text gathered before an item, such as channel-level content, is discarded so it does
            // not leak into the item's first field.
            elementValue.setLength(0);
            currentPin = new PinFeed();
        }
    }

    /**
     * 'endElement' method is invoked each time an Element end-tag have been encountered while
     * parsing. (This could also be called when parsing empty-tag, Element without children.)
     *
     * @param uri - Namespace URI
     * @param localName - Name of the element end tag (Without namespace prefix)
     * @param qName - Qualified name of element (Prefixed name)
     * @throws SAXException - SAXException
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Elements outside an item, like the channel title, are ignored until the first item
        // starts. After the last item, currentPin stays set, so any later matching tags overwrite
        // fields of the item already added.
        if (currentPin != null) {
            if (localName.equalsIgnoreCase("title")) {
                currentPin.title = elementValue.toString();
            } else if (localName.equalsIgnoreCase("link")) {
                currentPin.link = elementValue.toString();
            } else if (localName.equalsIgnoreCase("description")) {
                currentPin.description = elementValue.toString();
            } else if (localName.equalsIgnoreCase("pubDate")) {
                currentPin.pubDate = elementValue.toString();
            } else if (localName.equalsIgnoreCase("guid")) {
                currentPin.guid = elementValue.toString();
            }
            // The buffer is reset after every end tag. Text between sibling tags would otherwise
            // be prefixed to the next value.
            elementValue.setLength(0);
            if (localName.equalsIgnoreCase("item")) {
                pinFeedses.add(currentPin);
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // characters can be called several times for one text node, so chunks are appended, not
        // assigned.
        elementValue.append(ch, start, length);
    }
}
