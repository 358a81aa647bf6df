// Stand-in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: the context it loads the default emoji font for.
package app.channel;

import android.content.Context;

public final class FontLoadTask {
    public final Context context;

    public FontLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }
}
