// Stand-in for the CSV library's row: fields by header name.
package e.b.a.a;

import de.siegmar.fastcsv.reader.CsvRow;

public class c_2 {

    private final CsvRow row;

    public c_2(CsvRow row) {
        this.row = row;
    }

    /** The field under the header name, or null when the row has no such column. */
    public String a(String name) {
        return row.getField(name);
    }
}
