/*
 * Handles logout buttons on the main activity, with kind choosing the action. Both kinds clear
 * stored preferences and run script in the web view that clicks the page's logoutForm element.
 * Kind 0 then opens the splash screen and finishes this activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import app.repository.PreferencesStore;
import org.galsarel.aghaejazehwv.R;
import org.galsarel.aghaejazehwv.presentation.MainActivity;
import org.galsarel.aghaejazehwv.presentation.splash.SplashActivity;

public final class LogoutClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public LogoutClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Preferences are cleared before the page script runs, so stored state is gone
                // even if the page has no such form.
                new PreferencesStore((MainActivity) this.host).clearPreferences();
                ((WebView) ((MainActivity) this.host).findViewById(R.id.webView)).loadUrl("javascript:(function() { var z = document.getElementById('logoutForm').click(); })()");

                ((MainActivity) this.host).startActivity(new Intent((MainActivity) this.host, SplashActivity.class));
                ((MainActivity) this.host).finish();
                break;
            // Does the same clearing, but both clicks and submits the form. It stays on this
            // activity and only sets logoutRequested.
            case 1:
                new PreferencesStore((MainActivity) this.host).clearPreferences();
                ((WebView) ((MainActivity) this.host).findViewById(R.id.webView)).loadUrl("javascript:(function() { var z = document.getElementById('logoutForm').click(); })()");

                ((WebView) ((MainActivity) this.host).findViewById(R.id.webView)).loadUrl("javascript:(function() { var z = document.getElementById('logoutForm').submit(); })()");
                ((MainActivity) this.host).setLogoutRequested(true);
                break;
            default:
                // Any other kind throws a NullPointerException.
                throw null;
        }
    }
}
