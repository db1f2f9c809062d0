/*
 * Part of the stand-in for the water board's servers (see BoardServer): not app code.
 * The non-consumer side: complaints by mobile number, meter fixation requests, GHMC property tax
 * (circles, property look-up), GHMC grievances (JSON in, JSON or text out) and rain water pits.
 * It starts from nonconsumer.txt beside it; what the app sends is kept in memory.
 */
package board;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class NonConsumerDesk {
    /** The complaint fields GetNonConsumerGrievanceInfoByMobileNo lists. */
    private static final List<String> LISTED = List.of("CAN", "ClosingRemarks", "ComplStatus", "ComplaintNumber",
            "ComplaintReason", "ContactNo", "RecievedDate");
    private final List<Map<String, String>> circles = new ArrayList<>();
    /** Property records by "ULB_CODE|assessment number". */
    private final Map<String, Map<String, String>> properties = new LinkedHashMap<>();
    private final List<Map<String, String>> complaints = new ArrayList<>();
    private final List<String> organisations = new ArrayList<>();
    private final List<Map<String, String>> meterRequests = new ArrayList<>();
    private final List<Map<String, String>> pits = new ArrayList<>();
    /** GHMC complaints by id, each the registration's JSON plus its id and date. */
    private final Map<String, JsonObject> ghmcComplaints = new LinkedHashMap<>();

    static void register(BoardServer server) {
        NonConsumerDesk desk = new NonConsumerDesk();
        desk.load();
        server.operation("GetNonConsumerGrievanceInfoByMobileNo", desk::complaintsOf);
        server.operation("RegisterNonConsumerGrievanceInMobileApp", desk::registerComplaint);
        server.operation("RegisterMeterFixationRequestInMobileApp", desk::registerMeterRequest);
        server.operation("Circles", in -> desk.circles());
        server.operation("GetPtn", desk::property);
        server.operation("Grievance_Historys", desk::ghmcHistory);
        server.operation("Grievance_Registration", desk::ghmcRegister);
        server.operation("OrganisationType", in -> desk.organisationTypes());
        server.operation("SaveRWHDetails", desk::savePit);
    }

    private void load() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                NonConsumerDesk.class.getResourceAsStream("/board/nonconsumer.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                if (f[0].equals("circle")) {
                    Map<String, String> circle = new LinkedHashMap<>();
                    circle.put("CIRCLE_NAME", f[1]);
                    circle.put("ULB_CODE", f[2]);
                    circles.add(circle);
                } else if (f[0].equals("property")) {
                    Map<String, String> property = new LinkedHashMap<>();
                    property.put("PTIN", f[2]);
                    for (int i = 3; i < f.length; i++) {
                        int eq = f[i].indexOf('=');
                        property.put(f[i].substring(0, eq), f[i].substring(eq + 1));
                    }
                    properties.put(f[1] + "|" + f[2], property);
                } else if (f[0].equals("complaint")) {
                    complaints.add(complaint(f[1], f[2], f[3], f[4], f[5], f[6]));
                } else if (f[0].equals("organisation")) {
                    organisations.add(f[1]);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read board/nonconsumer.txt", e);
        }
    }

    private static Map<String, String> complaint(String mobile, String number, String status, String reason,
                                                 String date, String remarks) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("CAN", "");
        c.put("ClosingRemarks", remarks);
        c.put("ComplStatus", status);
        c.put("ComplaintNumber", number);
        c.put("ComplaintReason", reason);
        c.put("ContactNo", mobile);
        c.put("RecievedDate", date);
        return c;
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    private String complaintsOf(Map<String, String> in) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> c : complaints) {
            if (!Objects.equals(c.get("ContactNo"), in.get("mobileNo"))) continue;
            Map<String, String> listed = new LinkedHashMap<>(c);
            listed.keySet().retainAll(LISTED);
            b.append(BoardServer.record("GrievanceInfo", listed));
        }
        return b.toString();
    }

    private String registerComplaint(Map<String, String> in) {
        long last = 810000;
        for (Map<String, String> c : complaints) last = Math.max(last, Long.parseLong(c.get("ComplaintNumber")));
        String number = String.valueOf(last + 1);
        Map<String, String> c = complaint(in.get("mobileNo"), number, "Pending", in.get("complaintType"), now(), "");
        c.put("Name", in.get("name"));
        c.put("Address", in.get("address"));
        c.put("ComplaintDesc", in.get("ComplaintDesc"));
        complaints.add(c);
        return "1|" + number;
    }

    private String registerMeterRequest(Map<String, String> in) {
        String number = "MF" + (1001 + meterRequests.size());
        Map<String, String> request = new LinkedHashMap<>(in);
        request.put("RequestNumber", number);
        meterRequests.add(request);
        return "1|" + number;
    }

    private String circles() {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> circle : circles) b.append(BoardServer.record("Table", circle));
        return b.toString();
    }

    /** The property's tax record, or an empty result when that circle has no such number. */
    private String property(Map<String, String> in) {
        Map<String, String> property = properties.get(in.get("ULBOBJID") + "|" + in.get("ASMTNO"));
        return property == null ? "" : BoardServer.record("Table", property);
    }

    private static JsonObject data(Map<String, String> in) {
        return JsonParser.parseString(in.get("json")).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static String field(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * Action_type "1": "count,id|id|...|" for StrPhone (every id followed by '|').
     * Action_type "2": {"data":[the complaint StrComplaint_Id]} or {"data":[]}.
     */
    private String ghmcHistory(Map<String, String> in) {
        JsonObject req = data(in);
        String action = field(req, "Action_type");
        if (action.equals("1")) {
            StringBuilder ids = new StringBuilder();
            int count = 0;
            for (JsonObject c : ghmcComplaints.values()) {
                if (field(c, "StrPhone").equals(field(req, "StrPhone"))) {
                    ids.append(field(c, "StrComplaint_Id")).append('|');
                    count++;
                }
            }
            return count + "," + ids;
        }
        if (action.equals("2")) {
            JsonArray found = new JsonArray();
            JsonObject c = ghmcComplaints.get(field(req, "StrComplaint_Id"));
            if (c != null) found.add(c);
            JsonObject reply = new JsonObject();
            reply.add("data", found);
            return BoardServer.text(reply.toString());
        }
        throw new IllegalArgumentException("Unknown Action_type " + action);
    }

    /** Stores the complaint as sent, with its new id and date; replies {"data":[{"StrComplaint_Id":"id"}]}. */
    private String ghmcRegister(Map<String, String> in) {
        JsonObject c = data(in).deepCopy();
        String id = String.valueOf(5001 + ghmcComplaints.size());
        c.addProperty("StrComplaint_Id", id);
        c.addProperty("StrDate", now());
        ghmcComplaints.put(id, c);
        JsonObject created = new JsonObject();
        created.addProperty("StrComplaint_Id", id);
        JsonArray list = new JsonArray();
        list.add(created);
        JsonObject reply = new JsonObject();
        reply.add("data", list);
        return BoardServer.text(reply.toString());
    }

    private String organisationTypes() {
        StringBuilder b = new StringBuilder();
        for (String type : organisations) b.append("<string>").append(BoardServer.text(type)).append("</string>");
        return b.toString();
    }

    /** Stores the pit's details and photo; replies its reference number, e.g. RWH1001. */
    private String savePit(Map<String, String> in) {
        String reference = "RWH" + (1001 + pits.size());
        Map<String, String> pit = new LinkedHashMap<>(in);
        pit.put("ReferenceNo", reference);
        pits.add(pit);
        return reference;
    }
}
