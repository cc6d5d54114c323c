// Stand-in for the CSV library's writer: hands on to FastCSV's CsvWriter.
package e.b.a.b;

import de.siegmar.fastcsv.writer.CsvWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class a_2 {

    /** Writes the rows and flushes; the writer stays open. Fields with \r or \n are quoted. */
    public void a(Writer writer, List<String[]> rows) throws IOException {
        new CsvWriter().write(writer, rows);
    }
}
