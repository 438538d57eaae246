/*
 * Android screen that builds the shared current novelty in OnTrackManager through a chain of
 * choices: trackable, then route, then dependency, then novelty category, and for route-change
 * categories a destination route. Every selection method except the last clears all later choices
 * in the novelty, hides the later sections, stores its own choice and loads the next level. Routes
 * come from the selected trackable, while dependencies, categories and destination routes are
 * fetched by GET requests whose 200 responses fill the novelty's lists and call the matching set
 * method. A level with exactly one option is selected automatically, which can chain onward; a
 * level with several wires a picker dialog to its section. The Continue button's alpha doubles as
 * the completion flag: 1 lets next() open NoveltyInformationActivity, and 0.2 makes it mark the
 * unfilled visible sections instead.
 */
package co.pellavio.ontrack.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.Dependency;
import co.pellavio.ontrack.entities.Novelty;
import co.pellavio.ontrack.entities.NoveltyCategory;
import co.pellavio.ontrack.entities.Route;
import co.pellavio.ontrack.entities.RouteSchedule;
import co.pellavio.ontrack.entities.Trackable;
import co.pellavio.ontrack.managers.ApplicationManager;
import co.pellavio.ontrack.managers.OnTrackManager;
import co.pellavio.ontrack.managers.URLManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import global.ontrack.utilsmodule.exceptions.DateException;
import global.ontrack.utilsmodule.exceptions.WrongEntityFormatException;
import global.ontrack.utilsmodule.managers.WebServiceResponse;
import global.ontrack.utilsmodule.managers.WebServicesManager;
import global.ontrack.utilsmodule.managers.WebServicesOptions;
import global.ontrack.utilsmodule.parameters.KeyParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each section is a LinearLayout container (shown or hidden as its level becomes available), a
 * RelativeLayout row that opens the picker, a TextView with the current choice and an ImageView
 * arrow shown only when there is more than one option.
 */
public class BasicNoveltyInformationActivity extends BaseActivity {
  /**
   * Scrolled with requestChildFocus so that a newly shown section or an unfilled one comes into
   * view.
   */
  private ScrollView svScroll;
  private RelativeLayout rlTrackables;
  private TextView tvSelectedTrackable;
  private ImageView ivTrackables;
  private LinearLayout llRoutes;
  private RelativeLayout rlRoutes;
  private TextView tvSelectedRoute;
  private ImageView ivRoutes;
  private LinearLayout llDependencies;
  private RelativeLayout rlDependencies;
  private TextView tvSelectedDependency;
  private ImageView ivDepedencies;
  private LinearLayout llNoveltyTypes;
  private RelativeLayout rlNoveltyCategories;
  private TextView tvSelectedNoveltyCategory;
  private ImageView ivNoveltyCategories;
  private LinearLayout llDestinationRoutes;
  private RelativeLayout rlDestinationRoutes;
  private TextView tvSelectedDestinationRoute;
  private ImageView ivDestinationRoutes;
  /**
   * Checked means the novelty continues with no destination route; it is shown only for categories
   * whose destination route is not required.
   */
  private SwitchCompat sNoDestinationRoute;
  /**
   * Its alpha is read back in next(), and only the exact values 1 and 0.2f are ever assigned, so
   * the float equality test there is reliable.
   */
  private Button bContinue;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before loadActivity, because every findViewById call there resolves
    // against it.
    setContentView(R.layout.activity_basic_novelty_information);

