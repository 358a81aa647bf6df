/*
 * Decodes a metadata buffer into a Metadata holding exactly one EventMessage. The buffer must be
 * array-backed, with its data starting at index 0 of the array and ending at buffer.limit().
 */
package emsg;

import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

public final class EventMessageDecoder extends SimpleMetadataDecoder {
	public static EventMessage readEventMessage(ParsableByteArray reader) {
        // Fields are read in order: two null-terminated strings (scheme id, value), two longs
        // (duration, id), then every remaining byte up to the limit as the message data. A string
        // that cannot be read makes requireNonNull throw.
        return new EventMessage(Objects.requireNonNull(reader.readNullTerminatedString()), Objects.requireNonNull(reader.readNullTerminatedString()), reader.readLong(), reader.readLong(), Arrays.copyOfRange(reader.getData(), reader.getPosition(), reader.limit()));

	}

	@Override
	public final Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
		return new Metadata(new Metadata.Entry[]{EventMessageDecoder.readEventMessage(new ParsableByteArray(buffer.array(), buffer.limit()))});
	}
}
