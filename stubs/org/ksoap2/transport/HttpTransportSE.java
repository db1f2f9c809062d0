/*
 * Stand-in for ksoap2-android's HttpTransportSE (no registry serves ksoap2), written from the
 * app's calls: POSTs the envelope's request to the service URL and reads the reply into it.
 * When the system property soap.server is set (for example http://127.0.0.1:8095), every call
 * goes to that address instead of the URL's scheme, host and port, keeping its path and query.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    /** When set, requestDump and responseDump keep the raw texts of the last call. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** timeout in milliseconds, for connecting and for reading. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        if (debug) requestDump = new String(request, StandardCharsets.UTF_8);

        URL target = new URL(url);
        String server = System.getProperty("soap.server");
        if (server != null) target = new URL(server + target.getFile());

        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setFixedLengthStreamingMode(request.length);
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
            byte[] reply = in == null ? new byte[0] : in.readAllBytes();
            if (in != null) in.close();
            if (debug) responseDump = new String(reply, StandardCharsets.UTF_8);
            if (status != 200) throw new HttpResponseException("HTTP request failed, HTTP status: " + status);
            envelope.parse(new ByteArrayInputStream(reply));
        } finally {
            connection.disconnect();
        }
    }
}
