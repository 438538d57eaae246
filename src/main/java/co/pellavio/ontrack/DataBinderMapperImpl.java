/*
 * Maps Android layout resource IDs and view tags to the binding classes of the androidx data
 * binding library. getDataBinder takes a resource ID and first turns it into a dense local number
 * from 1 to 81 through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that number, and the view's
 * tag must equal that layout's exact tag string before the matching binding class is built.
 * getLayoutId goes the other way, from tag string to resource ID, through InnerLayoutIdLookup,
 * while convertBrIdToString turns a small integer into a property name through InnerBrLookup.
 * Every table is static, filled once during class initialisation and only read afterwards.
 */
package co.pellavio.ontrack;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.databinding.AccessRowBindingImpl;
import co.pellavio.ontrack.databinding.ActivityCcuBindingImpl;
import co.pellavio.ontrack.databinding.ActivityCcuSelectTrackableBindingImpl;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionDoneBindingImpl;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionHelpBindingImpl;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionLastStepBindingImpl;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionProgressBindingImpl;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionStartBindingImpl;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionTakePhotoBindingImpl;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionTermsAndConditionsBindingImpl;
import co.pellavio.ontrack.databinding.ActivityFaceRecognitionVerifyBindingImpl;
import co.pellavio.ontrack.databinding.ActivityNoveltyCaretakersBindingImpl;
import co.pellavio.ontrack.databinding.ActivitySearchCaretakerBindingImpl;
import co.pellavio.ontrack.databinding.AssignTrackableToWalletRowBindingImpl;
import co.pellavio.ontrack.databinding.CartItemRowBindingImpl;
import co.pellavio.ontrack.databinding.CartTrackableRowBindingImpl;
import co.pellavio.ontrack.databinding.CategoryRowBindingImpl;
import co.pellavio.ontrack.databinding.CcuCaretakerRowBindingImpl;
import co.pellavio.ontrack.databinding.CcuNoveltyRowBindingImpl;
import co.pellavio.ontrack.databinding.CcuNoveltyStringRowBindingImpl;
import co.pellavio.ontrack.databinding.CcuTrackableRowBindingImpl;
import co.pellavio.ontrack.databinding.FragmentAssignTrackablesToWalletBindingImpl;
import co.pellavio.ontrack.databinding.FragmentCartBindingImpl;
import co.pellavio.ontrack.databinding.FragmentCreditCardBindingImpl;
import co.pellavio.ontrack.databinding.FragmentEditDataBindingImpl;
import co.pellavio.ontrack.databinding.FragmentGetStartedBindingImpl;
import co.pellavio.ontrack.databinding.FragmentHomeBindingImpl;
import co.pellavio.ontrack.databinding.FragmentOrderBindingImpl;
import co.pellavio.ontrack.databinding.FragmentPayrollDeductionBindingImpl;
import co.pellavio.ontrack.databinding.FragmentPickUpDatesBindingImpl;
import co.pellavio.ontrack.databinding.FragmentProductBindingImpl;
import co.pellavio.ontrack.databinding.FragmentProductRestrictionTypeBindingImpl;
import co.pellavio.ontrack.databinding.FragmentPseBindingImpl;
import co.pellavio.ontrack.databinding.FragmentPseWebviewBindingImpl;
import co.pellavio.ontrack.databinding.FragmentQrBindingImpl;
import co.pellavio.ontrack.databinding.FragmentRestrictionsBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSalePointTypeSpendingCapBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSelectDatesFilterBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSelectOrganizationBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSelectProductsBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSelectRestrictionProductsBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSelectSalePointBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSelectSalePointTypeRestrictionBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSelectTrackablesBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSettingsBindingImpl;
import co.pellavio.ontrack.databinding.FragmentSpendingCapBindingImpl;
import co.pellavio.ontrack.databinding.FragmentTermsAndConditionsBindingImpl;
import co.pellavio.ontrack.databinding.FragmentTopUpBindingImpl;
import co.pellavio.ontrack.databinding.FragmentTopUpErrorStateBindingImpl;
import co.pellavio.ontrack.databinding.FragmentTopUpPendingStateBindingImpl;
import co.pellavio.ontrack.databinding.FragmentTopUpSuccessStateBindingImpl;
import co.pellavio.ontrack.databinding.FragmentTransferBindingImpl;
import co.pellavio.ontrack.databinding.FragmentTransferSuccessBindingImpl;
import co.pellavio.ontrack.databinding.FragmentVerifyDataBindingImpl;
import co.pellavio.ontrack.databinding.FragmentWalletMovementsBindingImpl;
import co.pellavio.ontrack.databinding.FragmentWalletOrdersBindingImpl;
import co.pellavio.ontrack.databinding.FragmentWelcomeBindingImpl;
import co.pellavio.ontrack.databinding.HomeMovementRowBindingImpl;
import co.pellavio.ontrack.databinding.MarketOrganizationRowBindingImpl;
import co.pellavio.ontrack.databinding.MarketSelectTrackableRowBindingImpl;
import co.pellavio.ontrack.databinding.MovementRowBindingImpl;
import co.pellavio.ontrack.databinding.NoveltyCaretakerExternalHeaderRowBindingImpl;
import co.pellavio.ontrack.databinding.NoveltyCaretakerExternalRowBindingImpl;
import co.pellavio.ontrack.databinding.NoveltyCaretakerMainHeaderRowBindingImpl;
import co.pellavio.ontrack.databinding.NoveltyCaretakerMainRowBindingImpl;
import co.pellavio.ontrack.databinding.NoveltyCaretakerMessageRowBindingImpl;
import co.pellavio.ontrack.databinding.NoveltyCaretakerOtherHeaderRowBindingImpl;
import co.pellavio.ontrack.databinding.NoveltyCaretakerOtherRowBindingImpl;
import co.pellavio.ontrack.databinding.OrderProductRowBindingImpl;
import co.pellavio.ontrack.databinding.OrderRowBindingImpl;
import co.pellavio.ontrack.databinding.ProductRowBindingImpl;
import co.pellavio.ontrack.databinding.RestrictionProductRowBindingImpl;
import co.pellavio.ontrack.databinding.SalePointRowBindingImpl;
import co.pellavio.ontrack.databinding.SalePointTypeRowBindingImpl;
import co.pellavio.ontrack.databinding.TrackableRestrictionsRowBindingImpl;
import co.pellavio.ontrack.databinding.ViewCategoryBindingImpl;
import co.pellavio.ontrack.databinding.ViewCcuNoveltyBindingImpl;
import co.pellavio.ontrack.databinding.ViewProductRestrictionBindingImpl;
import co.pellavio.ontrack.databinding.ViewSalePointTypeRestrictionBindingImpl;
import co.pellavio.ontrack.databinding.ViewStoreBindingImpl;
import co.pellavio.ontrack.databinding.ViewWalletBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides the library's DataBinderMapper with no instance fields of its own. Every method
 * therefore works only from its arguments and the static tables, and any two instances answer
 * every call the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 81 with no gaps, one per layout, and each is used both as a value
   * in INTERNAL_LAYOUT_ID_LOOKUP and as a case label in getDataBinder. Zero is deliberately not
   * among them: SparseIntArray.get returns 0 for a key it does not hold, and getDataBinder reads
   * any result not above zero as an unknown layout.
   */
  private static final int LAYOUT_ACCESSROW = 1;

  private static final int LAYOUT_ACTIVITYCCU = 2;

  private static final int LAYOUT_ACTIVITYCCUSELECTTRACKABLE = 3;

  private static final int LAYOUT_ACTIVITYFACERECOGNITIONDONE = 4;

  private static final int LAYOUT_ACTIVITYFACERECOGNITIONHELP = 5;

  private static final int LAYOUT_ACTIVITYFACERECOGNITIONLASTSTEP = 6;

  private static final int LAYOUT_ACTIVITYFACERECOGNITIONPROGRESS = 7;

  private static final int LAYOUT_ACTIVITYFACERECOGNITIONSTART = 8;

  private static final int LAYOUT_ACTIVITYFACERECOGNITIONTAKEPHOTO = 9;

  private static final int LAYOUT_ACTIVITYFACERECOGNITIONTERMSANDCONDITIONS = 10;

  private static final int LAYOUT_ACTIVITYFACERECOGNITIONVERIFY = 11;

  /**
   * Constants from here to 139 cover the activity and row layouts that follow alphabetically.
   * Their only job is to give each case in getDataBinder a distinct small integer. Renumbering one
   * is harmless as long as the put in the static block and the case label keep using the same
   * constant name.
   */
  private static final int LAYOUT_ACTIVITYNOVELTYCARETAKERS = 12;

  private static final int LAYOUT_ACTIVITYSEARCHCARETAKER = 13;

  private static final int LAYOUT_ASSIGNTRACKABLETOWALLETROW = 14;

  private static final int LAYOUT_CARTITEMROW = 15;

  private static final int LAYOUT_CARTTRACKABLEROW = 16;

  private static final int LAYOUT_CATEGORYROW = 17;

  private static final int LAYOUT_CCUCARETAKERROW = 18;

  private static final int LAYOUT_CCUNOVELTYROW = 19;

  private static final int LAYOUT_CCUNOVELTYSTRINGROW = 20;

  private static final int LAYOUT_CCUTRACKABLEROW = 21;

  /**
   * The fragment layouts take 22 through 57 in one run. A new layout slotted between existing
   * names would shift every later number if the run were kept in order. That stays correct only if
   * the constants alone are edited and the puts and cases keep referring to them by name.
   */
  private static final int LAYOUT_FRAGMENTASSIGNTRACKABLESTOWALLET = 22;

  private static final int LAYOUT_FRAGMENTCART = 23;

  private static final int LAYOUT_FRAGMENTCREDITCARD = 24;

  private static final int LAYOUT_FRAGMENTEDITDATA = 25;

  private static final int LAYOUT_FRAGMENTGETSTARTED = 26;

  private static final int LAYOUT_FRAGMENTHOME = 27;

  private static final int LAYOUT_FRAGMENTORDER = 28;

  private static final int LAYOUT_FRAGMENTPAYROLLDEDUCTION = 29;

  private static final int LAYOUT_FRAGMENTPICKUPDATES = 30;

  private static final int LAYOUT_FRAGMENTPRODUCT = 31;

  private static final int LAYOUT_FRAGMENTPRODUCTRESTRICTIONTYPE = 32;

  private static final int LAYOUT_FRAGMENTPSE = 33;

  private static final int LAYOUT_FRAGMENTPSEWEBVIEW = 34;

  private static final int LAYOUT_FRAGMENTQR = 35;

  private static final int LAYOUT_FRAGMENTRESTRICTIONS = 36;

  private static final int LAYOUT_FRAGMENTSALEPOINTTYPESPENDINGCAP = 37;

  private static final int LAYOUT_FRAGMENTSELECTDATESFILTER = 38;

  private static final int LAYOUT_FRAGMENTSELECTORGANIZATION = 39;

  private static final int LAYOUT_FRAGMENTSELECTPRODUCTS = 40;

  private static final int LAYOUT_FRAGMENTSELECTRESTRICTIONPRODUCTS = 41;

  private static final int LAYOUT_FRAGMENTSELECTSALEPOINT = 42;

  private static final int LAYOUT_FRAGMENTSELECTSALEPOINTTYPERESTRICTION = 43;

  private static final int LAYOUT_FRAGMENTSELECTTRACKABLES = 44;

  private static final int LAYOUT_FRAGMENTSETTINGS = 45;

  private static final int LAYOUT_FRAGMENTSPENDINGCAP = 46;

  private static final int LAYOUT_FRAGMENTTERMSANDCONDITIONS = 47;

  private static final int LAYOUT_FRAGMENTTOPUP = 48;

  private static final int LAYOUT_FRAGMENTTOPUPERRORSTATE = 49;

  private static final int LAYOUT_FRAGMENTTOPUPPENDINGSTATE = 50;

  private static final int LAYOUT_FRAGMENTTOPUPSUCCESSSTATE = 51;

  private static final int LAYOUT_FRAGMENTTRANSFER = 52;

  private static final int LAYOUT_FRAGMENTTRANSFERSUCCESS = 53;

  private static final int LAYOUT_FRAGMENTVERIFYDATA = 54;

  private static final int LAYOUT_FRAGMENTWALLETMOVEMENTS = 55;

  private static final int LAYOUT_FRAGMENTWALLETORDERS = 56;

  private static final int LAYOUT_FRAGMENTWELCOME = 57;

  /**
   * Row and view layouts after the fragments continue the count from 58. Two constants must never
   * share a value: the switch in getDataBinder would then fail to compile, with duplicate case
   * labels.
   */
  private static final int LAYOUT_HOMEMOVEMENTROW = 58;

  private static final int LAYOUT_MARKETORGANIZATIONROW = 59;

  private static final int LAYOUT_MARKETSELECTTRACKABLEROW = 60;

  private static final int LAYOUT_MOVEMENTROW = 61;

  private static final int LAYOUT_NOVELTYCARETAKEREXTERNALHEADERROW = 62;

  private static final int LAYOUT_NOVELTYCARETAKEREXTERNALROW = 63;

  private static final int LAYOUT_NOVELTYCARETAKERMAINHEADERROW = 64;

  private static final int LAYOUT_NOVELTYCARETAKERMAINROW = 65;

  private static final int LAYOUT_NOVELTYCARETAKERMESSAGEROW = 66;

  private static final int LAYOUT_NOVELTYCARETAKEROTHERHEADERROW = 67;

  private static final int LAYOUT_NOVELTYCARETAKEROTHERROW = 68;

  private static final int LAYOUT_ORDERPRODUCTROW = 69;

  private static final int LAYOUT_ORDERROW = 70;

  private static final int LAYOUT_PRODUCTROW = 71;

  private static final int LAYOUT_RESTRICTIONPRODUCTROW = 72;

  private static final int LAYOUT_SALEPOINTROW = 73;

  private static final int LAYOUT_SALEPOINTTYPEROW = 74;

  private static final int LAYOUT_TRACKABLERESTRICTIONSROW = 75;

  /**
   * The view_ layouts occupy 76 to 81. Like the others, these numbers mean nothing outside this
   * class. They never leave it, because getDataBinder returns a binding object, not the local
   * number.
   */
  private static final int LAYOUT_VIEWCATEGORY = 76;

  private static final int LAYOUT_VIEWCCUNOVELTY = 77;

  private static final int LAYOUT_VIEWPRODUCTRESTRICTION = 78;

  private static final int LAYOUT_VIEWSALEPOINTTYPERESTRICTION = 79;

  private static final int LAYOUT_VIEWSTORE = 80;

  /**
   * Highest local number. The initial capacity of 81 given to INTERNAL_LAYOUT_ID_LOOKUP and to
   * InnerLayoutIdLookup.sKeys equals this count. Both containers grow if more entries are put, so
   * the figure is a sizing hint and not a limit on how many layouts can be added.
   */
  private static final int LAYOUT_VIEWWALLET = 81;

  /**
   * Keyed by the R.layout resource ID, valued by the local number above. A lookup of an ID that
   * was never put, such as a layout with no binding, yields 0 instead of throwing. That 0 is what
   * sends getDataBinder straight to its final return null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(81);

  static {
    // Runs once when the class is initialised, before any method can read the table. Each put
    // pairs one layout resource with its local number. The pairs must agree with the case labels
    // in getDataBinder, or a layout would reach the wrong case and fail its tag check.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.access_row, LAYOUT_ACCESSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ccu, LAYOUT_ACTIVITYCCU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ccu_select_trackable, LAYOUT_ACTIVITYCCUSELECTTRACKABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_recognition_done, LAYOUT_ACTIVITYFACERECOGNITIONDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_recognition_help, LAYOUT_ACTIVITYFACERECOGNITIONHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_recognition_last_step, LAYOUT_ACTIVITYFACERECOGNITIONLASTSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_recognition_progress, LAYOUT_ACTIVITYFACERECOGNITIONPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_recognition_start, LAYOUT_ACTIVITYFACERECOGNITIONSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_recognition_take_photo, LAYOUT_ACTIVITYFACERECOGNITIONTAKEPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_recognition_terms_and_conditions, LAYOUT_ACTIVITYFACERECOGNITIONTERMSANDCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_recognition_verify, LAYOUT_ACTIVITYFACERECOGNITIONVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_novelty_caretakers, LAYOUT_ACTIVITYNOVELTYCARETAKERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_caretaker, LAYOUT_ACTIVITYSEARCHCARETAKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assign_trackable_to_wallet_row, LAYOUT_ASSIGNTRACKABLETOWALLETROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_item_row, LAYOUT_CARTITEMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_trackable_row, LAYOUT_CARTTRACKABLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_row, LAYOUT_CATEGORYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ccu_caretaker_row, LAYOUT_CCUCARETAKERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ccu_novelty_row, LAYOUT_CCUNOVELTYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ccu_novelty_string_row, LAYOUT_CCUNOVELTYSTRINGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ccu_trackable_row, LAYOUT_CCUTRACKABLEROW);
    // Puts proceed in the same order as the constants, but SparseIntArray keeps its keys sorted
    // internally and looks them up by binary search. The order of these calls therefore has no
    // effect on what get returns.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_assign_trackables_to_wallet, LAYOUT_FRAGMENTASSIGNTRACKABLESTOWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cart, LAYOUT_FRAGMENTCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_card, LAYOUT_FRAGMENTCREDITCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_data, LAYOUT_FRAGMENTEDITDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_get_started, LAYOUT_FRAGMENTGETSTARTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order, LAYOUT_FRAGMENTORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payroll_deduction, LAYOUT_FRAGMENTPAYROLLDEDUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pick_up_dates, LAYOUT_FRAGMENTPICKUPDATES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product, LAYOUT_FRAGMENTPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_restriction_type, LAYOUT_FRAGMENTPRODUCTRESTRICTIONTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pse, LAYOUT_FRAGMENTPSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pse_webview, LAYOUT_FRAGMENTPSEWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_qr, LAYOUT_FRAGMENTQR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_restrictions, LAYOUT_FRAGMENTRESTRICTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sale_point_type_spending_cap, LAYOUT_FRAGMENTSALEPOINTTYPESPENDINGCAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_dates_filter, LAYOUT_FRAGMENTSELECTDATESFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_organization, LAYOUT_FRAGMENTSELECTORGANIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_products, LAYOUT_FRAGMENTSELECTPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_restriction_products, LAYOUT_FRAGMENTSELECTRESTRICTIONPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_sale_point, LAYOUT_FRAGMENTSELECTSALEPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_sale_point_type_restriction, LAYOUT_FRAGMENTSELECTSALEPOINTTYPERESTRICTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_trackables, LAYOUT_FRAGMENTSELECTTRACKABLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_spending_cap, LAYOUT_FRAGMENTSPENDINGCAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_terms_and_conditions, LAYOUT_FRAGMENTTERMSANDCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_up, LAYOUT_FRAGMENTTOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_up_error_state, LAYOUT_FRAGMENTTOPUPERRORSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_up_pending_state, LAYOUT_FRAGMENTTOPUPPENDINGSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_up_success_state, LAYOUT_FRAGMENTTOPUPSUCCESSSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer, LAYOUT_FRAGMENTTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transfer_success, LAYOUT_FRAGMENTTRANSFERSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify_data, LAYOUT_FRAGMENTVERIFYDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallet_movements, LAYOUT_FRAGMENTWALLETMOVEMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wallet_orders, LAYOUT_FRAGMENTWALLETORDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
    // If the same resource ID were put twice, the later put would replace the earlier value. The
    // layout would then resolve only to the second local number and the first case would become
    // unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_movement_row, LAYOUT_HOMEMOVEMENTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_organization_row, LAYOUT_MARKETORGANIZATIONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.market_select_trackable_row, LAYOUT_MARKETSELECTTRACKABLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.movement_row, LAYOUT_MOVEMENTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.novelty_caretaker_external_header_row, LAYOUT_NOVELTYCARETAKEREXTERNALHEADERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.novelty_caretaker_external_row, LAYOUT_NOVELTYCARETAKEREXTERNALROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.novelty_caretaker_main_header_row, LAYOUT_NOVELTYCARETAKERMAINHEADERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.novelty_caretaker_main_row, LAYOUT_NOVELTYCARETAKERMAINROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.novelty_caretaker_message_row, LAYOUT_NOVELTYCARETAKERMESSAGEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.novelty_caretaker_other_header_row, LAYOUT_NOVELTYCARETAKEROTHERHEADERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.novelty_caretaker_other_row, LAYOUT_NOVELTYCARETAKEROTHERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_product_row, LAYOUT_ORDERPRODUCTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_row, LAYOUT_ORDERROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_row, LAYOUT_PRODUCTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.restriction_product_row, LAYOUT_RESTRICTIONPRODUCTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sale_point_row, LAYOUT_SALEPOINTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sale_point_type_row, LAYOUT_SALEPOINTTYPEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.trackable_restrictions_row, LAYOUT_TRACKABLERESTRICTIONSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_category, LAYOUT_VIEWCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_ccu_novelty, LAYOUT_VIEWCCUNOVELTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_product_restriction, LAYOUT_VIEWPRODUCTRESTRICTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_sale_point_type_restriction, LAYOUT_VIEWSALEPOINTTYPERESTRICTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_store, LAYOUT_VIEWSTORE);
    // Last put of the static block. Nothing writes to the table after class initialisation, so
    // concurrent readers see a table that no longer changes.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_wallet, LAYOUT_VIEWWALLET);
  }

  /**
   * Builds the binding object for one inflated root view. Example: layoutId is
   * R.layout.fragment_home, the table gives 27, case LAYOUT_FRAGMENTHOME checks the tag against
   * "layout/fragment_home_0", and a FragmentHomeBindingImpl is returned. An unknown layout returns
   * null. A null tag throws RuntimeException, and a non-matching tag throws
   * IllegalArgumentException naming the tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId is absent. Since real local numbers start at 1,
    // the sign of this value alone tells a known layout from an unknown one.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts present in the table get past here. Every other ID skips the tag read entirely
    // and falls through to the return null at the end, so an unknown layout never causes an
    // exception even if its view has no tag.
    if(localizedLayoutId > 0) {
      // Read once and reused by every case. The tag is an Object, and each case compares it with a
      // String literal, so a tag of any other type never matches and ends in that case's
      // IllegalArgumentException.
      final Object tag = view.getTag();
      // Checked before the switch so that a missing tag gives one generic message for all 81
      // layouts. Without it, a null tag would still fail in the chosen case, but with the less
      // precise "is invalid. Received: null" message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Dispatches on the local number, not the resource ID. The case labels are then small
      // compile-time constants, which R.layout values need not be.
      switch(localizedLayoutId) {
        // Each case puts the literal first in "literal".equals(tag), so the comparison cannot
        // throw whatever the tag holds. For instance, a view tagged "layout/activity_ccu_0"
        // arriving with the access_row ID skips the return and reaches the throw, which includes
        // the received tag in its message.
        case  LAYOUT_ACCESSROW: {
          if ("layout/access_row_0".equals(tag)) {
            // The view and the component are passed on unchanged. Whatever the binding class does
            // with them happens in its own constructor, after this method has already decided
            // which class to build.
            return new AccessRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for access_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCCU: {
          if ("layout/activity_ccu_0".equals(tag)) {
            return new ActivityCcuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ccu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCCUSELECTTRACKABLE: {
          if ("layout/activity_ccu_select_trackable_0".equals(tag)) {
            return new ActivityCcuSelectTrackableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ccu_select_trackable is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACERECOGNITIONDONE: {
          if ("layout/activity_face_recognition_done_0".equals(tag)) {
            return new ActivityFaceRecognitionDoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_recognition_done is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACERECOGNITIONHELP: {
          if ("layout/activity_face_recognition_help_0".equals(tag)) {
            return new ActivityFaceRecognitionHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_recognition_help is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACERECOGNITIONLASTSTEP: {
          if ("layout/activity_face_recognition_last_step_0".equals(tag)) {
            return new ActivityFaceRecognitionLastStepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_recognition_last_step is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACERECOGNITIONPROGRESS: {
          if ("layout/activity_face_recognition_progress_0".equals(tag)) {
            return new ActivityFaceRecognitionProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_recognition_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACERECOGNITIONSTART: {
          if ("layout/activity_face_recognition_start_0".equals(tag)) {
            return new ActivityFaceRecognitionStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_recognition_start is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACERECOGNITIONTAKEPHOTO: {
          if ("layout/activity_face_recognition_take_photo_0".equals(tag)) {
            return new ActivityFaceRecognitionTakePhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_recognition_take_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACERECOGNITIONTERMSANDCONDITIONS: {
          if ("layout/activity_face_recognition_terms_and_conditions_0".equals(tag)) {
            return new ActivityFaceRecognitionTermsAndConditionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_recognition_terms_and_conditions is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACERECOGNITIONVERIFY: {
          if ("layout/activity_face_recognition_verify_0".equals(tag)) {
            return new ActivityFaceRecognitionVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_recognition_verify is invalid. Received: " + tag);
        }
        // Cases hold no state between calls. Two views of the same layout each get a fresh
        // ActivityNoveltyCaretakersBindingImpl, and a failed tag check in one call has no effect
        // on the next.
        case  LAYOUT_ACTIVITYNOVELTYCARETAKERS: {
          if ("layout/activity_novelty_caretakers_0".equals(tag)) {
            return new ActivityNoveltyCaretakersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_novelty_caretakers is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHCARETAKER: {
          if ("layout/activity_search_caretaker_0".equals(tag)) {
            return new ActivitySearchCaretakerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_caretaker is invalid. Received: " + tag);
        }
        case  LAYOUT_ASSIGNTRACKABLETOWALLETROW: {
          if ("layout/assign_trackable_to_wallet_row_0".equals(tag)) {
            return new AssignTrackableToWalletRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for assign_trackable_to_wallet_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CARTITEMROW: {
          if ("layout/cart_item_row_0".equals(tag)) {
            return new CartItemRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cart_item_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CARTTRACKABLEROW: {
          if ("layout/cart_trackable_row_0".equals(tag)) {
            return new CartTrackableRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cart_trackable_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CATEGORYROW: {
          if ("layout/category_row_0".equals(tag)) {
            return new CategoryRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for category_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CCUCARETAKERROW: {
          if ("layout/ccu_caretaker_row_0".equals(tag)) {
            return new CcuCaretakerRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ccu_caretaker_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CCUNOVELTYROW: {
          if ("layout/ccu_novelty_row_0".equals(tag)) {
            return new CcuNoveltyRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ccu_novelty_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CCUNOVELTYSTRINGROW: {
          if ("layout/ccu_novelty_string_row_0".equals(tag)) {
            return new CcuNoveltyStringRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ccu_novelty_string_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CCUTRACKABLEROW: {
          if ("layout/ccu_trackable_row_0".equals(tag)) {
            return new CcuTrackableRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ccu_trackable_row is invalid. Received: " + tag);
        }
        // The match is on the whole string, including the trailing "_0". A tag such as
        // "layout/fragment_assign_trackables_to_wallet_1" would not match this case and would
        // throw, even though it names the same layout.
        case  LAYOUT_FRAGMENTASSIGNTRACKABLESTOWALLET: {
          if ("layout/fragment_assign_trackables_to_wallet_0".equals(tag)) {
            return new FragmentAssignTrackablesToWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_assign_trackables_to_wallet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCART: {
          if ("layout/fragment_cart_0".equals(tag)) {
            return new FragmentCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREDITCARD: {
          if ("layout/fragment_credit_card_0".equals(tag)) {
            return new FragmentCreditCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_credit_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITDATA: {
          if ("layout/fragment_edit_data_0".equals(tag)) {
            return new FragmentEditDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_data is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGETSTARTED: {
          if ("layout/fragment_get_started_0".equals(tag)) {
            return new FragmentGetStartedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_get_started is invalid. Received: " + tag);
        }
        // Worked example of the throw path: a view inflated from fragment_home but carrying the
        // tag "layout/fragment_cart_0" gets past the lookup as 27, fails this comparison, and
        // raises "The tag for fragment_home is invalid. Received: layout/fragment_cart_0".
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDER: {
          if ("layout/fragment_order_0".equals(tag)) {
            return new FragmentOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYROLLDEDUCTION: {
          if ("layout/fragment_payroll_deduction_0".equals(tag)) {
            return new FragmentPayrollDeductionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payroll_deduction is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPICKUPDATES: {
          if ("layout/fragment_pick_up_dates_0".equals(tag)) {
            return new FragmentPickUpDatesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pick_up_dates is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCT: {
          if ("layout/fragment_product_0".equals(tag)) {
            return new FragmentProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTRESTRICTIONTYPE: {
          if ("layout/fragment_product_restriction_type_0".equals(tag)) {
            return new FragmentProductRestrictionTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_restriction_type is invalid. Received: " + tag);
        }
        // fragment_pse and fragment_pse_webview have separate cases. Because equals needs an exact
        // match, the shorter tag "layout/fragment_pse_0" can never be taken as a prefix hit for
        // the webview layout or the reverse.
        case  LAYOUT_FRAGMENTPSE: {
          if ("layout/fragment_pse_0".equals(tag)) {
            return new FragmentPseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pse is invalid. Received: " + tag);
        }
        // Selected only by local number 34. The resource ID alone decides which case runs, and the
        // tag serves purely as a check that the view really came from that layout.
        case  LAYOUT_FRAGMENTPSEWEBVIEW: {
          if ("layout/fragment_pse_webview_0".equals(tag)) {
            return new FragmentPseWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pse_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQR: {
          if ("layout/fragment_qr_0".equals(tag)) {
            return new FragmentQrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qr is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESTRICTIONS: {
          if ("layout/fragment_restrictions_0".equals(tag)) {
            return new FragmentRestrictionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_restrictions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSALEPOINTTYPESPENDINGCAP: {
          if ("layout/fragment_sale_point_type_spending_cap_0".equals(tag)) {
            return new FragmentSalePointTypeSpendingCapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sale_point_type_spending_cap is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTDATESFILTER: {
          if ("layout/fragment_select_dates_filter_0".equals(tag)) {
            return new FragmentSelectDatesFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_dates_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTORGANIZATION: {
          if ("layout/fragment_select_organization_0".equals(tag)) {
            return new FragmentSelectOrganizationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_organization is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTPRODUCTS: {
          if ("layout/fragment_select_products_0".equals(tag)) {
            return new FragmentSelectProductsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_products is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTRESTRICTIONPRODUCTS: {
          if ("layout/fragment_select_restriction_products_0".equals(tag)) {
            return new FragmentSelectRestrictionProductsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_restriction_products is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTSALEPOINT: {
          if ("layout/fragment_select_sale_point_0".equals(tag)) {
            return new FragmentSelectSalePointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_sale_point is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTSALEPOINTTYPERESTRICTION: {
          if ("layout/fragment_select_sale_point_type_restriction_0".equals(tag)) {
            return new FragmentSelectSalePointTypeRestrictionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_sale_point_type_restriction is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTTRACKABLES: {
          if ("layout/fragment_select_trackables_0".equals(tag)) {
            return new FragmentSelectTrackablesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_trackables is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPENDINGCAP: {
          if ("layout/fragment_spending_cap_0".equals(tag)) {
            return new FragmentSpendingCapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spending_cap is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMSANDCONDITIONS: {
          if ("layout/fragment_terms_and_conditions_0".equals(tag)) {
            return new FragmentTermsAndConditionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_terms_and_conditions is invalid. Received: " + tag);
        }
        // The four top-up layouts share a prefix but have their own constants, cases and tags. A
        // view from fragment_top_up_error_state passed in with the fragment_top_up resource ID
        // fails here rather than being bound as the plain top-up screen.
        case  LAYOUT_FRAGMENTTOPUP: {
          if ("layout/fragment_top_up_0".equals(tag)) {
            return new FragmentTopUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPUPERRORSTATE: {
          if ("layout/fragment_top_up_error_state_0".equals(tag)) {
            return new FragmentTopUpErrorStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_up_error_state is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPUPPENDINGSTATE: {
          if ("layout/fragment_top_up_pending_state_0".equals(tag)) {
            return new FragmentTopUpPendingStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_up_pending_state is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPUPSUCCESSSTATE: {
          if ("layout/fragment_top_up_success_state_0".equals(tag)) {
            return new FragmentTopUpSuccessStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_up_success_state is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFER: {
          if ("layout/fragment_transfer_0".equals(tag)) {
            return new FragmentTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer is invalid. Received: " + tag);
        }
        // fragment_transfer and fragment_transfer_success differ only by suffix. Each case returns
        // its own binding class, so passing the wrong resource ID for a view is reported
        // immediately instead of yielding a binding with the wrong fields.
        case  LAYOUT_FRAGMENTTRANSFERSUCCESS: {
          if ("layout/fragment_transfer_success_0".equals(tag)) {
            return new FragmentTransferSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_success is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFYDATA: {
          if ("layout/fragment_verify_data_0".equals(tag)) {
            return new FragmentVerifyDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verify_data is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWALLETMOVEMENTS: {
          if ("layout/fragment_wallet_movements_0".equals(tag)) {
            return new FragmentWalletMovementsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wallet_movements is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWALLETORDERS: {
          if ("layout/fragment_wallet_orders_0".equals(tag)) {
            return new FragmentWalletOrdersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wallet_orders is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWELCOME: {
          if ("layout/fragment_welcome_0".equals(tag)) {
            return new FragmentWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEMOVEMENTROW: {
          if ("layout/home_movement_row_0".equals(tag)) {
            return new HomeMovementRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_movement_row is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETORGANIZATIONROW: {
          if ("layout/market_organization_row_0".equals(tag)) {
            return new MarketOrganizationRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_organization_row is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKETSELECTTRACKABLEROW: {
          if ("layout/market_select_trackable_row_0".equals(tag)) {
            return new MarketSelectTrackableRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for market_select_trackable_row is invalid. Received: " + tag);
        }
        case  LAYOUT_MOVEMENTROW: {
          if ("layout/movement_row_0".equals(tag)) {
            return new MovementRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for movement_row is invalid. Received: " + tag);
        }
        // The seven novelty caretaker row layouts, 62 to 68, follow the same pattern. Each header
        // and body variant is a distinct layout with its own tag and binding class, and none of
        // them shares a case.
        case  LAYOUT_NOVELTYCARETAKEREXTERNALHEADERROW: {
          if ("layout/novelty_caretaker_external_header_row_0".equals(tag)) {
            return new NoveltyCaretakerExternalHeaderRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for novelty_caretaker_external_header_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NOVELTYCARETAKEREXTERNALROW: {
          if ("layout/novelty_caretaker_external_row_0".equals(tag)) {
            return new NoveltyCaretakerExternalRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for novelty_caretaker_external_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NOVELTYCARETAKERMAINHEADERROW: {
          if ("layout/novelty_caretaker_main_header_row_0".equals(tag)) {
            return new NoveltyCaretakerMainHeaderRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for novelty_caretaker_main_header_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NOVELTYCARETAKERMAINROW: {
          if ("layout/novelty_caretaker_main_row_0".equals(tag)) {
            return new NoveltyCaretakerMainRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for novelty_caretaker_main_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NOVELTYCARETAKERMESSAGEROW: {
          if ("layout/novelty_caretaker_message_row_0".equals(tag)) {
            return new NoveltyCaretakerMessageRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for novelty_caretaker_message_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NOVELTYCARETAKEROTHERHEADERROW: {
          if ("layout/novelty_caretaker_other_header_row_0".equals(tag)) {
            return new NoveltyCaretakerOtherHeaderRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for novelty_caretaker_other_header_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NOVELTYCARETAKEROTHERROW: {
          if ("layout/novelty_caretaker_other_row_0".equals(tag)) {
            return new NoveltyCaretakerOtherRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for novelty_caretaker_other_row is invalid. Received: " + tag);
        }
        // order_product_row and order_row, local numbers 69 and 70, are kept apart by the exact
        // tag comparison. "layout/order_row_0" does not match "layout/order_product_row_0", even
        // though both start with "layout/order_".
        case  LAYOUT_ORDERPRODUCTROW: {
          if ("layout/order_product_row_0".equals(tag)) {
            return new OrderProductRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_product_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ORDERROW: {
          if ("layout/order_row_0".equals(tag)) {
            return new OrderRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for order_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTROW: {
          if ("layout/product_row_0".equals(tag)) {
            return new ProductRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_row is invalid. Received: " + tag);
        }
        case  LAYOUT_RESTRICTIONPRODUCTROW: {
          if ("layout/restriction_product_row_0".equals(tag)) {
            return new RestrictionProductRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for restriction_product_row is invalid. Received: " + tag);
        }
        // sale_point_row and sale_point_type_row follow the same rule. A caller that confuses the
        // two resource IDs gets an IllegalArgumentException carrying the actual tag, which shows
        // which layout the view came from.
        case  LAYOUT_SALEPOINTROW: {
          if ("layout/sale_point_row_0".equals(tag)) {
            return new SalePointRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sale_point_row is invalid. Received: " + tag);
        }
        case  LAYOUT_SALEPOINTTYPEROW: {
          if ("layout/sale_point_type_row_0".equals(tag)) {
            return new SalePointTypeRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sale_point_type_row is invalid. Received: " + tag);
        }
        case  LAYOUT_TRACKABLERESTRICTIONSROW: {
          if ("layout/trackable_restrictions_row_0".equals(tag)) {
            return new TrackableRestrictionsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for trackable_restrictions_row is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCATEGORY: {
          if ("layout/view_category_0".equals(tag)) {
            return new ViewCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_category is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCCUNOVELTY: {
          if ("layout/view_ccu_novelty_0".equals(tag)) {
            return new ViewCcuNoveltyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_ccu_novelty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPRODUCTRESTRICTION: {
          if ("layout/view_product_restriction_0".equals(tag)) {
            return new ViewProductRestrictionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_product_restriction is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSALEPOINTTYPERESTRICTION: {
          if ("layout/view_sale_point_type_restriction_0".equals(tag)) {
            return new ViewSalePointTypeRestrictionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_sale_point_type_restriction is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSTORE: {
          if ("layout/view_store_0".equals(tag)) {
            return new ViewStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_store is invalid. Received: " + tag);
        }
        // Last case, local number 81. Every constant from 1 to 81 has exactly one case, so the
        // switch has no default. Any local number above zero is one of these labels, because the
        // table holds no other values.
        case  LAYOUT_VIEWWALLET: {
          if ("layout/view_wallet_0".equals(tag)) {
            return new ViewWalletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_wallet is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, that is, for a layout ID not in the table. Every
    // path that finds the layout either returns a binding or throws, so null here always means
    // "not a layout of this mapper".
    return null;
  }

  /**
   * Variant for a layout whose inflation produced several root views. A null or empty array
   * returns null at once. Otherwise it resolves the layout like the single-view version and
   * inspects only the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] read below. With this check, an empty array returns null instead of
    // throwing ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method. An unknown ID gives 0, skips the block and returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is read. The remaining views in the array are not looked at
      // by this method.
      final Object tag = views[0].getTag();
      // A known layout whose first view has no tag still throws here, even though the switch below
      // would return null for it. The null-tag rule therefore holds in both getDataBinder methods.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no case labels. For any local number, control leaves it at once and the
      // method ends at return null, so no layout in the table is bound through the array form.
      switch(localizedLayoutId) {
      }
    }
    // Shared end of both paths: unknown layouts from the first check and known layouts that passed
    // the tag check all return null.
    return null;
  }

  /**
   * Inverse of the tag checks in getDataBinder: it turns a tag string back into its R.layout
   * resource ID. For example "layout/fragment_qr_0" gives R.layout.fragment_qr, while
   * "layout/fragment_qr_1" or any unknown string gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns before touching InnerLayoutIdLookup, so a null tag neither triggers that class's
    // initialisation nor reaches HashMap.get with a null key.
    if (tag == null) {
      return 0;
    }
    // Held as Integer instead of int, because HashMap.get returns null for a missing key and
    // unboxing null straight into an int would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Maps the missing case to 0. A caller therefore sees the same sentinel for a null tag and for
    // an unknown tag, and cannot tell the two apart from the result.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a small integer into the property name stored under it in InnerBrLookup. Example: 27
   * gives "wallet", 0 gives "_all", and 28 or any negative number gives null, because
   * SparseArray.get returns null for keys it does not hold.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // No default and no range check: the result is passed back unchanged, null included, so
    // callers must handle a null return for any id outside 0 to 27.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one relies on, here just the one from
   * androidx.databinding.library.baseAdapters. Each call builds a new ArrayList and a new mapper
   * instance, so callers may change the returned list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 1 matches the single add below, so the list never needs to grow before it
    // is returned.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because this class has the same simple name, DataBinderMapperImpl. Without
    // the package, the name would resolve to this class and the method would list itself as its
    // own dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table as a static nested class. The JVM initialises it only on the first read of
   * sKeys, so the 28 puts run the first time convertBrIdToString is called and never before.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 28 equals the keys 0 through 27 put below. The keys are consecutive from 0, so the
     * sorted storage of SparseArray also holds them in this put order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(28);

    static {
      // Key 0 is filled like any other, so convertBrIdToString(0) returns "_all" and not null.
      // Only ids outside 0 to 27 give null.
      sKeys.put(0, "_all");
      sKeys.put(1, "access");
      sKeys.put(2, "balance");
      sKeys.put(3, "buttonText");
      sKeys.put(4, "caretaker");
      sKeys.put(5, "cart");
      sKeys.put(6, "category");
      sKeys.put(7, "customer");
      // The names are plain strings tied to fixed integers. Renaming an entry here changes what
      // convertBrIdToString returns for that number, but not the number itself.
      sKeys.put(8, "data");
      sKeys.put(9, "item");
      sKeys.put(10, "mode");
      sKeys.put(11, "movement");
      sKeys.put(12, "novelty");
      sKeys.put(13, "order");
      sKeys.put(14, "organization");
      // The integers run in the alphabetical order of their names; for example "person" is 15 and
      // "position" is 16. A name inserted in the middle would shift every later number, and any
      // caller holding the old numbers would then get different names back.
      sKeys.put(15, "person");
      sKeys.put(16, "position");
      sKeys.put(17, "product");
      sKeys.put(18, "productRestriction");
      sKeys.put(19, "response");
      sKeys.put(20, "salePoint");
      sKeys.put(21, "salePointType");
      sKeys.put(22, "salePointTypeRestriction");
      sKeys.put(23, "store");
      sKeys.put(24, "title");
      sKeys.put(25, "trackable");
      sKeys.put(26, "user");
      // Last entry, key 27. It ends the static block, after which the SparseArray is only read.
      sKeys.put(27, "wallet");
    }
  }

  /**
   * Second holder class. It is initialised only when getLayoutId first reaches sKeys with a
   * non-null tag, so the 81 string keys are not built for code that never calls getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With the default load factor of 0.75, a requested capacity of 81 gives a table of 128
     * buckets and a resize threshold of 96. All 81 entries below therefore fit without the map
     * resizing during this static block.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(81);

    static {
      // Each key must equal, character for character, the literal that the matching case in
      // getDataBinder compares against. The two copies are separate strings, so changing a tag in
      // one place and not the other would make getLayoutId and getDataBinder disagree about that
      // layout.
      sKeys.put("layout/access_row_0", R.layout.access_row);
      sKeys.put("layout/activity_ccu_0", R.layout.activity_ccu);
      sKeys.put("layout/activity_ccu_select_trackable_0", R.layout.activity_ccu_select_trackable);
      sKeys.put("layout/activity_face_recognition_done_0", R.layout.activity_face_recognition_done);
      sKeys.put("layout/activity_face_recognition_help_0", R.layout.activity_face_recognition_help);
      sKeys.put("layout/activity_face_recognition_last_step_0", R.layout.activity_face_recognition_last_step);
      sKeys.put("layout/activity_face_recognition_progress_0", R.layout.activity_face_recognition_progress);
      sKeys.put("layout/activity_face_recognition_start_0", R.layout.activity_face_recognition_start);
      sKeys.put("layout/activity_face_recognition_take_photo_0", R.layout.activity_face_recognition_take_photo);
      sKeys.put("layout/activity_face_recognition_terms_and_conditions_0", R.layout.activity_face_recognition_terms_and_conditions);
      sKeys.put("layout/activity_face_recognition_verify_0", R.layout.activity_face_recognition_verify);
      sKeys.put("layout/activity_novelty_caretakers_0", R.layout.activity_novelty_caretakers);
      sKeys.put("layout/activity_search_caretaker_0", R.layout.activity_search_caretaker);
      sKeys.put("layout/assign_trackable_to_wallet_row_0", R.layout.assign_trackable_to_wallet_row);
      sKeys.put("layout/cart_item_row_0", R.layout.cart_item_row);
      sKeys.put("layout/cart_trackable_row_0", R.layout.cart_trackable_row);
      sKeys.put("layout/category_row_0", R.layout.category_row);
      sKeys.put("layout/ccu_caretaker_row_0", R.layout.ccu_caretaker_row);
      sKeys.put("layout/ccu_novelty_row_0", R.layout.ccu_novelty_row);
      sKeys.put("layout/ccu_novelty_string_row_0", R.layout.ccu_novelty_string_row);
      sKeys.put("layout/ccu_trackable_row_0", R.layout.ccu_trackable_row);
      // Values are the same R.layout IDs used as keys in INTERNAL_LAYOUT_ID_LOOKUP. Following a
      // tag here and then that ID through getDataBinder leads back to the case whose literal is
      // this key.
      sKeys.put("layout/fragment_assign_trackables_to_wallet_0", R.layout.fragment_assign_trackables_to_wallet);
      sKeys.put("layout/fragment_cart_0", R.layout.fragment_cart);
      sKeys.put("layout/fragment_credit_card_0", R.layout.fragment_credit_card);
      sKeys.put("layout/fragment_edit_data_0", R.layout.fragment_edit_data);
      sKeys.put("layout/fragment_get_started_0", R.layout.fragment_get_started);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_order_0", R.layout.fragment_order);
      sKeys.put("layout/fragment_payroll_deduction_0", R.layout.fragment_payroll_deduction);
      sKeys.put("layout/fragment_pick_up_dates_0", R.layout.fragment_pick_up_dates);
      sKeys.put("layout/fragment_product_0", R.layout.fragment_product);
      sKeys.put("layout/fragment_product_restriction_type_0", R.layout.fragment_product_restriction_type);
      sKeys.put("layout/fragment_pse_0", R.layout.fragment_pse);
      sKeys.put("layout/fragment_pse_webview_0", R.layout.fragment_pse_webview);
      sKeys.put("layout/fragment_qr_0", R.layout.fragment_qr);
      sKeys.put("layout/fragment_restrictions_0", R.layout.fragment_restrictions);
      sKeys.put("layout/fragment_sale_point_type_spending_cap_0", R.layout.fragment_sale_point_type_spending_cap);
      sKeys.put("layout/fragment_select_dates_filter_0", R.layout.fragment_select_dates_filter);
      sKeys.put("layout/fragment_select_organization_0", R.layout.fragment_select_organization);
      sKeys.put("layout/fragment_select_products_0", R.layout.fragment_select_products);
      sKeys.put("layout/fragment_select_restriction_products_0", R.layout.fragment_select_restriction_products);
      sKeys.put("layout/fragment_select_sale_point_0", R.layout.fragment_select_sale_point);
      sKeys.put("layout/fragment_select_sale_point_type_restriction_0", R.layout.fragment_select_sale_point_type_restriction);
      sKeys.put("layout/fragment_select_trackables_0", R.layout.fragment_select_trackables);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_spending_cap_0", R.layout.fragment_spending_cap);
      sKeys.put("layout/fragment_terms_and_conditions_0", R.layout.fragment_terms_and_conditions);
      sKeys.put("layout/fragment_top_up_0", R.layout.fragment_top_up);
      sKeys.put("layout/fragment_top_up_error_state_0", R.layout.fragment_top_up_error_state);
      sKeys.put("layout/fragment_top_up_pending_state_0", R.layout.fragment_top_up_pending_state);
      sKeys.put("layout/fragment_top_up_success_state_0", R.layout.fragment_top_up_success_state);
      sKeys.put("layout/fragment_transfer_0", R.layout.fragment_transfer);
      sKeys.put("layout/fragment_transfer_success_0", R.layout.fragment_transfer_success);
      sKeys.put("layout/fragment_verify_data_0", R.layout.fragment_verify_data);
      sKeys.put("layout/fragment_wallet_movements_0", R.layout.fragment_wallet_movements);
      sKeys.put("layout/fragment_wallet_orders_0", R.layout.fragment_wallet_orders);
      sKeys.put("layout/fragment_welcome_0", R.layout.fragment_welcome);
      // A HashMap keeps no ordering, so the order of these puts affects neither lookups nor
      // results. Only a repeated key would matter, since a later put replaces the earlier value.
      sKeys.put("layout/home_movement_row_0", R.layout.home_movement_row);
      sKeys.put("layout/market_organization_row_0", R.layout.market_organization_row);
      sKeys.put("layout/market_select_trackable_row_0", R.layout.market_select_trackable_row);
      sKeys.put("layout/movement_row_0", R.layout.movement_row);
      sKeys.put("layout/novelty_caretaker_external_header_row_0", R.layout.novelty_caretaker_external_header_row);
      sKeys.put("layout/novelty_caretaker_external_row_0", R.layout.novelty_caretaker_external_row);
      sKeys.put("layout/novelty_caretaker_main_header_row_0", R.layout.novelty_caretaker_main_header_row);
      sKeys.put("layout/novelty_caretaker_main_row_0", R.layout.novelty_caretaker_main_row);
      sKeys.put("layout/novelty_caretaker_message_row_0", R.layout.novelty_caretaker_message_row);
      sKeys.put("layout/novelty_caretaker_other_header_row_0", R.layout.novelty_caretaker_other_header_row);
      sKeys.put("layout/novelty_caretaker_other_row_0", R.layout.novelty_caretaker_other_row);
      sKeys.put("layout/order_product_row_0", R.layout.order_product_row);
      sKeys.put("layout/order_row_0", R.layout.order_row);
      sKeys.put("layout/product_row_0", R.layout.product_row);
      sKeys.put("layout/restriction_product_row_0", R.layout.restriction_product_row);
      sKeys.put("layout/sale_point_row_0", R.layout.sale_point_row);
      sKeys.put("layout/sale_point_type_row_0", R.layout.sale_point_type_row);
      sKeys.put("layout/trackable_restrictions_row_0", R.layout.trackable_restrictions_row);
      sKeys.put("layout/view_category_0", R.layout.view_category);
      sKeys.put("layout/view_ccu_novelty_0", R.layout.view_ccu_novelty);
      sKeys.put("layout/view_product_restriction_0", R.layout.view_product_restriction);
      sKeys.put("layout/view_sale_point_type_restriction_0", R.layout.view_sale_point_type_restriction);
      sKeys.put("layout/view_store_0", R.layout.view_store);
      // Last of the 81 entries, matching the 81 layouts in INTERNAL_LAYOUT_ID_LOOKUP. After this
      // block the map is only read through getLayoutId.
      sKeys.put("layout/view_wallet_0", R.layout.view_wallet);
    }
  }
}
