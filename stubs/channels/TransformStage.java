// Stand-in for a kotlinx-coroutines transform stage (internal): only its type is used.
package channels;

public class TransformStage {
}
