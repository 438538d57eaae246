/*
 * Static factory for the action to the data verification screen; the private constructor prevents
 * instances.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class TermsAndConditionsFragmentDirections {
  private TermsAndConditionsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionTermsAndConditionsFragmentToVerifyDataFragment() {
    return new ActionOnlyNavDirections(R.id.action_termsAndConditionsFragment_to_verifyDataFragment);
  }
}
