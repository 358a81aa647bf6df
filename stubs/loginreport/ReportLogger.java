// Stand-in for the NetEase quick-login SDK's error-report logger: keeps the records and hands them on
// to the uploaded list on upload, as no report server is reachable here.
package loginreport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ReportLogger {
    public final List<List<Object>> records = new ArrayList<>();
    public final List<List<Object>> uploaded = new ArrayList<>();

    public synchronized void record(String kind, String errorType, String api, int code, String message, String extra1, String extra2) {
        records.add(Arrays.asList(kind, errorType, api, code, message, extra1, extra2));
    }

    public synchronized void upload() {
        uploaded.addAll(records);
        records.clear();
    }
}
