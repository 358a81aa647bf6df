// Stand-in for the record Flutter plugin's encoder: writes the PCM it is given to its output.
package encoder;

import java.io.IOException;
import java.io.OutputStream;

public final class AudioEncoder {
    public final OutputStream output;

    public AudioEncoder(OutputStream output) {
        this.output = output;
    }

    // Nothing to set up: the output is already open.
    public void start() {
    }

    public void encode(byte[] pcm) throws IOException {
        output.write(pcm);
    }
}
