// Stand-in for media3-exoplayer-rtsp's SessionDescriptionParser: splits an SDP body into its "<type>=<value>" lines.
package app.dispatch;

import androidx.media3.common.ParserException;

import com.google.common.collect.ImmutableListMultimap;

public final class SessionDescriptionParser {
    /** Values by their one-letter type, in body order; a line without "x=" fails. */
    public static Object parse(String body) throws ParserException {
        ImmutableListMultimap.Builder<String, String> lines = ImmutableListMultimap.builder();
        for (String line : body.split("\r?\n")) {
            if (line.isEmpty()) {
                continue;
            }
            if (line.length() < 2 || line.charAt(1) != '=') {
                throw ParserException.createForMalformedManifest("Malformed SDP line: " + line, null);
            }
            // Yields raw values only: unlike media3, no SessionDescription with media sections and
            // attributes is built.
            lines.put(line.substring(0, 1), line.substring(2));
        }
        return lines.build();
    }

    private SessionDescriptionParser() {
    }
}
