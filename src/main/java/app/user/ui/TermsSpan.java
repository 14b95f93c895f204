/*
 * A clickable text span that, when tapped, shows the activity's terms-of-service string in an
 * alert with a single OK button.
 */
package app.user.ui;

import android.content.DialogInterface;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brinolix.R;
import com.brinolix.user.LoginActivity;

public class TermsSpan extends ClickableSpan {

    public final LoginActivity activity;

    public TermsSpan(LoginActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onClick(View widget) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.start_tos));
        // Because the dialog is not cancelable, a back press or a tap outside does not close it,
        // and only OK does.
        builder.setCancelable(false);
        // The empty body is enough, since an AlertDialog closes itself after any of its buttons is
        // pressed.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
        };
        builder.setPositiveButton("OK", listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    
    }
}
