// Stand-in for the library object whose e() TrainingAction modes 2 and 3 call (a merged library lambda; not served).
package dispatch;

public class C_2 {
    public void e() {
    }
}
