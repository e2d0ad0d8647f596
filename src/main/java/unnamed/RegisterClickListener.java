package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.register.presentation.CountryAdapter;
import app.register.presentation.RegisterRequestCoroutineKt;
import app.register.presentation.RegisterViewModel;
import org.galsarel.aghaejazehwv.R;
import org.galsarel.aghaejazehwv.presentation.register.RegisterActivity;
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel;
import org.galsarel.aghaejazehwv.repository.model.base.Status;

/**
 * kinds 0 to 4 are the role labels and check their radio button, kind 5 opens the country dialog,
 * kind 6 checks the form and posts the registration, kind 7 shows the rules. host must be a
 * RegisterActivity.
 */
public final class RegisterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;

    public RegisterClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity activity = (RegisterActivity) this.host;
        switch (this.kind) {
            case 0:
                ((RadioButton) activity.findViewById(R.id.studentRB)).setChecked(true);
                break;
            case 1:
            case 2:
                ((RadioButton) activity.findViewById(R.id.teacherRB)).setChecked(true);
                break;
            case 3:
            case 4:
                ((RadioButton) activity.findViewById(R.id.educationalPlaceRB)).setChecked(true);
                break;
            case 5:
                activity.dialogBuilder.withDialogLayout(R.layout.dialog_countries, activity).showDialog();
                RecyclerView list = activity.dialogBuilder.customView.findViewById(R.id.countriesRV);
                list.setLayoutManager(new LinearLayoutManager(activity));
                list.setAdapter(new CountryAdapter(activity.getCountries(), activity));
                break;
            case 6:
                String name = text(activity, R.id.nameET);
                String mobile = text(activity, R.id.mobileET);
                String email = text(activity, R.id.emailET);
                String password = text(activity, R.id.passwordET);
                // Every field, the role and the country are required; the mobile number follows
                // the login screen's rule.
                if (name.isEmpty() || mobile.isEmpty() || email.isEmpty() || password.isEmpty()
                        || activity.getUserType().equals("0") || activity.getCountryId().isEmpty()) {
                    Toast.makeText(activity, "\u0644\u0637\u0641\u0627 \u0647\u0645\u0647 \u0645\u0648\u0627\u0631\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();
                } else if (mobile.length() != 11 || !mobile.startsWith("09")) {
                    Toast.makeText(activity, "\u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0635\u062d\u06cc\u062d \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();
                } else {
                    RegisterViewModel viewModel = activity.getViewModel();
                    viewModel.getRegisterResponse().setValue(new ResponseInternalModel<>(Status.LOADING, null, null, null));
                    RegisterRequestCoroutineKt.register(viewModel, name, mobile, email, password,
                            activity.getUserType(), activity.getCountryId());
                }
                break;
            case 7:
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.rules)
                        .setMessage(R.string.rules_text)
                        .setPositiveButton(R.string.rationale_ask_ok, null)
                        .show();
                break;
            default:
                throw null;
        }
    }

    private static String text(RegisterActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
