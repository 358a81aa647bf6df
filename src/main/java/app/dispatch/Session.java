package app.dispatch;

import androidx.media3.datasource.DataSource;

/**
 * Readable source with an id and an index. SessionLoader closes it once isFinished returns true.
 */
public interface Session extends DataSource {
    public SessionSource getSource();
    String getId();
    int getIndex();
    boolean isFinished();
}
