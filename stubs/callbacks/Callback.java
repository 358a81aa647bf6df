// Stand-in for the library callback type ui.ItemCallback implements (origin unknown; no members are used).
package callbacks;

public interface Callback {
}
