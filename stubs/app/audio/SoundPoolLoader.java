// Stand-in for the audioplayers plugin's load coroutine (the plugin is not served): loads the file
// into the owner's sound pool and files the listener under the new sound id.
package app.audio;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import source.UrlSource;

public class SoundPoolLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundPoolPlayer owner;
    public final String path;
    public final SoundPoolPlayer listener;
    public final UrlSource source;
    public final long startMillis;

    public SoundPoolLoader(SoundPoolPlayer owner, String path, SoundPoolPlayer listener, UrlSource source, long startMillis, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.path = path;
        this.listener = listener;
        this.source = source;
        this.startMillis = startMillis;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((SoundPoolLoader) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        return new SoundPoolLoader(owner, path, listener, source, startMillis, continuation);
    }

    @Override
    public Object invokeSuspend(Object value) {
        // This stub never reads source or startMillis, whereas the plugin's loader logs how long
        // the load took, measured from the start time.
        int soundId = owner.holder.soundPool.load(path, 1);
        owner.holder.streamMap.put(soundId, listener);
        owner.soundId = soundId;
        return Unit.INSTANCE;
    }
}
