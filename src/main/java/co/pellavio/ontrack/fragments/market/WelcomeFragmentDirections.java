/*
 * Provides the one navigation action from the welcome screen to the terms and conditions screen,
 * and it carries only its action id with no arguments.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class WelcomeFragmentDirections {
  private WelcomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionWelcomeFragmentToTermsAndConditionsFragment() {
    return new ActionOnlyNavDirections(R.id.action_welcomeFragment_to_termsAndConditionsFragment);
  }
}
