/*
 * Part of the stand-in for the water board's servers (see BoardServer): not app code.
 * The consumer side: consumer look-ups and e-mail updates, the ledger, grievances, tanker
 * bookings, connection application status, SMS sending and the division officers.
 * It starts from consumers.txt beside it; what the app sends is kept in memory.
 */
package board;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ConsumerDesk {
    /** The fields of a ledger record, as GetLedgerTransactionsBasedOnCAN lists them. */
    private static final List<String> LEDGER = List.of("BalanceAmount", "BankName", "CAN", "ChargedQty", "ChequeDate",
            "ChequeNumber", "CollectionAgency", "Consumption", "CurrentReading", "FromMonth", "IsCreditTransaction",
            "MeterCategory", "MeterReadingDate", "MeterStatus", "NoOfMonths", "OtherCharges", "PaymentMode",
            "ReadingDate", "Remarks", "ServiceCharges", "SewCess", "ToMonth", "TransactionAmount", "TransactionDate",
            "TransactionNumber", "TransactionType", "WaterCess");
    /** The officer table's columns, in the order knowyourofficer writes them. */
    private static final List<String> OFFICERS = List.of("DIVISION", "OFFICE", "GM", "GMMOBILENO", "DGM", "DGMMOBILENO",
            "MANAGER", "MANAGERMOBILENO", "MR", "MRMOBILENO");
    private static final List<String> TANKER = List.of("CAN", "TokenNo", "PinNo", "ReceivedDate", "RequiredDate",
            "RectifiedDate", "TokenStatus", "VehicleNo", "Remarks");

    private final BoardServer server;
    private final SecureRandom random = new SecureRandom();
    /** Consumers by CAN: their record fields plus DIVISION. */
    private final Map<String, Map<String, String>> consumers = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> ledgers = new LinkedHashMap<>();
    private final List<Map<String, String>> reasons = new ArrayList<>();
    private final List<Map<String, String>> grievances = new ArrayList<>();
    private final List<Map<String, String>> tankers = new ArrayList<>();
    private final Map<String, String> applications = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> divisions = new LinkedHashMap<>();

    private ConsumerDesk(BoardServer server) {
        this.server = server;
    }

    static void register(BoardServer server) {
        ConsumerDesk desk = new ConsumerDesk(server);
        desk.load();
        server.operation("GetConsumerInfoByCANandMobileNo", desk::consumerInfo);
        server.operation("GetConsumerInformation", desk::consumerInfo);
        server.operation("UpdateEmailIDForConsumerInMobileApp", desk::updateEmail);
        server.operation("GetLedgerTransactionsBasedOnCAN", desk::ledger);
        server.operation("GetComplaintMaster", in -> desk.complaintMaster());
        server.operation("RegisterGrievanceInMobileApp", desk::registerGrievance);
        server.operation("GetGrievanceInfoByCAN", desk::grievancesOf);
        server.operation("GetConnectionApllicationStatus", desk::applicationStatus);
        server.operation("VerifyCANMobileNoForOTPTankerBookingInMobileApp", desk::tankerOtp);
        server.operation("RegisterTankerRequestInMobileApp", desk::registerTanker);
        server.operation("GetLatestTankerInfoByCAN", desk::latestTanker);
        server.operation("SENDTESTSMS", desk::sendSms);
        server.operation("knowyourofficer", desk::officers);
    }

    private void load() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                ConsumerDesk.class.getResourceAsStream("/board/consumers.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\\|", -1);
                if (f[0].equals("consumer")) {
                    consumers.put(f[1], fields(List.of("CAN", "MobileNo", "Name", "Address", "Category", "EmailID",
                            "PipeSize", "DIVISION"), f, 1));
                } else if (f[0].equals("ledger")) {
                    addLedger(f);
                } else if (f[0].equals("reason")) {
                    reasons.add(fields(List.of("ComplaintTypeCode", "ComplaintTypeName", "ComplaintReasonCode",
                            "ComplaintReasonName"), f, 1));
                } else if (f[0].equals("grievance")) {
                    grievances.add(grievance(f[1], f[2], f[3], f[4], f[5], f[6]));
                } else if (f[0].equals("tanker")) {
                    tankers.add(fields(TANKER, f, 1));
                } else if (f[0].equals("application")) {
                    applications.put(f[1], f[2]);
                } else if (f[0].equals("division")) {
                    divisions.put(f[1], fields(OFFICERS, f, 1));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read board/consumers.txt", e);
        }
    }

    /** The values from index from on, under the given names. */
    private static Map<String, String> fields(List<String> names, String[] values, int from) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < names.size(); i++) m.put(names.get(i), values[from + i]);
        return m;
    }

    /** ledger|CAN|type|FIELD=value|...: a demand's amount is the sum of its charges; the balance runs on. */
    private void addLedger(String[] f) {
        List<Map<String, String>> ledger = ledgers.computeIfAbsent(f[1], k -> new ArrayList<>());
        Map<String, String> t = new LinkedHashMap<>();
        for (String name : LEDGER) t.put(name, "");
        for (int i = 3; i < f.length; i++) {
            int eq = f[i].indexOf('=');
            t.put(f[i].substring(0, eq), f[i].substring(eq + 1));
        }
        t.put("CAN", f[1]);
        t.put("TransactionType", f[2]);
        boolean credit = f[2].equals("WaterBillCollection");
        t.put("IsCreditTransaction", String.valueOf(credit));
        if (!credit) {
            BigDecimal amount = BigDecimal.ZERO;
            for (String charge : List.of("WaterCess", "SewCess", "ServiceCharges", "OtherCharges")) {
                if (!t.get(charge).isEmpty()) amount = amount.add(new BigDecimal(t.get(charge)));
            }
            t.put("TransactionAmount", amount.setScale(2).toPlainString());
        }
        BigDecimal balance = new BigDecimal(balance(f[1]));
        BigDecimal amount = new BigDecimal(t.get("TransactionAmount"));
        t.put("BalanceAmount", (credit ? balance.subtract(amount) : balance.add(amount)).setScale(2).toPlainString());
        ledger.add(t);
    }

    /** The consumer's balance now: the newest ledger record's, or 0.00. */
    private String balance(String can) {
        List<Map<String, String>> ledger = ledgers.get(can);
        return ledger == null || ledger.isEmpty() ? "0.00" : ledger.get(ledger.size() - 1).get("BalanceAmount");
    }

    private static Map<String, String> grievance(String can, String number, String status, String reason,
                                                 String date, String remarks) {
        Map<String, String> g = new LinkedHashMap<>();
        g.put("CAN", can);
        g.put("ClosingRemarks", remarks);
        g.put("ComplStatus", status);
        g.put("ComplaintNumber", number);
        g.put("ComplaintReason", reason);
        g.put("RecievedDate", date);
        return g;
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    /** The consumer with this CAN and mobile number, or null. */
    private Map<String, String> consumer(String can, String mobile) {
        Map<String, String> c = consumers.get(can);
        return c != null && c.get("MobileNo").equals(mobile) ? c : null;
    }

    private String consumerInfo(Map<String, String> in) {
        Map<String, String> c = consumer(in.get("can"), in.get("mobileNo"));
        if (c == null) return "";
        Map<String, String> info = new LinkedHashMap<>(c);
        info.remove("DIVISION");
        info.put("OutstandingAmount", balance(c.get("CAN")));
        return BoardServer.record("ConsumerInfo", info);
    }

    private String updateEmail(Map<String, String> in) {
        Map<String, String> c = consumers.get(in.get("can"));
        if (c == null) return "0|No consumer found with this CAN";
        c.put("EmailID", in.get("newEmail"));
        return "1|Email ID updated successfully";
    }

    private String ledger(Map<String, String> in) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> t : ledgers.getOrDefault(in.get("can"), List.of())) {
            b.append(BoardServer.record("LedgerTransaction", t));
        }
        return b.toString();
    }

    private String complaintMaster() {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> reason : reasons) b.append(BoardServer.record("ComplaintMaster", reason));
        return b.toString();
    }

    /** Stores a Pending grievance under the next complaint number and replies "1|number". */
    private String registerGrievance(Map<String, String> in) {
        Map<String, String> c = consumers.get(in.get("can"));
        Map<String, String> reason = null;
        for (Map<String, String> r : reasons) {
            if (r.get("ComplaintReasonCode").equals(in.get("reasonCode"))) reason = r;
        }
        if (c == null || reason == null) return "0|Complaint not registered, check the CAN and the complaint reason";
        long last = 710000;
        for (Map<String, String> g : grievances) last = Math.max(last, Long.parseLong(g.get("ComplaintNumber")));
        String number = String.valueOf(last + 1);
        Map<String, String> g = grievance(c.get("CAN"), number, "Pending", reason.get("ComplaintReasonName"), now(), "");
        g.put("ComplaintDesc", in.get("ComplaintDesc"));
        grievances.add(g);
        return "1|" + number;
    }

    private String grievancesOf(Map<String, String> in) {
        StringBuilder b = new StringBuilder();
        for (Map<String, String> g : grievances) {
            if (!g.get("CAN").equals(in.get("can"))) continue;
            Map<String, String> listed = new LinkedHashMap<>(g);
            listed.remove("ComplaintDesc");
            listed.put("ContactNo", consumers.get(g.get("CAN")).get("MobileNo"));
            b.append(BoardServer.record("GrievanceInfo", listed));
        }
        return b.toString();
    }

    private String applicationStatus(Map<String, String> in) {
        String fileNo = in.get("fileNo").trim();
        String status = applications.get(fileNo);
        return BoardServer.text(status != null ? status : "No application found with file number " + fileNo);
    }

    /** For a known CAN and mobile pair: a new 4-digit OTP, sent by SMS and replied as "1:otp". */
    private String tankerOtp(Map<String, String> in) {
        Map<String, String> c = consumer(in.get("can"), in.get("mobileno"));
        if (c == null) return "The mobile number is not registered with this CAN";
        String otp = String.valueOf(1000 + random.nextInt(9000));
        server.sendSms(c.get("MobileNo"), "[#] " + otp + " is your OTP for tanker booking of CAN " + c.get("CAN") + ".");
        return "1:" + otp;
    }

    /** Books a tanker under the next token number unless one is still open; replies "result:PIN". */
    private String registerTanker(Map<String, String> in) {
        String can = in.get("can");
        if (!consumers.containsKey(can)) return "No consumer found with this CAN";
        long last = 5000;
        for (Map<String, String> t : tankers) {
            if (t.get("CAN").equals(can) && t.get("TokenStatus").equals("Pending")) {
                return "A tanker booking is already open for this CAN (token " + t.get("TokenNo") + ")";
            }
            last = Math.max(last, Long.parseLong(t.get("TokenNo")));
        }
        String pin = String.valueOf(1000 + random.nextInt(9000));
        Map<String, String> t = fields(TANKER, new String[]{can, String.valueOf(last + 1), pin, now(),
                in.get("requiredDateTime"), "", "Pending", "", ""}, 0);
        t.put("Capacity", in.get("capacity"));
        t.put("WithMotor", in.get("withMotor"));
        tankers.add(t);
        return "result:" + pin;
    }

    private String latestTanker(Map<String, String> in) {
        Map<String, String> latest = null;
        for (Map<String, String> t : tankers) {
            if (t.get("CAN").equals(in.get("can"))) latest = t;
        }
        if (latest == null) return "";
        Map<String, String> info = new LinkedHashMap<>(latest);
        info.remove("Capacity");
        info.remove("WithMotor");
        info.put("ContactNo", consumers.get(latest.get("CAN")).get("MobileNo"));
        return BoardServer.record("TankerInfo", info);
    }

    /** Sends the text (serialid) to the mobile number. */
    private String sendSms(Map<String, String> in) {
        server.sendSms(in.get("mobileno"), in.get("serialid"));
        return "Message sent to " + BoardServer.text(in.get("mobileno"));
    }

    /** The officers of the consumer's division: one Table row, columns in their table order. */
    private String officers(Map<String, String> in) {
        Map<String, String> c = consumers.get(in.get("can"));
        if (c == null) return "";
        StringBuilder b = new StringBuilder("<Table>");
        divisions.get(c.get("DIVISION")).forEach((k, v) ->
                b.append('<').append(k).append('>').append(BoardServer.text(v)).append("</").append(k).append('>'));
        return b.append("</Table>").toString();
    }
}
