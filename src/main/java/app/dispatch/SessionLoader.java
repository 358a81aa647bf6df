/*
 * Loads one indexed session on the loader's thread. It creates the session once through the
 * factory and posts its registration back to the thread that built the loader. It then feeds the
 * session's data through a SessionReader until end of input or cancellation. Seeks are applied
 * between reads, and the session is closed and dropped only once it reports that it has finished.
 */
package app.dispatch;

import java.io.IOException;
import java.util.Objects;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;

import app.channel.MultiHandler;

public final class SessionLoader implements Loader.Loadable {
    public final int index;
    public final SessionConfig config;
    public final MultiHandler owner;
    public DefaultExtractorInput input;
    public SessionReader reader;
    /**
     * These fields are volatile so that the load loop sees seek and cancel requests set from other
     * threads on its next pass.
     */
    public volatile long positionUs;
    public volatile long pendingSeekUs;
    public volatile boolean cancelled;
    public final ExtractorOutput bufferAllocator;
    public  final android.os.Handler handler;
    public final SessionFactory sessionFactory;
    public   Session session;

    public SessionLoader(int sessionIndex, SessionConfig config, MultiHandler owner, ExtractorOutput bufferAllocator, SessionFactory sessionFactory) {
        this.index = sessionIndex;
        this.config = config;
        this.owner = owner;
        this.bufferAllocator = bufferAllocator;
        // Bound to the looper of the constructing thread, so the kind-0 DispatchTask posted in
        // load runs there rather than on the loading thread.
        this.handler =  Util.createHandlerForCurrentLooper();
        this.sessionFactory = sessionFactory;
        // marks that no seek is pending
        this.pendingSeekUs = C.TIME_UNSET;
    }


    @Override
    public void load() throws IOException {
        // A cancel set before this load starts is cleared, so only cancelLoad calls made during
        // the load end the loop.
        if (this.cancelled) {
            this.cancelled = false;
        }

        try {
            // A session left unfinished by an earlier load is reused, and no new registration is
            // posted for it.
            if (this.session == null) {
                Session created = this.sessionFactory.createSession(this.index);
                Objects.requireNonNull(created);
                this.session = created;
                android.os.Handler postHandler = this.handler;

                created = this.session;
                Objects.requireNonNull(this.session);
                postHandler.post(new DispatchTask(this, created.getId(), this.session, 0));
                // Reads from position 0 with unknown length (-1).
                this.input = new DefaultExtractorInput(Objects.requireNonNull(this.session),0L,-1L);
                this.reader = new SessionReader(this.config.format,this.index);
                this.reader.init(this.bufferAllocator);
            }

            while (!this.cancelled) {
                int flag;
                // A pending seek is applied once, before the next read, and then reset to
                // TIME_UNSET.
                if (this.pendingSeekUs != C.TIME_UNSET) {
                    SessionReader seekReader = this.reader;
                    seekReader.seek(this.positionUs, this.pendingSeekUs);
                    this.pendingSeekUs = C.TIME_UNSET;
                }

                SessionReader activeReader = this.reader;
                DefaultExtractorInput currentInput = this.input;
                PositionHolder position;
                position = new PositionHolder();
                flag = activeReader.read(currentInput,position );

                // cancelLoad takes effect only between reads, so a read already in progress
                // completes first.
                if (flag == Extractor.RESULT_END_OF_INPUT) {
                       break;
                }
            }
            this.cancelled = false;
        } finally {
            // Runs even when reading throws. An unfinished session stays open for the next load.
            Session finishedSession = this.session;
            if (finishedSession != null && finishedSession.isFinished()) {
                DataSourceUtil.closeQuietly(this.session);
                this.session = null;
            }

        }

    }

    @Override
    public void cancelLoad() {
        this.cancelled = true;
    }


}
