/*
 * Dialog click listener with an empty body; clicks trigger no extra action.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
