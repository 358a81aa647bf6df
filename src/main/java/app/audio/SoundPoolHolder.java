/*
 * Bundles one SoundPool with two maps kept beside it, streamMap and urlMap. Both maps are
 * synchronized wrappers over a LinkedHashMap, so single calls from several threads are serialized
 * and iteration follows insertion order. Iterating still requires holding the map's own lock.
 */
package app.audio;

import android.media.SoundPool;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SoundPoolHolder {

    public final SoundPool soundPool;

    public final Map streamMap;

    public final Map urlMap;

    public SoundPoolHolder(SoundPool soundPool) {
        this.soundPool = soundPool;
        Map streamMap = Collections.synchronizedMap(new LinkedHashMap<>());
        Intrinsics.checkNotNullExpressionValue(streamMap, "synchronizedMap(...)");
        this.streamMap = streamMap;
        Map urlMap = Collections.synchronizedMap(new LinkedHashMap<>());
        Intrinsics.checkNotNullExpressionValue(urlMap, "synchronizedMap(...)");
        this.urlMap = urlMap;
    }
}
