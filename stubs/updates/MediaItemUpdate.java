// Stand-in for a media3 internal holder whose value is a renderer's session (library internals).
package updates;

public final class MediaItemUpdate {
    public final Object value;

    public MediaItemUpdate(Object value) {
        this.value = value;
    }
}
