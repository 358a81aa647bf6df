// Stand-in for the NetEase quick-login SDK's holder of its error-report logger.
package loginreport;

public final class LogHolder {
    public static final ReportLogger logger = new ReportLogger();
}
