/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope (no registry serves ksoap2), written
 * from the app's calls: writes bodyOut as a SOAP request and reads a reply into bodyIn. In the
 * reply the first element inside Body becomes a SoapObject of that name; each child element is a
 * property: one with child elements a nested SoapObject "anyType", an empty one a SoapObject
 * "anyType" without properties, a text one a SoapPrimitive.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Set by every call: parameters are written in the operation's namespace, as .NET services expect. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply body, or null when it has none. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    /** The request: bodyOut inside a SOAP 1.1 envelope. */
    public String toXml() {
        SoapObject op = (SoapObject) bodyOut;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV11).append("\"><v:Header /><v:Body>")
                .append('<').append(op.name).append(" xmlns=\"").append(escape(op.namespace)).append("\">");
        for (PropertyInfo property : op.properties) {
            b.append('<').append(property.name).append('>');
            if (property.value != null) b.append(escape(property.value.toString()));
            b.append("</").append(property.name).append('>');
        }
        return b.append("</").append(op.name).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads a reply envelope; bodyIn becomes its first element inside Body. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        bodyIn = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                if (parser.nextTag() == XmlPullParser.START_TAG) bodyIn = read(parser, true);
                return;
            }
        }
    }

    /** Reads the element the parser is on, up to its end tag. */
    private static Object read(XmlPullParser parser, boolean top) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        SoapObject object = new SoapObject(namespace, top ? parser.getName() : "anyType");
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, read(parser, false));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (top || object.getPropertyCount() > 0 || text.length() == 0) return object;
        return new SoapPrimitive(text.toString());
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
