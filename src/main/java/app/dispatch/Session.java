package app.dispatch;

import source.ReadableSource;

/**
 * Readable source with an id and an index. SessionLoader closes it once isFinished returns true.
 */
public interface Session extends ReadableSource {
    public SessionSource getSource();
    String getId();
    int getIndex();
    boolean isFinished();
}
