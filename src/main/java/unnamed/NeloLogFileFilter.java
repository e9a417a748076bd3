/*
 * Accepts any file whose name ends with ".nelolog" (case-sensitive), ignoring the directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class NeloLogFileFilter implements FilenameFilter {
   @Override
   public boolean accept(File directory, String name) {
      return name.endsWith(".nelolog");
   }
}
