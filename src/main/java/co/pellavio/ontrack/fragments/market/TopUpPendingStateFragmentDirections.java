/*
 * Carries the navigation action from the pending top-up screen to the bank web view, along with
 * its two string arguments, url and title. A caller gets an empty action from the factory method
 * and fills it with the chained setters. The caller then hands the action to a NavController,
 * which reads the action id and the argument Bundle. Equality and hash cover both arguments and
 * the action id, so two actions holding the same values compare equal.
 */
package co.pellavio.ontrack.fragments.market;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import co.pellavio.ontrack.R;

import java.util.HashMap;

public class TopUpPendingStateFragmentDirections {
  private TopUpPendingStateFragmentDirections() {
  }

  @NonNull
  public static ActionTopUpPendingStateFragmentToPseWebviewFragment actionTopUpPendingStateFragmentToPseWebviewFragment(
      ) {
    return new ActionTopUpPendingStateFragmentToPseWebviewFragment();
  }

  public static class ActionTopUpPendingStateFragmentToPseWebviewFragment implements NavDirections {
    /**
     * Holds only keys written by the setters. A key is absent until its setter runs.
     */
    private final HashMap arguments = new HashMap();

    private ActionTopUpPendingStateFragmentToPseWebviewFragment() {

    }

    @NonNull
    public ActionTopUpPendingStateFragmentToPseWebviewFragment setUrl(@NonNull String url) {
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
      return this;
    }

    @NonNull
    public ActionTopUpPendingStateFragmentToPseWebviewFragment setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Both keys are always written. An argument never set is written as the text "null", so
      // callers set both before navigating.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("url")) {
        String url = (String) arguments.get("url");
        __outBundle.putString("url", url);
      } else {
        __outBundle.putString("url", "null");
      }
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __outBundle.putString("title", title);
      } else {
        __outBundle.putString("title", "null");
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Names the navigation action that leads from the pending screen to the web view.
      return R.id.action_topUpPendingStateFragment_to_pseWebviewFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUrl() {
      // Returns null if setUrl was never called.
      return (String) arguments.get("url");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionTopUpPendingStateFragmentToPseWebviewFragment that = (ActionTopUpPendingStateFragmentToPseWebviewFragment) object;
      // Compares key presence first, so an unset argument never equals one that was set.
      if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
          return false;
      }
      if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
          return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
          return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
          return false;
      }
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds url hash, title hash and action id in that order with factor 31: result = ((31 +
      // urlHash) * 31 + titleHash) * 31 + actionId, with 0 for a missing string.
      int result = 1;
      result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionTopUpPendingStateFragmentToPseWebviewFragment(actionId=" + getActionId() + "){"
          + "url=" + getUrl()
          + ", title=" + getTitle()
          + "}";
    }
  }
}
