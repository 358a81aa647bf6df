// Stand-in for media3's BinarySearchSeeker.SeekTimestampConverter (protected in the library).
package Q0;

public interface h_2 {
    long f(long timeUs);
}