    loadActionBar();
    loadActivity();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Runs after the default back handling and drops the draft held by OnTrackManager, so the
    // choices made on this screen are discarded when the user leaves.
    OnTrackManager.getInstance().setCurrentNovelty(null);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The action bar's Up arrow goes through onBackPressed, so it clears the current novelty
    // exactly as the system back button does.
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void loadActionBar() {
    getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.blue_light_logo));
    // Enabling the home button is what makes the android.R.id.home item reach
    // onOptionsItemSelected.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Binds the views, wires Continue and the no-destination switch, and seeds the first level.
   * Every later step reads getCurrentNovelty(), so a current novelty must already be set in
   * OnTrackManager before this activity starts.
   */
  private void loadActivity() {
    svScroll = findViewById(R.id.sv_scroll);
    rlTrackables = findViewById(R.id.rl_trackables);
    tvSelectedTrackable = findViewById(R.id.tv_selected_trackable);
    ivTrackables = findViewById(R.id.iv_trackables);
    llRoutes = findViewById(R.id.ll_routes);
    rlRoutes = findViewById(R.id.rl_routes);
    tvSelectedRoute = findViewById(R.id.tv_selected_route);
    ivRoutes = findViewById(R.id.iv_routes);
    llDependencies = findViewById(R.id.ll_dependencies);
    rlDependencies = findViewById(R.id.rl_dependencies);
    tvSelectedDependency = findViewById(R.id.tv_selected_dependency);
    ivDepedencies = findViewById(R.id.iv_dependencies);
    llNoveltyTypes = findViewById(R.id.ll_novelty_types);
    rlNoveltyCategories = findViewById(R.id.rl_novelty_categories);
    tvSelectedNoveltyCategory = findViewById(R.id.tv_selected_novelty_category);
    ivNoveltyCategories = findViewById(R.id.iv_novelty_categories);
    llDestinationRoutes = findViewById(R.id.ll_destination_routes);
    sNoDestinationRoute = findViewById(R.id.s_no_destination_route);
    rlDestinationRoutes = findViewById(R.id.rl_destination_routes);
    tvSelectedDestinationRoute = findViewById(R.id.tv_selected_destination_route);
    ivDestinationRoutes = findViewById(R.id.iv_destination_routes);
    bContinue = findViewById(R.id.b_continue);

    bContinue.setOnClickListener(v -> next());

    // A snapshot taken once here; the click handler below always offers these items, even if the
    // manager's list changes later.
    final ArrayList<Trackable> TRACKABLES = new ArrayList<>(OnTrackManager.getInstance().getTrackablesForNovelties());
    rlTrackables = findViewById(R.id.rl_trackables);
    // With more than one trackable the row opens a picker. With exactly one it is selected at
    // once, which starts the whole cascade. With none, nothing is wired or selected.
    if (OnTrackManager.getInstance().getTrackablesForNovelties().size() > 1) {
      ivTrackables.setVisibility(View.VISIBLE);
      rlTrackables.setOnClickListener(v -> {
        if (TRACKABLES.size() > 1) {
          // Restores the normal background before opening the dialog, replacing any error drawable
          // that next() may have set on this row.
          rlTrackables.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
          // The dialog gets its own copy of the list and hands back a plain object, hence the
          // instanceof check before the cast.
          Dialogs.showNewSelectElementsDialog(this, getString(R.string.basic_novelty_information_activity_select_trackable), false, new ArrayList<>(TRACKABLES), object -> {
              if (object instanceof Trackable) {
                trackableSelected((Trackable)object);
              }
          });
        }
      });
    } else if (OnTrackManager.getInstance().getTrackablesForNovelties().size() == 1) {
      ivTrackables.setVisibility(View.GONE);
      trackableSelected(OnTrackManager.getInstance().getTrackablesForNovelties().get(0));
    }

    // Fires on user toggles and also when setDestinationRoutes calls setChecked(false) on a
    // checked switch, which re-shows the destination row and disables Continue again.
    sNoDestinationRoute.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        rlDestinationRoutes.setVisibility(View.GONE);
        tvSelectedDestinationRoute.setText(getString(R.string.basic_novelty_information_activity_select_destination_route));
        // Choosing "no destination" wipes any destination route already picked, so the novelty
        // never keeps both states.
        OnTrackManager.getInstance().getCurrentNovelty().setSelectedDestinationRoute(null);

        // No further input is needed, so the screen is marked complete.
        bContinue.setAlpha(1);
      } else {
        rlDestinationRoutes.setVisibility(View.VISIBLE);

        // Unchecking requires an explicit destination pick before Continue counts as ready again.
        bContinue.setAlpha(0.2f);
      }
    });
  }

  /**
   * Reads routes from the selected trackable without a network call. The size checks use
   * getRoutesForNovelty, but the picker and the automatic pick use getRouteSchedulessForNovelty,
   * so both lists are expected to match. If there are no routes, the section stays hidden as
   * trackableSelected left it.
   */
  private void getRoutes() {
    if (!OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getRoutesForNovelty().isEmpty()) {
      llRoutes.setVisibility(View.VISIBLE);
      final ArrayList<RouteSchedule> SCHEDULES = new ArrayList<>(OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getRouteSchedulessForNovelty());
      if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getRoutesForNovelty().size() > 1) {
        // Brings the newly shown route row into view before the user has to pick.
        svScroll.requestChildFocus(rlRoutes, rlRoutes);
        ivRoutes.setVisibility(View.VISIBLE);
        rlRoutes.setOnClickListener(view -> {
          if (SCHEDULES.size() > 1) {
            rlRoutes.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showNewSelectElementsDialog(this, getString(R.string.basic_novelty_information_activity_select_route), false, new ArrayList<>(SCHEDULES), object -> {
                if (object instanceof RouteSchedule) {
                  routeSelected((RouteSchedule)object);
                }
            });
          }
        });
      } else if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getRoutesForNovelty().size() == 1) {
        ivRoutes.setVisibility(View.GONE);
        // For example, a trackable with a single route skips the picker: the first schedule goes
        // straight to routeSelected, which in turn fires the dependency request.
        routeSelected(OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getRouteSchedulessForNovelty().get(0));
      }
    }
  }

  /**
   * Requests the dependencies for the selected trackable's organization, the trackable code and
   * the selected route, so routeSelected must store the route before calling this.
   */
  private void getDependencies() {
    final WebServicesOptions OPTIONS = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_DEPENDENCIES), true, new WebServicesManager.WebServiceResponseListener() {
      @Override
      public void onResponse(WebServiceResponse response) {
        try {
          // The body is parsed before the status is checked, so a 422 body must also be JSON. A
          // JSONException from any step in this block goes to onJsonError.
          final JSONObject JSON_RESPONSE = new JSONObject(response.getData());
          if (response.getResponseCode() == 200) {
            final ArrayList<Dependency> DEPENDENCIES = new ArrayList<>();
            // When the response flags transport as allowed, a built-in dependency with id 0 and a
            // localized name is put first. For example, a flag of 1 plus two valid entries gives
            // three options and a picker; a flag of 0 plus one valid entry gives an automatic
            // pick.
            if (JSON_RESPONSE.getInt(KeyParameters.NoveltyCategory.ALLOW_TRANSPORT_KEY.getValue()) == 1) {
              DEPENDENCIES.add(new Dependency(0, getString(R.string.novelty_transport_dependency), ""));
            }
            final JSONArray JSON_DEPENDENCIES = JSON_RESPONSE.getJSONArray(KeyParameters.Dependency.DEPENDENCIES_KEY.getValue());
            for (int pos = 0; pos < JSON_DEPENDENCIES.length(); pos++) {
              try {
                final Dependency DEPENDENCY = new Dependency(JSON_DEPENDENCIES.getJSONObject(pos));
                DEPENDENCIES.add(DEPENDENCY);
              } catch (WrongEntityFormatException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
              }
            }
            // The list is stored on the novelty first because setDependencies reads it back from
            // there rather than from this local list.
            OnTrackManager.getInstance().getCurrentNovelty().setNoveltyDependencies(DEPENDENCIES);
            setDependencies();
          } else if (response.getResponseCode() == 422) {
            Dialogs.showHTTPError(BasicNoveltyInformationActivity.this, JSON_RESPONSE);
          }
        } catch (JSONException ex) {
          ApplicationManager.onJsonError(BasicNoveltyInformationActivity.this, ex);
        }
      }

      @Override
      public void onTimeOutException(Exception e) {
        ApplicationManager.onTimeOutException(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onNetworkException(Exception e) {
        ApplicationManager.onNetworkException(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onInternalServerError(WebServiceResponse response) {
        ApplicationManager.onInternalServerError(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onUnauthorizedError(WebServiceResponse response) {
        ApplicationManager.onUnauthorizedError(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onMaintenance(WebServiceResponse response) {
        ApplicationManager.onMaintenance(BasicNoveltyInformationActivity.this);
      }
    });
    // The context and loading message travel with the request options for the web services manager
    // to use while the call runs.
    OPTIONS.context = this;
    OPTIONS.message = getString(R.string.loading);
    OPTIONS.addKeyValue(KeyParameters.Organization.ID_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getOrganization().getId()));
    OPTIONS.addKeyValue(KeyParameters.Trackable.CODE_KEY.getValue(), OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getCode());
    OPTIONS.addKeyValue(KeyParameters.Route.ID_ROUTE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedRoute().getId()));
    WebServicesManager.get(OPTIONS);
  }

  /**
   * Uses the same pattern as the other levels. It shows the section if the list is non-empty,
   * wires a picker for more than one option, and auto-selects a single option, which immediately
   * requests the novelty categories.
   */
  private void setDependencies() {
    if (!OnTrackManager.getInstance().getCurrentNovelty().getNoveltyDependencies().isEmpty()) {
      llDependencies.setVisibility(View.VISIBLE);
      final ArrayList<Dependency> DEPENDENCIES = new ArrayList<>(OnTrackManager.getInstance().getCurrentNovelty().getNoveltyDependencies());
      if (OnTrackManager.getInstance().getCurrentNovelty().getNoveltyDependencies().size() > 1) {
        // Scrolls the dependency row into view once it has several choices.
        svScroll.requestChildFocus(rlDependencies, rlDependencies);
        ivDepedencies.setVisibility(View.VISIBLE);
        rlDependencies.setOnClickListener(view -> {
          if (DEPENDENCIES.size() > 1) {
            rlDependencies.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showNewSelectElementsDialog(this, getString(R.string.basic_novelty_information_activity_select_dependency), false, new ArrayList<>(DEPENDENCIES), object -> {
                if (object instanceof Dependency) {
                  dependencySelected((Dependency)object);
                }
            });
          }
        });
      } else if (OnTrackManager.getInstance().getCurrentNovelty().getNoveltyDependencies().size() == 1) {
        ivDepedencies.setVisibility(View.GONE);
        dependencySelected(OnTrackManager.getInstance().getCurrentNovelty().getNoveltyDependencies().get(0));
      }
    }
  }

  /**
   * Requests the novelty categories for the organization, route and selected dependency, plus the
   * device language code such as "en". The built-in transport dependency is sent with its id 0.
   */
  private void getNoveltyTypes() {
    final WebServicesOptions OPTIONS = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_NOVELTY_CATEGORIES), true, new WebServicesManager.WebServiceResponseListener() {
      @SuppressWarnings({"unchecked", "rawtypes"})
      @Override
      public void onResponse(WebServiceResponse response) {
        try {
          final JSONObject JSON_RESPONSE = new JSONObject(response.getData());
          if (response.getResponseCode() == 200) {
            final ArrayList<NoveltyCategory> NOVELTY_TYPES = new ArrayList<>();
            final JSONArray JSON_NOVELTY_TYPES = JSON_RESPONSE.getJSONArray(KeyParameters.NoveltyCategory.NOVELTY_SUBTYPES_KEY.getValue());
            for (int pos = 0; pos < JSON_NOVELTY_TYPES.length(); pos++) {
              try {
                final NoveltyCategory NOVELTY_TYPE = new NoveltyCategory(JSON_NOVELTY_TYPES.getJSONObject(pos));
                NOVELTY_TYPES.add(NOVELTY_TYPE);
              } catch (WrongEntityFormatException ex) {
                // Unparseable categories are logged and dropped, just like the dependencies.
                FirebaseCrashlytics.getInstance().recordException(ex);
              }
            }
            // Orders the categories by NoveltyCategory's own compareTo, so the picker and the
            // single-item case both see this order.
            Collections.sort(NOVELTY_TYPES);
            OnTrackManager.getInstance().getCurrentNovelty().setNoveltyCategories(NOVELTY_TYPES);
            setNoveltyTypes();
          } else if (response.getResponseCode() == 422) {
            Dialogs.showHTTPError(BasicNoveltyInformationActivity.this, JSON_RESPONSE);
          }
        } catch (JSONException ex) {
          ApplicationManager.onJsonError(BasicNoveltyInformationActivity.this, ex);
        }
      }

      @Override
      public void onTimeOutException(Exception e) {
        ApplicationManager.onTimeOutException(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onNetworkException(Exception e) {
        ApplicationManager.onNetworkException(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onInternalServerError(WebServiceResponse response) {
        ApplicationManager.onInternalServerError(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onUnauthorizedError(WebServiceResponse response) {
        ApplicationManager.onUnauthorizedError(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onMaintenance(WebServiceResponse response) {
        ApplicationManager.onMaintenance(BasicNoveltyInformationActivity.this);
      }
    });
    OPTIONS.context = this;
    OPTIONS.message = getString(R.string.loading);
    OPTIONS.addKeyValue(KeyParameters.Organization.FK_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getOrganization().getId()));
    OPTIONS.addKeyValue(KeyParameters.Route.FK_ROUTE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedRoute().getId()));
    OPTIONS.addKeyValue(KeyParameters.Dependency.FK_DEPENDENCY_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedDependency().getId()));
    OPTIONS.addKeyValue(KeyParameters.General.LANGUAGE_KEY.getValue(), Locale.getDefault().getLanguage());
    WebServicesManager.get(OPTIONS);
  }

  /**
   * Shows the category section when the fetched list is non-empty. With exactly one category it is
   * applied at once, which may start the destination-route request.
   */
  private void setNoveltyTypes() {
    if (!OnTrackManager.getInstance().getCurrentNovelty().getNoveltyCategories().isEmpty()) {
      llNoveltyTypes.setVisibility(View.VISIBLE);
      final ArrayList<NoveltyCategory> NOVELTY_TYPES = new ArrayList<>(OnTrackManager.getInstance().getCurrentNovelty().getNoveltyCategories());
      if (OnTrackManager.getInstance().getCurrentNovelty().getNoveltyCategories().size() > 1) {
        svScroll.requestChildFocus(rlNoveltyCategories, rlNoveltyCategories);
        ivNoveltyCategories.setVisibility(View.VISIBLE);
        rlNoveltyCategories.setOnClickListener(view -> {
          if (NOVELTY_TYPES.size() > 1) {
            rlNoveltyCategories.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            Dialogs.showNewSelectElementsDialog(this, getString(R.string.basic_novelty_information_activity_select_novelty_category), false, new ArrayList<>(NOVELTY_TYPES), object -> {
                if (object instanceof NoveltyCategory) {
                  noveltyCategorySelected((NoveltyCategory)object);
                }
            });
          }
        });
      } else if (OnTrackManager.getInstance().getCurrentNovelty().getNoveltyCategories().size() == 1) {
        ivNoveltyCategories.setVisibility(View.GONE);
        noveltyCategorySelected(OnTrackManager.getInstance().getCurrentNovelty().getNoveltyCategories().get(0));
      }
    }
  }

  /**
   * Requests the organization's routes with schedules required, along with the selected route and
   * the category id. Each parsed schedule is then kept or dropped by the selected category's
   * allowed route types.
   */
  private void getDestinationRoutes() {
    final WebServicesOptions OPTIONS = new WebServicesOptions(URLManager.getURL(URLManager.WebServiceEnum.GET_ROUTES_OF_ORGANIZATION), true, new WebServicesManager.WebServiceResponseListener() {
      @Override
      public void onResponse(WebServiceResponse response) {
        try {
          final JSONObject JSON_RESPONSE = new JSONObject(response.getData());
          if (response.getResponseCode() == 200) {
            ArrayList<RouteSchedule> destinationRoutes = new ArrayList<>();
            final JSONArray JSON_ROUTE_SCHEDULES = JSON_RESPONSE.getJSONArray(KeyParameters.RouteSchedule.ROUTE_SCHEDULES_KEY.getValue());
            for (int pos = 0; pos < JSON_ROUTE_SCHEDULES.length(); pos++) {
              try {
                // Parse failures, whether in format or in dates, are logged and skip only that
                // schedule.
                RouteSchedule routeSchedule = new RouteSchedule(JSON_ROUTE_SCHEDULES.getJSONObject(pos), false);
                // Keep only schedules whose route type is allowed by the selected category
                if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getAllowedRouteTypes() == NoveltyCategory.NoveltyCategoryRouteType.ALL ||
                        (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getAllowedRouteTypes() == NoveltyCategory.NoveltyCategoryRouteType.PICK_UP && routeSchedule.getRoute().getType() == Route.RouteType.PICK_UP) ||
                        (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getAllowedRouteTypes() == NoveltyCategory.NoveltyCategoryRouteType.DELIVERY && routeSchedule.getRoute().getType() == Route.RouteType.DELIVERY)) {
                  // For example, if a category allows PICK_UP and the schedules are on one PICK_UP
                  // and one DELIVERY route, only the first is kept; ALL keeps every parsed
                  // schedule.
                  destinationRoutes.add(routeSchedule);
                }
              } catch (WrongEntityFormatException | DateException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
              }
            }
            // If filtering leaves nothing, the stored list is empty. setDestinationRoutes then
            // shows no section, and Continue keeps the 0.2 that noveltyCategorySelected set.
            OnTrackManager.getInstance().getCurrentNovelty().setNoveltyRoutes(destinationRoutes);
            setDestinationRoutes();
          } else if (response.getResponseCode() == 422) {
            Dialogs.showHTTPError(BasicNoveltyInformationActivity.this, JSON_RESPONSE);
          }
        } catch (JSONException ex) {
          ApplicationManager.onJsonError(BasicNoveltyInformationActivity.this, ex);
        }
      }

      @Override
      public void onTimeOutException(Exception e) {
        ApplicationManager.onTimeOutException(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onNetworkException(Exception e) {
        ApplicationManager.onNetworkException(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onInternalServerError(WebServiceResponse response) {
        ApplicationManager.onInternalServerError(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onUnauthorizedError(WebServiceResponse response) {
        ApplicationManager.onUnauthorizedError(BasicNoveltyInformationActivity.this);
      }

      @Override
      public void onMaintenance(WebServiceResponse response) {
        ApplicationManager.onMaintenance(BasicNoveltyInformationActivity.this);
      }
    });
    OPTIONS.context = this;
    OPTIONS.message = getString(R.string.loading);
    OPTIONS.addKeyValue(KeyParameters.Organization.FK_ORGANIZATION_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedTrackable().getOrganization().getId()));
    OPTIONS.addKeyValue(KeyParameters.Route.FK_ROUTE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedRoute().getId()));
    OPTIONS.addKeyValue(KeyParameters.Novelty.FK_NOVELTY_SUBTYPE_KEY.getValue(), String.valueOf(OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().getId()));
    OPTIONS.addKeyValue(KeyParameters.RouteSchedule.ROUTE_SCHEDULE_REQUIRED_KEY.getValue(), "1");
    WebServicesManager.get(OPTIONS);
  }

  /**
   * Decides whether the "no destination" switch is offered, then shows the destination section.
   * Picks are RouteSchedule items, but only their Route is stored on the novelty.
   */
  private void setDestinationRoutes() {
    if (!OnTrackManager.getInstance().getCurrentNovelty().getNoveltyRoutes().isEmpty()) {
      // When the category does not require a destination, the switch is shown and its listener can
      // make Continue ready without a pick.
      if (OnTrackManager.getInstance().getCurrentNovelty().getSelectedNoveltyCategory().isDestinationRouteNotRequired()) {
        sNoDestinationRoute.setVisibility(View.VISIBLE);
      } else {
        // Unchecking happens before hiding, so a switch left checked by an earlier category fires
        // its listener and restores the destination row and the 0.2 alpha.
        sNoDestinationRoute.setChecked(false);
        sNoDestinationRoute.setVisibility(View.GONE);
      }

      llDestinationRoutes.setVisibility(View.VISIBLE);
      final ArrayList<RouteSchedule> ROUTES = new ArrayList<>(OnTrackManager.getInstance().getCurrentNovelty().getNoveltyRoutes());
      if (OnTrackManager.getInstance().getCurrentNovelty().getNoveltyRoutes().size() > 1) {
        svScroll.requestChildFocus(rlDestinationRoutes, rlDestinationRoutes);
        ivDestinationRoutes.setVisibility(View.VISIBLE);
        rlDestinationRoutes.setOnClickListener(view -> {
          if (ROUTES.size() > 1) {
            rlDestinationRoutes.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));
            // This picker passes true for its flag where every other picker passes false.
            Dialogs.showNewSelectElementsDialog(this, getString(R.string.basic_novelty_information_activity_select_destination_route), true, new ArrayList<>(ROUTES), object -> {
                if (object instanceof RouteSchedule) {
                  destinationRouteSelected(((RouteSchedule)object).getRoute());
                }
            });
          }
        });
      } else if (OnTrackManager.getInstance().getCurrentNovelty().getNoveltyRoutes().size() == 1) {
        ivDestinationRoutes.setVisibility(View.GONE);
        destinationRouteSelected(OnTrackManager.getInstance().getCurrentNovelty().getNoveltyRoutes().get(0).getRoute());
      }
    }
 }

  /**
   * Resets every later level in both the novelty and the views, then stores the trackable and
   * loads its routes. Resetting first means that no stale route, dependency, category or
   * destination survives a change of trackable.
   */
  private void trackableSelected(final Trackable TRACKABLE) {
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedRoute(null);
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDependency(null);
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedNoveltyCategory(null);
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDestinationRoute(null);

    llRoutes.setVisibility(View.GONE);
    tvSelectedRoute.setText(getString(R.string.basic_novelty_information_activity_select_route));
    // Resetting the row background also clears any error highlight left by next().
    rlRoutes.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    llDependencies.setVisibility(View.GONE);
    tvSelectedDependency.setText(getString(R.string.basic_novelty_information_activity_select_dependency));
    rlDependencies.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    llNoveltyTypes.setVisibility(View.GONE);
    tvSelectedNoveltyCategory.setText(getString(R.string.basic_novelty_information_activity_select_novelty_category));
    rlNoveltyCategories.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    llDestinationRoutes.setVisibility(View.GONE);
    tvSelectedDestinationRoute.setText(getString(R.string.basic_novelty_information_activity_select_destination_route));
    rlDestinationRoutes.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    // The form is incomplete again until the chain reaches a ready state.
    bContinue.setAlpha(0.2f);

    // This must be stored before getRoutes, which reads the routes from the novelty's selected
    // trackable.
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedTrackable(TRACKABLE);
    tvSelectedTrackable.setText(TRACKABLE.getName());
    getRoutes();
  }

  /**
   * Clears the dependency, category and destination choices, stores the schedule's Route (not the
   * schedule) and requests dependencies.
   */
  private void routeSelected(final RouteSchedule ROUTE_SCHEDULE) {
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDependency(null);
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedNoveltyCategory(null);
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDestinationRoute(null);

    llDependencies.setVisibility(View.GONE);
    tvSelectedDependency.setText(getString(R.string.basic_novelty_information_activity_select_dependency));
    rlDependencies.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    llNoveltyTypes.setVisibility(View.GONE);
    tvSelectedNoveltyCategory.setText(getString(R.string.basic_novelty_information_activity_select_novelty_category));
    rlNoveltyCategories.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    llDestinationRoutes.setVisibility(View.GONE);
    tvSelectedDestinationRoute.setText(getString(R.string.basic_novelty_information_activity_select_destination_route));
    rlDestinationRoutes.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    bContinue.setAlpha(0.2f);

    OnTrackManager.getInstance().getCurrentNovelty().setSelectedRoute(ROUTE_SCHEDULE.getRoute());
    String routeName = ROUTE_SCHEDULE.getRoute().getName();
    // When the schedule already carries a novelty with a destination route, the label shows both
    // names, for example "North" and "South" become "North / South".
    if (ROUTE_SCHEDULE.getNovelty() != null && ROUTE_SCHEDULE.getNovelty().getSelectedDestinationRoute() != null) {
      routeName += " / " + ROUTE_SCHEDULE.getNovelty().getSelectedDestinationRoute().getName();
    }
    tvSelectedRoute.setText(routeName);
    // getDependencies reads the selected route from the novelty, so it must run after the route is
    // stored.
    getDependencies();
  }

  /**
   * Clears the category and destination, stores the dependency and fetches the categories that
   * depend on it.
   */
  private void dependencySelected(final Dependency DEPENDENCY) {
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedNoveltyCategory(null);
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDestinationRoute(null);

    llNoveltyTypes.setVisibility(View.GONE);
    tvSelectedNoveltyCategory.setText(getString(R.string.basic_novelty_information_activity_select_novelty_category));
    rlNoveltyCategories.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    llDestinationRoutes.setVisibility(View.GONE);
    tvSelectedDestinationRoute.setText(getString(R.string.basic_novelty_information_activity_select_destination_route));
    rlDestinationRoutes.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    bContinue.setAlpha(0.2f);

    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDependency(DEPENDENCY);
    tvSelectedDependency.setText(DEPENDENCY.getName());
    // The category request sends this dependency's id, so it runs only after the dependency is
    // stored.
    getNoveltyTypes();
 }

  /**
   * Clears any destination, stores the category, then decides from its type whether a destination
   * route is still needed. The switch state is left as it is here; setDestinationRoutes adjusts it
   * once the routes arrive.
   */
  private void noveltyCategorySelected(final NoveltyCategory NOVELTY_TYPE) {
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDestinationRoute(null);

    llDestinationRoutes.setVisibility(View.GONE);
    tvSelectedDestinationRoute.setText(getString(R.string.basic_novelty_information_activity_select_destination_route));
    rlDestinationRoutes.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_edit_text_background));

    OnTrackManager.getInstance().getCurrentNovelty().setSelectedNoveltyCategory(NOVELTY_TYPE);
    tvSelectedNoveltyCategory.setText(NOVELTY_TYPE.getName());
    // Only these four route-change types need a destination, so Continue stays disabled until one
    // is picked or the switch is checked; every other type is complete at once.
    if (NOVELTY_TYPE.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE ||
        NOVELTY_TYPE.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_AS_ABSENCE ||
        NOVELTY_TYPE.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.ROUTE_CHANGE_WITH_GUARDIAN ||
        NOVELTY_TYPE.getNoveltyType() == NoveltyCategory.NoveltyCategoryType.DUAL_ROUTE) {
      bContinue.setAlpha(0.2f);
      getDestinationRoutes();
    }
    else {
      bContinue.setAlpha(1);
    }
  }

  /**
   * This is the last level, so nothing later needs resetting; storing the route marks the form
   * ready.
   */
  private void destinationRouteSelected(final Route DESTINATION_ROUTE) {
    OnTrackManager.getInstance().getCurrentNovelty().setSelectedDestinationRoute(DESTINATION_ROUTE);
    tvSelectedDestinationRoute.setText(DESTINATION_ROUTE.getName());
    bContinue.setAlpha(1);
  }

  /**
   * If Continue is ready, it opens the next screen, which works on the same shared novelty.
   * Otherwise it marks each visible but unfilled section with the error background; hidden
   * sections are skipped because they are not yet reachable.
   */
  private void next() {
    final Novelty NOVELTY = OnTrackManager.getInstance().getCurrentNovelty();
    if (bContinue.getAlpha() == 1) {
      startActivity(new Intent(this, NoveltyInformationActivity.class));
    } else {
      if (NOVELTY.getSelectedTrackable() == null) {
        // The trackable row is checked without a visibility test because it is always part of the
        // form.
        rlTrackables.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
        svScroll.requestChildFocus(rlTrackables, rlTrackables);
      }
      if (llRoutes.getVisibility() == View.VISIBLE && NOVELTY.getSelectedRoute() == null) {
        rlRoutes.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
        svScroll.requestChildFocus(rlRoutes, rlRoutes);
      }
      if (llDependencies.getVisibility() == View.VISIBLE && NOVELTY.getSelectedDependency() == null) {
        rlDependencies.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
        svScroll.requestChildFocus(rlDependencies, rlDependencies);
      }
      if (llNoveltyTypes.getVisibility() == View.VISIBLE && NOVELTY.getSelectedNoveltyCategory() == null) {
        rlNoveltyCategories.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
        svScroll.requestChildFocus(rlNoveltyCategories, rlNoveltyCategories);
      }
      if (llDestinationRoutes.getVisibility() == View.VISIBLE && NOVELTY.getSelectedDestinationRoute() == null) {
        rlDestinationRoutes.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_edit_text_error));
        // Each requestChildFocus call scrolls the view, so when several sections are missing, the
        // deepest one checked is the one left on screen.
        svScroll.requestChildFocus(rlDestinationRoutes, rlDestinationRoutes);
      }
    }
  }
}
