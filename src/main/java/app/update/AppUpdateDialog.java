/*
 * Shows a prompt asking the user to update the app. The constructor stores the texts and a flag
 * that allows postponing, and onCreate inflates the layout, hides empty texts and wires the
 * buttons. Update now opens the store listing for this app's own package. The close icon and the
 * later button are visible only when postponing is allowed, and both just dismiss the dialog.
 */
package app.update;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinolix.R;

public class AppUpdateDialog extends Dialog {

    public Context context;
    public String title;
    public String message;
    /**
     * When false, the close icon and the later button are both hidden, so the layout offers no
     * control of its own that dismisses the dialog.
     */
    public boolean updateLater;

    public AppUpdateDialog(Context context, String title, String msg, boolean updateLater) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = msg;
        this.updateLater = updateLater;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // This must run before setContentView, because requesting a window feature after content
        // has been set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_app_update);

        // These locals shadow the title, message and updateLater fields, so the code below reaches
        // the stored values through this.
        TextView title = findViewById(R.id.tvTitle);
        TextView message = findViewById(R.id.tvMessage);
        TextView updateNow = findViewById(R.id.tvUpdateNow);
        TextView updateLater = findViewById(R.id.tvUpdateLater);
        ImageView close = findViewById(R.id.ivClose);
        if (this.updateLater) {
            close.setVisibility(View.VISIBLE);
            updateLater.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
            updateLater.setVisibility(View.GONE);
        }
        close.setOnClickListener(v -> {
            dismiss();
        });
        updateLater.setOnClickListener(v -> {
            dismiss();
        });
        // TextUtils.isEmpty is true for null as well as zero-length text, so either case hides the
        // view instead of setting text on it.
        if (!TextUtils.isEmpty(this.title)) {
            title.setText(this.title);
        } else {
            title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.message)) {
            message.setText(this.message);
        } else {
            message.setVisibility(View.GONE);
        }

        // The listing is chosen by this app's own package name. The dialog is not dismissed here,
        // so it is still showing when the user returns.
        updateNow.setOnClickListener(v -> {
            final String appPackageName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                // No store app installed: open the store page in a browser instead
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

    }
    
}
