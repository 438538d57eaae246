/*
 * Tests of the areas feature drive the real screens through AppRunner: each test logs in, opens
 * the areas list, taps through activities or dialog fragments, and then checks both the text on
 * screen and what the StubServer recorded. A fresh server is started and the CreateAreaManager
 * singleton is reset before each test, so earlier choices carry nothing over. When a screen
 * finishes, returnResults passes its result back up to the list. MapViewShadow gives map screens a
 * GoogleMap whose calls are answered by dynamic proxies, so map drawing runs without the map
 * service.
 */
package co.pellavio.ontrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.pellavio.ontrack.activities.AreasActivity;
import co.pellavio.ontrack.activities.CreateAreaActivity;
import co.pellavio.ontrack.activities.SetAreaInformationActivity;
import co.pellavio.ontrack.fragments.AddAreaReviewDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaSelectOrganizationDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaSelectRoutesDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaSetRadiusAndAreaDialogFragment;
import co.pellavio.ontrack.fragments.AddAreaTypeNameDialogFragment;
import co.pellavio.ontrack.fragments.TwoOptionsInformationDialogFragment;
import co.pellavio.ontrack.managers.CreateAreaManager;
import co.pellavio.ontrack.utils.Dialogs;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import stubs.server.StubServer;

/**
 * Areas: the list with its incidents, delete, create and edit through the screens, the
 * dialog wizard, and the entries the code refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesShadow.class, AreasTest.MapViewShadow.class})
public class AreasTest {

    // Started anew for each test; records("areas") is read as one string, and the assertions
    // search it for JSON fragments.
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        // Clears the choices kept by the singleton (organization, name and so on), which would
        // otherwise leak into the next test's wizard.
        CreateAreaManager.getInstance().reset();
    }

    @After
    public void stopServer() {
        // Runs after every test, passing or failing, as JUnit runs @After either way.
        server.stop();
    }

    @Test
    public void listsAreasWithIncidentsAndDeletesOne() {
        AreasActivity areas = openAreas();
        // No area picked yet: nothing to edit or delete is offered.
        assertFalse(AppRunner.describe(areas), AppRunner.describe(areas).contains("[Edit]") || AppRunner.describe(areas).contains("[Delete]"));
        // Picking Home is what brings up its incidents and the Edit and Delete actions checked for
        // above.
        expand(areas, "Home");
        assertTrue(AppRunner.describe(areas), AppRunner.describe(areas).contains("Route 1 North AM"));

        // Delete opens a two-option confirmation; the first option confirms, and the long settle
        // lets the delete request reach the server and its answer come back.
        areas.findViewById(R.id.tv_delete).performClick();
        AppRunner.settle(500);
        dialog(areas, TwoOptionsInformationDialogFragment.class).getDialog().findViewById(R.id.b_first_option).performClick();
        AppRunner.settle(1500);

        assertFalse(server.records("areas").contains("Home"));
        // The "no areas" panel showing means Home was this user's only area.
        assertEquals(View.VISIBLE, areas.findViewById(R.id.rl_no_areas).getVisibility());
        assertFalse(AppRunner.describe(areas).contains("[Home]"));
    }

    @Test
    public void createsAnAreaThroughTheScreens() {
        AreasActivity areas = openAreas();
        expand(areas, "Home");
        areas.findViewById(R.id.tv_new_area).performClick();
        // follow returns the screen the tap opened; the cast fails the test if a different
        // activity came up.
        CreateAreaActivity create = (CreateAreaActivity) AppRunner.follow(areas);
        search(create, "4.7000,-74.0500");

        SetAreaInformationActivity info = continueToInformation(create);
        ((EditText) info.findViewById(R.id.et_area_name)).setText("School");
        // No radius is set, so the record checked below expects radius 200 and fence_in 1; the
        // typed "4.7000" is sent as latitude 4.7.
        clickRoute(info, 0);
        info.findViewById(R.id.b_create_area).performClick();
        AppRunner.settle(1500);

        // Order is child to parent: info's result goes to create, then create's to areas.
        returnResults(info, create, areas);
        assertTrue(server.records("areas"), server.records("areas").contains("\"name\":\"School\",\"fence_in\":1,\"radius\":200,\"latitude\":4.7"));
        // The areas screen has to show the confirmation text after the results come back.
        assertTrue(AppRunner.describe(areas), AppRunner.describe(areas).contains("[The area was created]"));
        // Home's incidents fill the screen: School is expanded to bring it into view.
        expand(areas, "School");
        assertTrue(AppRunner.describe(areas), AppRunner.describe(areas).contains("[School]"));
    }

    @Test
    public void editsAnAreaThroughTheScreens() {
        AreasActivity areas = openAreas();
        expand(areas, "Home");
        areas.findViewById(R.id.tv_edit).performClick();
        CreateAreaActivity create = (CreateAreaActivity) AppRunner.follow(areas);

        SetAreaInformationActivity info = continueToInformation(create);
        EditText name = info.findViewById(R.id.et_area_name);
        // The name field is filled in from the area picked on the list.
        assertEquals("Home", name.getText().toString());
        name.setText("Grandma's house");
        info.findViewById(R.id.b_create_area).performClick();
        AppRunner.settle(1500);

        returnResults(info, create, areas);
        // The edited record keeps id 1 with its user and organization, so the existing area was
        // updated in place.
        assertTrue(server.records("areas"), server.records("areas").contains("\"id\":1,\"fk_user\":1,\"fk_organization\":1,\"name\":\"Grandma's house\""));
        assertTrue(AppRunner.describe(areas), AppRunner.describe(areas).contains("[Grandma's house]"));
        assertTrue(AppRunner.describe(areas), AppRunner.describe(areas).contains("[The area was updated]"));
    }

    @Test
    public void createsAnAreaThroughTheDialogWizard() {
        AreasActivity areas = openAreas();
        // The wizard is opened through Dialogs directly, not from a button on the screen.
        Dialogs.showAddAreaSelectOrganizationDialog(areas);
        AppRunner.settle(500);
        ListView organizations = dialogView(areas, AddAreaSelectOrganizationDialogFragment.class).findViewById(R.id.lv_organizations);
        // The view is null and the position and id are 0: the first organization is picked.
        organizations.performItemClick(null, 0, 0);
        click(areas, AddAreaSelectOrganizationDialogFragment.class, R.id.b_next);

        ((EditText) dialogView(areas, AddAreaTypeNameDialogFragment.class).findViewById(R.id.et_area_name)).setText("Park");
        click(areas, AddAreaTypeNameDialogFragment.class, R.id.b_next);

        // The position search is found through the activity's fragment manager by id, with the
        // radius dialog open.
        search(areas, "4.6500,-74.0600");
        click(areas, AddAreaSetRadiusAndAreaDialogFragment.class, R.id.b_next);

        ListView routes = dialogView(areas, AddAreaSelectRoutesDialogFragment.class).findViewById(R.id.lv_routes);
        // Position 2, the third route row, is expected in the record as routes [3].
        routes.performItemClick(null, 2, 2);
        click(areas, AddAreaSelectRoutesDialogFragment.class, R.id.b_next);

        assertTrue(AppRunner.describe(areas), AppRunner.describe(areas).contains("Park"));
        click(areas, AddAreaReviewDialogFragment.class, R.id.b_create);
        AppRunner.settle(1000);

        // "4.6500,-74.0600" goes out as latitude 4.65 and longitude -74.06, and the radius
        // defaults to 200.
        assertTrue(server.records("areas"), server.records("areas").contains("\"name\":\"Park\",\"fence_in\":1,\"radius\":200,\"latitude\":4.65,\"longitude\":-74.06,\"routes\":[3]"));
        assertTrue(AppRunner.describe(areas), AppRunner.describe(areas).contains("[Park]"));
    }

    @Test
    public void anAreaWithoutNameOrRouteIsRefused() {
        AreasActivity areas = openAreas();
        areas.findViewById(R.id.tv_new_area).performClick();
        CreateAreaActivity create = (CreateAreaActivity) AppRunner.follow(areas);
        search(create, "4.7000,-74.0500");
        SetAreaInformationActivity info = continueToInformation(create);
        // Snapshot of the stored areas; it must be unchanged at the end, meaning neither refused
        // attempt reached the server.
        String before = server.records("areas");

        // First attempt: a route is picked and the name is left empty; the screen must not finish.
        clickRoute(info, 0);
        info.findViewById(R.id.b_create_area).performClick();
        AppRunner.settle(1000);
        assertFalse(info.isFinishing());

        ((EditText) info.findViewById(R.id.et_area_name)).setText("School");
        // With the name set, the same route row is tapped again before creating; the screen must
        // still stay open.
        clickRoute(info, 0);
        info.findViewById(R.id.b_create_area).performClick();
        AppRunner.settle(1000);
        assertFalse(info.isFinishing());
        assertEquals(before, server.records("areas"));
    }

    @Test
    public void theWizardRefusesAnEmptyNameAndNoRoute() {
        AreasActivity areas = openAreas();
        // The wizard here starts at the name step, so the organization the skipped first dialog
        // would set is put in place by hand.
        CreateAreaManager.getInstance().setSelectedOrganization(co.pellavio.ontrack.managers.OnTrackManager.getInstance().getOrganizations().get(0));
        Dialogs.showAddAreaTypeNameDialog(areas);
        AppRunner.settle(500);
        // Next with an empty name must put an error on the field instead of moving on.
        click(areas, AddAreaTypeNameDialogFragment.class, R.id.b_next);
        EditText name = dialogView(areas, AddAreaTypeNameDialogFragment.class).findViewById(R.id.et_area_name);
        assertNotNull(name.getError());

        name.setText("Park");
        click(areas, AddAreaTypeNameDialogFragment.class, R.id.b_next);
        search(areas, "4.6500,-74.0600");
        click(areas, AddAreaSetRadiusAndAreaDialogFragment.class, R.id.b_next);
        // Next with no route picked must keep this dialog open and show the must-select-route
        // message.
        click(areas, AddAreaSelectRoutesDialogFragment.class, R.id.b_next);
        assertNotNull(dialog(areas, AddAreaSelectRoutesDialogFragment.class));
        assertTrue(AppRunner.describe(areas), AppRunner.describe(areas).contains(areas.getString(R.string.area_activity_must_select_route)));
    }

    // ---------------------------------------------------------------- helpers

    private static AreasActivity openAreas() {
        // These credentials are expected to log in against the stub server and reach the home
        // screen.
        Activity home = AppRunner.logIn("parent@example.com", "parent123");
        home.findViewById(R.id.tv_areas).performClick();
        return (AreasActivity) AppRunner.follow(home);
    }

    /** Taps the area row with the given name. */
    private static void expand(AreasActivity areas, String name) {
        ListView list = areas.findViewById(R.id.lv_areas);
        // The adapter holds more than areas, so only Area items are matched by name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof co.pellavio.ontrack.entities.Area && name.equals(((co.pellavio.ontrack.entities.Area) item).getName())) {
                // Tapping with a null view goes through the list's item-click listener the same
                // way a real tap would.
                list.performItemClick(null, i, i);
                AppRunner.settle(500);
                return;
            }
        }
        // Fails the test when no row carries the name, so a missing area is not mistaken for a
        // wrong tap.
        throw new AssertionError("No area " + name);
    }

    /** Types a position into the place search (the Places stand-in) as a user picks a place. */
    private static void search(FragmentActivity activity, String position) {
        // The fragment found by id is cast to AutocompleteSupportFragment, and search(position) is
        // called on it; any other type fails with ClassCastException.
        Fragment search = activity.getSupportFragmentManager().findFragmentById(R.id.f_place_autocomplete);
        ((AutocompleteSupportFragment) search).search(position);
        AppRunner.settle(1000);
    }

    private static SetAreaInformationActivity continueToInformation(CreateAreaActivity create) {
        // Lets pending work from the place search finish before Continue is pressed.
        AppRunner.settle(500);
        create.findViewById(R.id.b_continue).performClick();
        return (SetAreaInformationActivity) AppRunner.follow(create);
    }

    private static void clickRoute(SetAreaInformationActivity info, int position) {
        RecyclerView routes = info.findViewById(R.id.rv_routes);
        // RecyclerView creates view holders only during layout; without this measure and layout
        // pass, findViewHolderForAdapterPosition returns null and the click throws.
        routes.measure(0, 0);
        routes.layout(0, 0, 1000, 1000);
        routes.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRunner.settle(300);
    }

    /** Hands each finished screen's result to the screen that started it, as the system does. */
    private static void returnResults(Activity... chain) {
        // Stops one short: the last activity only receives. A chain of one activity, or none, does
        // nothing.
        for (int i = 0; i < chain.length - 1; i++) {
            Activity child = chain[i];
            // The child must have finished, with its result set, before that result is handed on.
            assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
            // Robolectric matches this request intent against the parent's startActivityForResult
            // call to find the request code, then delivers the child's code and data.
            shadowOf(chain[i + 1]).receiveResult(new Intent(chain[i + 1], child.getClass()),
                    shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            AppRunner.settle(300);
        }
    }

    // Returns the first fragment of the type, whether its dialog is showing or not; if none is
    // found, the error includes the screen text.
    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " in " + AppRunner.describe(activity));
    }

    private static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // getDialog is null for a fragment whose dialog has not been created, so the caller must
        // let the dialog show first.
        return dialog(activity, type).getDialog().getWindow().getDecorView();
    }

    private static void click(FragmentActivity activity, Class<? extends DialogFragment> type, int id) {
        dialogView(activity, type).findViewById(id).performClick();
        // The settle gives the next dialog of the wizard time to appear before the test looks for
        // it.
        AppRunner.settle(700);
    }

    // ---------------------------------------------------------------- map stand-in

    /**
     * The map is Google's service and can't be had here: this MapView stand-in hands its caller a
     * map whose drawing calls are accepted and answered from what was drawn (a circle knows its
     * center and radius), so screens that draw on it run as on a device.
     */
    @Implements(value = MapView.class, isInAndroidSdk = false)
    public static class MapViewShadow extends org.robolectric.shadows.ShadowViewGroup {

        /**
         * Every lifecycle call to MapView does nothing, so its own map-service code never runs.
         */
        @Implementation
        protected void onCreate(Bundle state) {
        }

        @Implementation
        protected void onStart() {
        }

        @Implementation
        protected void onResume() {
        }

        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onStop() {
        }

        @Implementation
        protected void onDestroy() {
        }

        @Implementation
        protected void onLowMemory() {
        }

        @Implementation
        protected void onSaveInstanceState(Bundle state) {
        }

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // Both static factories are given proxy objects before the map arrives, so the
            // screens' factory calls run against proxies.
            BitmapDescriptorFactory.zza(fake(zzi.class, null));
            CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class, null));
            // Posted, not called inline: onMapReady runs on a later main-looper turn, as on a
            // device, and the next settle delivers it.
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(fake(IGoogleMapDelegate.class, null))));
        }

        /** A map object that answers each call from the options it was made with, or with nothing. */
        static <T> T fake(Class<T> type, Object source) {
            // Each call is answered by the handler from the method's return type alone, whatever
            // the method name.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                Class<?> result = method.getReturnType();
                // equals compares identity, hashCode is the identity hash, and any other Object
                // method, toString among them, returns the interface name.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
                }
                // A returned interface becomes another proxy. When the call had exactly one
                // argument, that argument is the new proxy's source, so a circle made from options
                // can answer from those options later.
                if (result.isInterface()) {
                    return fake(result, args != null && args.length == 1 ? args[0] : null);
                }
                if (source != null) {
                    // The source is asked through its public no-argument getters; the first whose
                    // return type matches exactly gives the answer, whatever its name.
                    for (Method getter : source.getClass().getMethods()) {
                        if (getter.getParameterCount() == 0 && getter.getReturnType() == result && getter.getDeclaringClass() != Object.class) {
                            return getter.invoke(source);
                        }
                    }
                }
                // With no source and no matching getter, primitives get zero or false, and
                // everything else, void included, gets null.
                if (result == boolean.class) return false;
                if (result == int.class) return 0;
                if (result == long.class) return 0L;
                if (result == float.class) return 0f;
                if (result == double.class) return 0d;
                return null;
            }));
        }
    }
}
