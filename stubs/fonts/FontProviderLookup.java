// Stand-in for emoji2's DefaultEmojiCompatConfig lookup: the config for the system's emoji font provider, null when there is none.
package fonts;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.recyclerview.widget.w_2;

import emoji.FontMetadataLoader;

public final class FontProviderLookup {
    public static w_2 find(Context context) {
        // The served library looks for an installed provider of emoji fonts.
        if (DefaultEmojiCompatConfig.create(context) == null) {
            return null;
        }
        return new w_2(new FontMetadataLoader());
    }
}
