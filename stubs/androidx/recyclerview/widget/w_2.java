// Stand-in for emoji2's EmojiCompat.Config (R8-renamed): b is its package-private metadata loader.
package androidx.recyclerview.widget;

public final class w_2 {
    public final Object b;

    public w_2(Object b) {
        this.b = b;
    }
}
