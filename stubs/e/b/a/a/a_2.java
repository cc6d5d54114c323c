// Stand-in for the CSV library's container: the rows read.
package e.b.a.a;

import de.siegmar.fastcsv.reader.CsvContainer;
import de.siegmar.fastcsv.reader.CsvRow;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    /** The rows, header excluded. */
    public final List<c_2> b = new ArrayList<>();

    public a_2(CsvContainer container) {
        if (container != null) {
            for (CsvRow row : container.getRows()) {
                b.add(new c_2(row));
            }
        }
    }

    /** The number of rows. */
    public int a() {
        return b.size();
    }
}
