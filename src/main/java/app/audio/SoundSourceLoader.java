package app.audio;

import async.DispatcherRegistry;
import async.ScopeLaunchers;
import async.TaskScope;

import base.FocusManagerBase;

import core.UnitValue;

import coroutines.SuspendContinuation;

import dispatch.BoundScope;
import dispatch.MainDispatcher;

import functions.TwoArgFunction;

import intrinsics.KotlinAssertions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import lambdas.SuspendBlock;

import scheduling.DefaultScheduler;

import source.UrlSource;

import streams.IoUtils;

import suspension.SuspendMarker;

/**
 * Resolves a UrlSource to a local file path, downloading remote sources first, then starts
 * SoundPoolLoader on the main dispatcher.
 */
public final class SoundSourceLoader extends SuspendBlock implements TwoArgFunction {
    public final UrlSource source;
    public final SoundPoolPlayer owner;
    public final SoundPoolPlayer listener;
    public final long timeoutMillis;

    public SoundSourceLoader(UrlSource urlSource, SoundPoolPlayer owner, SoundPoolPlayer listener, long timeoutMillis, SuspendContinuation continuation) {
        super(2, continuation);
        this.source = urlSource;
        this.owner = owner;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SoundSourceLoader) create((TaskScope) scope, (SuspendContinuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final SuspendContinuation create(Object value, SuspendContinuation continuation) {
        return new SoundSourceLoader(this.source, this.owner, this.listener, this.timeoutMillis, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        try {
            SuspendMarker marker = SuspendMarker.COROUTINE_SUSPENDED;
            FocusManagerBase.throwOnFailure(value);
            UrlSource urlSource = this.source;
            String path = urlSource.url;
            if (urlSource.isLocal) {
                if (path.startsWith("file://")) {
                    path = path.substring(7);
                    KotlinAssertions.checkNotNullExpressionValue(path, "substring(...)");
                }
            } else {
                // Remote sources are downloaded into a temporary file first
                URL url = URI.create(path).toURL();
                KotlinAssertions.checkNotNullExpressionValue(url, "toURL(...)");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                InputStream inputStream = url.openStream();
                try {
                    // Reads in 4096-byte chunks until read returns 0 or -1, so the whole download
                    // is held in memory before it is written.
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
                    try {
                        throw e;
                    } finally {
                        IoUtils.closeFinally(inputStream, e);
                    }
                }
                // Closes the stream on success; the catch above closes it on failure before
                // rethrowing.
                IoUtils.closeFinally(inputStream, null);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                KotlinAssertions.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
                // Each remote load creates a new temp file with an empty suffix, which is deleted
                // only when the JVM exits.
                File file = File.createTempFile("sound", "");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(byteArray);
                    // deleteOnExit is registered only after the write succeeds, so a failed write
                    // leaves the file in place.
                    file.deleteOnExit();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        IoUtils.closeFinally(fileOutputStream, e);
                    }
                }
                IoUtils.closeFinally(fileOutputStream, null);
                path = file.getAbsolutePath();
                KotlinAssertions.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
            }
            SoundPoolPlayer owner = this.owner;
            BoundScope scope = owner.scope;
            DefaultScheduler scheduler = DispatcherRegistry.DEFAULT;
            // Returns without waiting, since the load runs later on the main dispatcher in owner's
            // scope.
            ScopeLaunchers.launch(scope, MainDispatcher.INSTANCE, new SoundPoolLoader(owner, path, this.listener, this.source, this.timeoutMillis, null), 2);
            return UnitValue.INSTANCE;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
