// Stand-in for the library base class of app.ui's label views (origin unknown; no members are used).
package viewcompat;

public class ViewDelegate {
}
