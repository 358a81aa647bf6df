// Stand-in for media3-exoplayer-rtsp's RtspSessionTiming: the NPT range of a session in milliseconds.
package app.dispatch;

import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.Assertions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SessionTiming {
    private static final Pattern NPT_RANGE = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");
    public static final SessionTiming DEFAULT = new SessionTiming(0, C.TIME_UNSET);

    public final long startTimeMs;
    public final long stopTimeMs;

    public SessionTiming(long startTimeMs, long stopTimeMs) {
        this.startTimeMs = startTimeMs;
        this.stopTimeMs = stopTimeMs;
    }

    /** "npt=1.5-10" gives 1500 to 10000; "now" starts a live session at 0; no end is C.TIME_UNSET. */
    public static SessionTiming parse(String range) throws ParserException {
        Matcher matcher = NPT_RANGE.matcher(range);
        Assertions.checkArgument(matcher.matches(), range);
        String start = matcher.group(1);
        long startTimeMs = start.equals("now") ? 0 : (long) (Float.parseFloat(start) * 1000);
        String stop = matcher.group(2);
        long stopTimeMs = C.TIME_UNSET;
        if (stop != null) {
            try {
                stopTimeMs = (long) (Float.parseFloat(stop) * 1000);
            } catch (NumberFormatException e) {
                throw ParserException.createForMalformedManifest(stop, e);
            }
            Assertions.checkArgument(stopTimeMs >= startTimeMs, range);
        }
        return new SessionTiming(startTimeMs, stopTimeMs);
    }
}
