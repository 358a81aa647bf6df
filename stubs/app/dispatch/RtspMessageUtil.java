// Stand-in for media3-exoplayer-rtsp's RtspMessageUtil (RTSP is not served): message line patterns, method names and header parsers.
package app.dispatch;

import android.net.Uri;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RtspMessageUtil {
    public static final Pattern STATUS_LINE_PATTERN = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    public static final Pattern REQUEST_LINE_PATTERN = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");
    public static final String LINE_SEPARATOR = "\r\n";

    private static final Pattern SESSION_HEADER_PATTERN = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");
    private static final Pattern BASIC_AUTH_PATTERN = Pattern.compile("Basic realm=\"([^\"\\x00-\\x08\\x0A-\\x1f\\x7f]+)\"");
    private static final Pattern DIGEST_AUTH_PATTERN = Pattern.compile(
            "Digest realm=\"([^\"\\x00-\\x08\\x0A-\\x1f\\x7f]+)\",\\s?(?:domain=\"(.+)\",\\s?)?nonce=\"([^\"\\x00-\\x08\\x0A-\\x1f\\x7f]+)\"(?:,\\s?opaque=\"([^\"\\x00-\\x08\\x0A-\\x1f\\x7f]+)\")?");

    // Method ids as media3's RtspRequest numbers them, 1 to 12.
    private static final String[] METHODS = {"ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY",
            "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"};

    /** Scheme 1 is Basic, 2 is Digest. */
    public static final class AuthenticationInfo {
        public final int scheme;
        public final String realm;
        public final String nonce;
        public final String opaque;

        public AuthenticationInfo(int scheme, String realm, String nonce, String opaque) {
            this.scheme = scheme;
            this.realm = realm;
            this.nonce = nonce;
            this.opaque = opaque;
        }
    }

    public static final class SessionHeader {
        public final String sessionId;
        public final long timeoutMs;

        public SessionHeader(String sessionId, long timeoutMs) {
            this.sessionId = sessionId;
            this.timeoutMs = timeoutMs;
        }
    }

    public static String toMethodString(int method) {
        if (method < 1 || method > METHODS.length) {
            throw new IllegalStateException();
        }
        return METHODS[method - 1];
    }

    public static int parseMethod(String method) {
        for (int i = 0; i < METHODS.length; i++) {
            if (METHODS[i].equals(method)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException();
    }

    public static Uri removeUserInfo(Uri uri) {
        if (uri.getUserInfo() == null) {
            return uri;
        }
        String authority = Assertions.checkNotNull(uri.getAuthority());
        Assertions.checkArgument(authority.contains("@"));
        return uri.buildUpon().encodedAuthority(Util.split(authority, "@")[1]).build();
    }

    /** Returns {user, password} from "user:password@", or null when the URI has none. */
    public static String[] parseUserInfo(Uri uri) {
        String userInfo = uri.getUserInfo();
        if (userInfo == null || !userInfo.contains(":")) {
            return null;
        }
        // This stub hands back the user and password as a two-element array, whereas media3
        // returns them wrapped in an RtspAuthUserInfo object.
        return Util.splitAtFirst(userInfo, ":");
    }

    public static AuthenticationInfo parseAuthenticationHeader(String header) throws ParserException {
        Matcher matcher = DIGEST_AUTH_PATTERN.matcher(header);
        if (matcher.find()) {
            String opaque = matcher.group(4);
            return new AuthenticationInfo(2, matcher.group(1), matcher.group(3), opaque == null ? "" : opaque);
        }
        matcher = BASIC_AUTH_PATTERN.matcher(header);
        if (matcher.matches()) {
            return new AuthenticationInfo(1, matcher.group(1), "", "");
        }
        throw ParserException.createForMalformedManifest("Invalid WWW-Authenticate header " + header, null);
    }

    public static ImmutableList<Integer> parsePublicHeader(String header) {
        if (header == null) {
            return ImmutableList.of();
        }
        ImmutableList.Builder<Integer> methods = ImmutableList.builder();
        for (String method : Util.split(header, ",\\s?")) {
            methods.add(parseMethod(method));
        }
        return methods.build();
    }

    /** "id;timeout=30" gives the id and 30 000 ms; without a timeout it is 60 000 ms. */
    public static SessionHeader parseSessionHeader(String header) throws ParserException {
        Matcher matcher = SESSION_HEADER_PATTERN.matcher(header);
        if (!matcher.matches()) {
            throw ParserException.createForMalformedManifest(header, null);
        }
        String timeout = matcher.group(2);
        // A timeout too large for an int makes Integer.parseInt throw NumberFormatException here,
        // whereas media3 catches that and throws a ParserException for the header instead.
        return new SessionHeader(matcher.group(1), timeout == null ? 60_000 : Integer.parseInt(timeout) * 1000L);
    }

    private RtspMessageUtil() {
    }
}
