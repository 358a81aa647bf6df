package app.audio;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import source.UrlSource;

public final class SoundSourceLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UrlSource source;
    public final SoundPoolPlayer owner;
    public final SoundPoolPlayer listener;
    public final long timeoutMillis;

    public SoundSourceLoader(UrlSource urlSource, SoundPoolPlayer owner, SoundPoolPlayer listener, long timeoutMillis, Continuation continuation) {
        super(2, continuation);
        this.source = urlSource;
        this.owner = owner;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SoundSourceLoader) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SoundSourceLoader(this.source, this.owner, this.listener, this.timeoutMillis, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        try {
            // Rethrows if the coroutine was resumed with a failure, before any work starts.
            ResultKt.throwOnFailure(value);
            UrlSource urlSource = this.source;
            String path = urlSource.url;
            if (urlSource.isLocal) {
                if (path.startsWith("file://")) {
                    path = path.substring(7);
                    Intrinsics.checkNotNullExpressionValue(path, "substring(...)");
                }
            } else {
                // Remote sources are downloaded into a temporary file first
                URL url = URI.create(path).toURL();
                Intrinsics.checkNotNullExpressionValue(url, "toURL(...)");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                InputStream inputStream = url.openStream();
                try {
                    // Copies in 4096-byte chunks; a read result of 0 or less (end of stream gives
                    // -1) becomes null and ends the loop, so a 10000-byte body takes three writes
                    // of 4096, 4096 and 1808 bytes.
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = inputStream.read(buffer);
                        Integer count = read;
                        if (read <= 0) {
                            count = null;
                        }
                        if (count == null) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, count.intValue());
                    }
                } catch (Throwable e) {
                    // On failure, the stream is closed with the exception passed along, so any
                    // close error is attached to it, and then the original exception is thrown.
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(inputStream, e);
                    }
                }
                // On the normal path, the stream is closed only after the whole body has been
                // read.
                CloseableKt.closeFinally(inputStream, null);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                // The temporary file has the prefix sound and no suffix; deleteOnExit removes it
                // only when the JVM exits, so each remote load leaves a file on disk until then.
                File file = File.createTempFile("sound", "");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(byteArray);
                    file.deleteOnExit();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CloseableKt.closeFinally(fileOutputStream, e);
                    }
                }
                CloseableKt.closeFinally(fileOutputStream, null);
                path = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
            }
            SoundPoolPlayer owner = this.owner;
            // Loading continues on the main dispatcher with the resolved path; this coroutine
            // returns right after launching and does not wait for the load.
            BuildersKt.launch(owner.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SoundPoolLoader(owner, path, this.listener, this.source, this.timeoutMillis, null));
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            // Any throwable, checked ones included, is rethrown unchanged through the generic
            // helper below.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
