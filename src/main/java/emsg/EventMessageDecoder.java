package emsg;

import metadata.MetadataDecoderBase;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import bytes.ByteReader;
import decoder.MetadataBuffer;

public final class EventMessageDecoder extends MetadataDecoderBase {
	/**
	 * Reads two null-terminated strings, then two longs, in that order; a null string fails with
	 * NullPointerException, and all remaining bytes up to the limit become the message data,
	 * possibly empty.
	 */
	public static EventMessage readEventMessage(ByteReader reader) {
        return new EventMessage((String)Objects.requireNonNull(reader.readNullTerminatedString()), (String)Objects.requireNonNull(reader.readNullTerminatedString()), reader.readLong(), reader.readLong(), Arrays.copyOfRange(reader.data, reader.position, reader.limit));

	}

	@Override
	public final Metadata decode(MetadataBuffer inputBuffer, ByteBuffer buffer) {
		// Reads only up to the buffer's limit, and needs an array-backed buffer.
		return new Metadata(new Metadata.Entry[]{EventMessageDecoder.readEventMessage(new ByteReader(buffer.array(), buffer.limit()))});
	}
}
