/*
 * Stand-in for the water board's SOAP servers (ERP, SMS and officers, GHMC property tax, GHMC
 * grievances, rain water harvesting): not app code. A small HTTP server on this machine that
 * answers the operations the app calls from an in-memory store; the desks registered below do
 * the work of each operation. Point the app at it with the system property soap.server.
 */
package board;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class BoardServer {

    /** One operation: its request's parameters in, the inner XML of its Result element out. */
    public interface Operation {
        String reply(Map<String, String> in) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Operation> operations = new HashMap<>();
    /** The last SMS text sent to each mobile number. */
    private final Map<String, String> sms = new ConcurrentHashMap<>();

    private BoardServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        ConsumerDesk.register(this);
        NonConsumerDesk.register(this);
    }

    /** Starts the server on the given port (0: any free port). */
    public static BoardServer start(int port) throws Exception {
        BoardServer server = new BoardServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets how an operation answers; returns the one it replaces. */
    public Operation operation(String name, Operation operation) {
        return operations.put(name, operation);
    }

    public void sendSms(String mobile, String text) {
        sms.put(mobile, text);
    }

    /** The last SMS sent to this mobile number, or null. */
    public String smsFor(String mobile) {
        return sms.get(mobile);
    }

    /** Escapes a value for the XML text of a reply. */
    public static String text(String value) {
        if (value == null) return "";
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A record element: its fields in alphabetical order, as .NET writes them; null or "" is an empty element. */
    public static String record(String tag, Map<String, String> fields) {
        StringBuilder b = new StringBuilder("<").append(tag).append('>');
        new java.util.TreeMap<>(fields).forEach((k, v) -> {
            if (v == null || v.isEmpty()) b.append('<').append(k).append("/>");
            else b.append('<').append(k).append('>').append(text(v)).append("</").append(k).append('>');
        });
        return b.append("</").append(tag).append('>').toString();
    }

    private void handle(HttpExchange exchange) {
        int status = 200;
        String body;
        try {
            Element op = operationElement(exchange.getRequestBody());
            String name = op.getLocalName() != null ? op.getLocalName() : op.getNodeName();
            Operation operation = operations.get(name);
            if (operation == null) throw new IllegalArgumentException("Unknown operation " + name);
            Map<String, String> in = new LinkedHashMap<>();
            for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    String key = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
                    in.put(key, n.getTextContent());
                }
            }
            String result = operation.reply(in);
            body = "<" + name + "Response xmlns=\"http://tempuri.org/\">"
                    + (result == null || result.isEmpty() ? "<" + name + "Result/>"
                    : "<" + name + "Result>" + result + "</" + name + "Result>")
                    + "</" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + text(String.valueOf(e.getMessage()))
                    + "</faultstring></s:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + body + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
        try {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
        } finally {
            exchange.close();
        }
    }

    /** The first element inside the SOAP Body: the operation and its parameters. */
    private static Element operationElement(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(buffer.toByteArray())).getDocumentElement();
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof Element) return (Element) c;
                }
            }
        }
        throw new IllegalArgumentException("No SOAP body");
    }
}
