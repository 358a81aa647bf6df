// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader: its lock and loading executor.
// Fetching the font from a provider is not part of the stand-in, so a load reports that failure on the executor.
package emoji;

import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.Executor;

public final class FontMetadataLoader implements EmojiCompat.MetadataRepoLoader {
    public final Object lock = new Object();
    public Executor executor;

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        synchronized (lock) {
            executor.execute(() -> callback.onFailed(new UnsupportedOperationException("font fetch is not available")));
        }
    }
}
