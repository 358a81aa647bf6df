package app.dispatch;

import java.io.IOException;

/**
 * Creates the session for an index. SessionLoader rejects a null result.
 */
public interface SessionFactory {
    Session createSession(int index) throws IOException;
}
