// Stand-in for the mobile ads mediation adapter creator handed to the settings service.
package c.d.b.c.g.a;

public class za {
}
