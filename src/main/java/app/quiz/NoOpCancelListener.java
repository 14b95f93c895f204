/*
 * One shared dialog click listener that does nothing; the private constructor leaves instance as
 * its only object.
 */
package app.quiz;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnClickListener {

    public static final NoOpCancelListener instance = new NoOpCancelListener();

    private NoOpCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
