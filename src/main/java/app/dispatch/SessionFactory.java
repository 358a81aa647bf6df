package app.dispatch;

import source.ChannelException;

/**
 * Creates the session for an index. SessionLoader rejects a null result.
 */
public interface SessionFactory {
    Session createSession(int index) throws ChannelException;
}
