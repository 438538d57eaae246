/*
 * Provides the three navigation actions leaving the settings screen, for restrictions, assigning
 * trackables to the wallet and top-up; each is a NavDirections that carries no arguments and wraps
 * the matching action id.
 */
package co.pellavio.ontrack.fragments.market;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSettingsFragmentToRestrictionsFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_restrictionsFragment);
  }

  @NonNull
  public static NavDirections actionSettingsFragmentToAssignTrackablesToWalletFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_assignTrackablesToWalletFragment);
  }

  @NonNull
  public static NavDirections actionSettingsFragmentToTopUpFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_topUpFragment);
  }
}
