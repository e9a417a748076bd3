/*
 * FileFilter that accepts files last modified strictly before the cutoff, in File.lastModified
 * epoch milliseconds; a missing file reports 0 and is accepted.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class OlderThanFilter implements FileFilter {
    private final long cutoff;

    public OlderThanFilter(long cutoff) {
        this.cutoff = cutoff;
    }

    @Override
    public boolean accept(File file) {
        return file.lastModified() < cutoff;
    }
}
