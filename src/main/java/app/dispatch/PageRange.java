/*
 * Parses a page message of the form number, space, name/count with an optional /revision into an
 * immutable value. Two such values are equal only when all four fields match.
 */
package app.dispatch;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.Assertions;

public final class PageRange {
    public final int pageNumber;
    public final String name;
    public final int pageCount;
    public final int revision;

    public PageRange(int pageNumber, int pageCount, int revision, String name) {
        this.pageNumber = pageNumber;
        this.name = name;
        this.pageCount = pageCount;
        this.revision = revision;
    }

    /**
     * For example, 3 intro/10/2 gives pageNumber 3, name intro, pageCount 10 and revision 2, while
     * 3 intro/10 gives revision -1. Non-numeric numbers throw ParserException. A message with no
     * space or no slash fails checkArgument with IllegalArgumentException.
     */
    public static PageRange parse(String message) throws ParserException {
        String[] parts = message.split(" ", 2);
        Assertions.checkArgument(parts.length == 2);
        String pageText = parts[0];

        int pageNumber;
        try {
            pageNumber = Integer.parseInt(pageText);

        } catch (NumberFormatException e) {
           throw ParserException.createForMalformedManifest(pageText, e);
        }
        // The -1 limit keeps trailing empty fields, so intro/10/ yields an empty revision that
        // fails parsing instead of being dropped. With four or more fields the revision is not
        // read and stays -1.
        String[] fields = parts[1].trim().split("/", -1);
        Assertions.checkArgument(fields.length >= 2);
        String countText = fields[1];

        int pageCount;
        try {
            pageCount = Integer.parseInt(countText);
        } catch (NumberFormatException e) {
            throw ParserException.createForMalformedManifest(countText, e);
        }

        // -1 when the optional third field is absent
        int revision = -1;
        if (fields.length == 3) {
            String revisionText = fields[2];

            try {
                revision = Integer.parseInt(revisionText);
            } catch (NumberFormatException e) {
                throw ParserException.createForMalformedManifest(revisionText, e);
            }
        }
        return new PageRange(pageNumber, pageCount,revision, fields[0]);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null ) {
            return  false;
        }
        Class<?> otherClass = o.getClass();

        if (PageRange.class != otherClass) {
            return false;
        }
        PageRange range = (PageRange) o;
        // name is compared with equals, so it must be non-null; parse always supplies a non-null
        // name.
        boolean res= pageNumber != range.pageNumber || !name.equals(range.name)  || pageCount != range.pageCount || revision != range.revision;
        if (res) {
            return  false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the same four fields as equals, in the same order, using the multiplier 31.
        int result = (217 + this.pageNumber) * 31;
        return ((result + this.name.hashCode()) * 31 + this.pageCount) * 31 + this.revision;
    }
}
