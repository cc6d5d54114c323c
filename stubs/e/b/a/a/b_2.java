// Stand-in for the CSV library's reader: hands on to FastCSV's CsvReader.
package e.b.a.a;

import de.siegmar.fastcsv.reader.CsvReader;

import java.io.IOException;
import java.io.Reader;

public class b_2 {

    /** Whether the first row is a header naming the columns. */
    public boolean a;

    /** Reads every row. Field values are kept as written (a trailing \r inside quotes stays). */
    public a_2 a(Reader reader) throws IOException {
        CsvReader csvReader = new CsvReader();
        csvReader.setContainsHeader(a);
        return new a_2(csvReader.read(reader));
    }
}
