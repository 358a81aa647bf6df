package app.dispatch;

import java.util.Objects;

import app.channel.MultiHandler;
import cleanup.SourceCloser;
import common.Util;
import extract.ReadPosition;
import extract.SourceInput;
import loading.LoadTask;
import media.ParsingException;
import rtsp.RtspResponseHolder;
import source.ChannelException;
import source.SourceAccessException;
import source.SourceOpenException;
import source.SourceReadException;
import source.SourceResponseException;
import source.SourceTimeoutException;

/**
 * Loads one indexed session. load runs the read loop, while cancel and the volatile seek fields
 * are set from other threads.
 */
public final class SessionLoader implements LoadTask {
    public final int index;
    public final SessionConfig config;
    public final MultiHandler owner;
    public SourceInput input;
    public SessionReader reader;
    public volatile long positionUs;
    public volatile long pendingSeekUs;
    public volatile boolean cancelled;
    public final RtspResponseHolder bufferAllocator;
    public  final android.os.Handler handler;
    public final SessionFactory sessionFactory;
    public   Session session;

    public SessionLoader(int sessionIndex, SessionConfig config, MultiHandler owner, RtspResponseHolder bufferAllocator, SessionFactory sessionFactory) {
        this.index = sessionIndex;
        this.config = config;
        this.owner = owner;
        this.bufferAllocator = bufferAllocator;
        this.handler =  Util.createHandler(null);
        this.sessionFactory = sessionFactory;
        // marks that no seek is pending
        this.pendingSeekUs = -9223372036854775807L;
    }


    @Override
    public void load() throws ParsingException, ChannelException, SourceAccessException, SourceOpenException, SourceReadException, SourceResponseException, SourceTimeoutException {
        // A cancel that arrived before load began is cleared here, so it does not stop this run.
        if (this.cancelled) {
            this.cancelled = false;
        }

        try {
            // The session is created once and reused across load calls until it finishes.
            if (this.session == null) {
                Session created = this.sessionFactory.createSession(this.index);
                Objects.requireNonNull(created);
                this.session = created;
                android.os.Handler postHandler = this.handler;

                created = this.session;
                Objects.requireNonNull(this.session);
                // Passes the session id and session to the owner on the handler's thread.
                postHandler.post(new DispatchTask(this, created.getId(), this.session, 0));
                this.input = new SourceInput(Objects.requireNonNull(this.session),0L,-1L);
                this.reader = new SessionReader(this.config.format,this.index);
                this.reader.init(this.bufferAllocator);
            }

            while (!this.cancelled) {
                int flag;
                // A pending seek is applied before the next read and the marker is reset, so each
                // request is used once.
                if (this.pendingSeekUs != -9223372036854775807L )  {
                    SessionReader seekReader = this.reader;
                    seekReader.seek(this.positionUs, this.pendingSeekUs);
                    this.pendingSeekUs = -9223372036854775807L;
                }

                SessionReader activeReader = this.reader;
                SourceInput currentInput = this.input;
                ReadPosition position;
                position = new ReadPosition(0);
                flag = activeReader.read(currentInput,position );

                // A read result of -1 ends the loop, and any other value reads again.
                if ( -1 == flag) {
                       break;
                }
            }
            // Cleared so that a cancel which ended this run does not carry into the next load.
            this.cancelled = false;
        } finally {
            // An unfinished session stays open for the next load. A finished one is closed and
            // dropped, so the next load creates a new one.
            Session finishedSession = this.session;
            Objects.requireNonNull(this.session);
            if (finishedSession.isFinished()) {
                SourceCloser.close(this.session);
                this.session = null;
            }

        }

    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }


}
