/*
 * A single shared dialog click listener with an empty onClick; the private constructor keeps
 * instance unique.
 */
package app.quiz;

import android.content.DialogInterface;

public final class NoOpOkListener implements DialogInterface.OnClickListener {

    public static final NoOpOkListener instance = new NoOpOkListener();

    private NoOpOkListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
