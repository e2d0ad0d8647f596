/*
 * Handles three login-screen buttons in one click listener, with kind choosing the action and host
 * being the login activity it is cast to. Kind 0 opens the registration screen, and kind 1 opens a
 * password-reset web page in a browser. Kind 2 checks the phone number and password fields before
 * starting a login through the view model. When a check fails, a long toast is shown instead of
 * logging in.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;

import app.login.presentation.LoginRequestCoroutineKt;
import app.login.presentation.LoginViewModel;
import org.galsarel.aghaejazehwv.R;
import org.galsarel.aghaejazehwv.presentation.login.LoginActivity;
import org.galsarel.aghaejazehwv.presentation.register.RegisterActivity;
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel;
import org.galsarel.aghaejazehwv.repository.model.base.Status;

public final class AuthClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; only 0, 1 and 2 are handled.
     */
    public final int kind;
    /**
     * Each handled branch casts this to LoginActivity, so any other object fails on click.
     */
    public final Object host;

    public AuthClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((LoginActivity) this.host).startActivity(new Intent((LoginActivity) this.host, RegisterActivity.class));
                break;
            case 1:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account-portal.example/account/forgotpassword"));
                // Open in a new task, preferring com.android.chrome
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                browserIntent.setPackage("com.android.chrome");

                // If no activity in the preferred package handles the intent, the retry with no
                // package lets the system pick any browser; a second failure is not caught.
                try {
                    ((LoginActivity) this.host).startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // Reset the package of the Intent to null (no preference), so any
                    // available browser can handle it
                    browserIntent.setPackage(null);
                    ((LoginActivity) this.host).startActivity(browserIntent);
                }
                break;
            case 2:
                // The field text is read again for each check; an empty phone field gets its own
                // toast, separate from the one for a badly formed number.
                if (!String.valueOf(((TextInputEditText) ((LoginActivity) this.host).findViewById(R.id.userNameET)).getText()).isEmpty()) {
                    // A valid number has exactly 11 characters and starts with 09, for example
                    // 09123456789; a 10-character entry, or one starting with 08, is rejected.
                    if (String.valueOf(((TextInputEditText) ((LoginActivity) this.host).findViewById(R.id.userNameET)).getText()).length() == 11 && String.valueOf(((TextInputEditText) ((LoginActivity) this.host).findViewById(R.id.userNameET)).getText()).startsWith("09")) {
                        // The password is only checked for being non-empty.
                        if (!String.valueOf(((TextInputEditText) ((LoginActivity) this.host).findViewById(R.id.passwordET)).getText()).isEmpty()) {
                            LoginViewModel viewModel = ((LoginActivity) this.host).getViewModel();
                            String userName = String.valueOf(((TextInputEditText) ((LoginActivity) this.host).findViewById(R.id.userNameET)).getText());
                            String password = String.valueOf(((TextInputEditText) ((LoginActivity) this.host).findViewById(R.id.passwordET)).getText());
                            // Publish the loading state, then launch the login request in the view model's scope
                            viewModel.getLoginResponse().setValue(new ResponseInternalModel<>(Status.LOADING, null, null, null));
                            LoginRequestCoroutineKt.login(viewModel, userName, password, true);
                        } else {
                            Toast.makeText((LoginActivity) this.host, "\u0644\u0637\u0641\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText((LoginActivity) this.host, "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0635\u062d\u06cc\u062d \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();
                    }
                } else
                    Toast.makeText((LoginActivity) this.host, "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();

                break;
            default:
                // Any other kind ends in a NullPointerException, because throwing null throws
                // that.
                throw null;
        }
    }
}
