// Stand-in for the mobile ads listener base class the app's adapter listener extends.
package c.d.b.c.a.e0;

public abstract class a_2 {

    /** Called when the ad's metadata changes; nothing by default. */
    public void H() {
    }
}
