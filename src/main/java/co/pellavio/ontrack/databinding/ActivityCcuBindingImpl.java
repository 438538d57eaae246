/*
 * Fills the CCU screen's views from two variables, a GetCcuInfoResponse and one of its Novelty
 * entries. The constructor pulls 33 views from the inflated layout, passes slots 15 to 32 to the
 * base class and keeps slots 0 to 14 as the views it writes. setData and setNovelty store their
 * value, raise a bit and ask for a rebind; executeBindings later takes and clears the bits under
 * the same lock, computes the texts and visibilities for each group whose bit is set, and then
 * writes them to the views.
 */
package co.pellavio.ontrack.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.BR;
import co.pellavio.ontrack.R;

/**
 * Views 1 to 7 show the trackable and its last access from data; views 8 to 14 show the novelty
 * opened in the details panel. Dirty bits: 0x1 data, 0x2 novelty, 0x4 full refresh.
 */
public class ActivityCcuBindingImpl extends ActivityCcuBinding {

  /**
   * Null because the layout has no included layouts for this binding to manage.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view that has an id but no expression to its slot in the bindings array; slots 15
    // to 32 follow the bound views 0 to 14, which is why mapBindings is asked for 33 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_main_layout, 15);
    sViewsWithIds.put(R.id.cv_ball, 16);
    sViewsWithIds.put(R.id.cv_ball2, 17);
    sViewsWithIds.put(R.id.b_details, 18);
    sViewsWithIds.put(R.id.vp_pager, 19);
    sViewsWithIds.put(R.id.ci_indicator, 20);
    sViewsWithIds.put(R.id.b_see_more, 21);
    sViewsWithIds.put(R.id.ll_access, 22);
    sViewsWithIds.put(R.id.b_back, 23);
    sViewsWithIds.put(R.id.lv_access_log, 24);
    sViewsWithIds.put(R.id.ll_novelties, 25);
    sViewsWithIds.put(R.id.b_back2, 26);
    sViewsWithIds.put(R.id.lv_novelties, 27);
    sViewsWithIds.put(R.id.ll_novelty_details, 28);
    sViewsWithIds.put(R.id.b_back3, 29);
    sViewsWithIds.put(R.id.ll_caretakers, 30);
    sViewsWithIds.put(R.id.rl_cover, 31);
    sViewsWithIds.put(R.id.pb_loading, 32);
  }

  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final de.hdodenhof.circleimageview.CircleImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;
  @NonNull
  private final android.widget.TextView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;
  @NonNull
  private final android.widget.TextView mboundView6;
  @NonNull
  private final android.widget.TextView mboundView7;
  @NonNull
  private final android.widget.TextView mboundView8;
  @NonNull
  private final android.widget.TextView mboundView9;
  @NonNull
  private final android.widget.TextView mboundView10;
  @NonNull
  private final android.widget.TextView mboundView11;
  @NonNull
  private final android.widget.TextView mboundView12;
  @NonNull
  private final android.widget.TextView mboundView13;
  @NonNull
  private final android.widget.TextView mboundView14;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * mapBindings walks the inflated tree and fills one array slot per bound or id'd view, which the
   * private constructor then casts into fields.
   */
  public ActivityCcuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }

  private ActivityCcuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the count of observed local fields, matching onFieldChange, which never reports a
    // change. The casts are passed by position, so their order must follow the base constructor's
    // parameters; a wrong slot fails here with a ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[23]
        , (android.widget.Button) bindings[26]
        , (android.widget.Button) bindings[29]
        , (android.widget.Button) bindings[18]
        , (android.widget.Button) bindings[21]
        , (me.relex.circleindicator.CircleIndicator) bindings[20]
        , (androidx.cardview.widget.CardView) bindings[16]
        , (androidx.cardview.widget.CardView) bindings[17]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[30]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[25]
        , (android.widget.LinearLayout) bindings[28]
        , (android.widget.ListView) bindings[24]
        , (android.widget.ListView) bindings[27]
        , (android.widget.ProgressBar) bindings[32]
        , (android.widget.RelativeLayout) bindings[31]
        , (androidx.viewpager.widget.ViewPager) bindings[19]
        );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Each bound view's layout tag is cleared once the view is held in a field.
    this.mboundView0.setTag(null);
    this.mboundView1 = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (android.widget.TextView) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView8 = (android.widget.TextView) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (android.widget.TextView) bindings[9];
    this.mboundView9.setTag(null);
    this.mboundView10 = (android.widget.TextView) bindings[10];
    this.mboundView10.setTag(null);
    this.mboundView11 = (android.widget.TextView) bindings[11];
    this.mboundView11.setTag(null);
    this.mboundView12 = (android.widget.TextView) bindings[12];
    this.mboundView12.setTag(null);
    this.mboundView13 = (android.widget.TextView) bindings[13];
    this.mboundView13.setTag(null);
    this.mboundView14 = (android.widget.TextView) bindings[14];
    this.mboundView14.setTag(null);
    // Links the root view to this binding so it can be found from the view again.
    setRootTag(root);
    // Queues the first full bind, so the views are filled even before any variable is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning 0x4 rather than OR-ing it is enough, because 0x4 passes both group tests in
      // executeBindings: 0x4 & 0x5 = 0x4 and 0x4 & 0x6 = 0x4, so both the trackable and the
      // novelty views are rewritten.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any bit still set means executeBindings has not yet consumed a change.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Variables are matched by BR id; an unknown id returns false and leaves the flags alone,
    // while a value of the wrong type throws ClassCastException at the cast.
    boolean variableSet = true;
    if (BR.data == variableId) {
      setData((co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse) variable);
    }
    else if (BR.novelty == variableId) {
      setNovelty((co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.Novelty) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setData(@Nullable co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse data) {
    // Only bit 0x1 is raised, so the next bind redoes the trackable views and leaves the novelty
    // views as they are.
    this.mData = data;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that data changed, then asks for a rebind rather than
    // writing the views here.
    notifyPropertyChanged(BR.data);
    super.requestRebind();
  }

  public void setNovelty(@Nullable co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.Novelty novelty) {
    // Raises only 0x2, so a novelty can change while data stays and only views 8 to 14 are
    // rewritten. Example: setNovelty with flags 0 gives 0x2, and 0x2 & 0x5 = 0 while 0x2 & 0x6 =
    // 0x2.
    this.mNovelty = novelty;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.novelty);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so there is never a change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Taking and zeroing the flags in one locked step means a setter that runs during the bind
      // raises a bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The variables are read once into locals so the whole pass works on one snapshot.
    co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse data = mData;
    co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.Novelty novelty = mNovelty;
    java.lang.String dataImage = null;
    java.lang.String dataFullName = null;
    java.lang.String dataCode = null;
    java.lang.String dataCourse = null;
    java.lang.String dataTrack = null;
    // These defaults are what the views get when the variable is null: no text and visibility
    // GONE.
    int dataTrackVisibility = View.GONE;
    java.lang.String dataAccessState = null;
    java.lang.String dataTimeOfLastEvent = null;
    java.lang.String noveltySubtypeName = null;
    java.lang.String noveltyCreatedText = null;
    java.lang.String noveltyCreatorText = null;
    int noveltyCreatorVisibility = View.GONE;
    java.lang.String noveltyPickUpTime = null;
    java.lang.String noveltyPickUpTimeText = null;
    int noveltyPickUpTimeVisibility = View.GONE;
    java.lang.String noveltyStopAddress = null;
    java.lang.String noveltyAddressText = null;
    int noveltyAddressVisibility = View.GONE;
    java.lang.String noveltyComments = null;
    java.lang.String noveltyCommentsText = null;
    int noveltyCommentsVisibility = View.GONE;
    java.lang.String noveltyValidatedByText = null;
    int noveltyValidatedByVisibility = View.GONE;

    // The getters of data read through data.trackable, so they are only called once a response
    // has been set.
    if ((dirtyFlags & 0x5L) != 0) {
      // With no data set yet, every trackable text stays null and the track row stays hidden.
      if (data != null) {
        // read data.image
        dataImage = data.getImage();
        // read data.firstName + " " + data.lastName
        dataFullName = data.getFirstName() + " " + data.getLastName();
        // read data.code
        dataCode = data.getCode();
        // read data.course
        dataCourse = data.getCourse();
        // read data.track
        dataTrack = data.getTrack();
        // read data.accessState
        dataAccessState = data.getAccessState();
        // read data.timeOfLastEvent
        dataTimeOfLastEvent = data.getTimeOfLastEvent();
      }
      // read data.track != null ? View.VISIBLE : View.GONE
      dataTrackVisibility = dataTrack != null ? View.VISIBLE : View.GONE;
    }
    // Runs on bit 0x2 or the full-refresh bit 0x4, never on 0x1 alone.
    if ((dirtyFlags & 0x6L) != 0) {
      if (novelty != null) {
        // The subtype, creator and validation objects are each checked for null before use.
        co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.NoveltySubtype noveltySubtype = novelty.getNoveltySubtype();
        co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.PersonCreator personCreator = novelty.getPersonCreator();
        co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.ValidatedInfo validatedInfo = novelty.getValidatedInfo();
        // read novelty.noveltySubtype.name
        noveltySubtypeName = noveltySubtype != null ? noveltySubtype.getName() : null;
        // read @string/ccu_fragment_novelty_created(novelty.creationDate)
        noveltyCreatedText = java.lang.String.format(mboundView9.getResources().getString(R.string.ccu_fragment_novelty_created), novelty.getCreationDate());
        // The creator line is filled and shown only when the novelty has a creator; otherwise it
        // keeps null text and GONE.
        if (personCreator != null) {
          // read @string/ccu_fragment_novelty_creator(personCreator.fullName, personCreator.role)
          noveltyCreatorText = java.lang.String.format(mboundView10.getResources().getString(R.string.ccu_fragment_novelty_creator), personCreator.getFullName(), personCreator.getRole());
          noveltyCreatorVisibility = View.VISIBLE;
        }
        // read novelty.pickUpTime
        noveltyPickUpTime = novelty.getPickUpTime();
        // read novelty.stopAddress
        noveltyStopAddress = novelty.getStopAddress();
        // read novelty.comments
        noveltyComments = novelty.getComments();
        // Visibility follows validatedInfo alone; when its person is missing, null is passed as
        // the name argument to the format.
        if (validatedInfo != null) {
          co.pellavio.ontrack.apiResponseEntities.GetCcuInfoResponse.PersonValidated personValidated = validatedInfo.getPersonValidated();
          // read @string/ccu_fragment_novelty_validated_by(validatedInfo.personValidated.fullName)
          noveltyValidatedByText = java.lang.String.format(mboundView14.getResources().getString(R.string.ccu_fragment_novelty_validated_by), personValidated != null ? personValidated.getFullName() : null);
          noveltyValidatedByVisibility = View.VISIBLE;
        }
      }
      // Pickup time, stop address and comments each show only when non-null and non-empty.
      if (noveltyPickUpTime != null && !noveltyPickUpTime.isEmpty()) {
        // Example: a pick-up time of 07:30 is put into the resource format and the row becomes
        // visible; null or an empty string leaves the row GONE with no text.
        noveltyPickUpTimeText = java.lang.String.format(mboundView11.getResources().getString(R.string.ccu_fragment_novelty_pickup_time), noveltyPickUpTime);
        noveltyPickUpTimeVisibility = View.VISIBLE;
      }
      if (noveltyStopAddress != null && !noveltyStopAddress.isEmpty()) {
        noveltyAddressText = java.lang.String.format(mboundView12.getResources().getString(R.string.ccu_fragment_novelty_address), noveltyStopAddress);
        noveltyAddressVisibility = View.VISIBLE;
      }
      if (noveltyComments != null && !noveltyComments.isEmpty()) {
        noveltyCommentsText = java.lang.String.format(mboundView13.getResources().getString(R.string.ccu_fragment_novelty_comments), noveltyComments);
        noveltyCommentsVisibility = View.VISIBLE;
      }
    }
    // Views are written only after every value is computed, group by group, so a novelty-only
    // change never touches views 1 to 7.
    if ((dirtyFlags & 0x5L) != 0) {
      // The image is handed to Trackable.setImageDrawable as a string, including null when no data
      // is set.
      co.pellavio.ontrack.entities.Trackable.setImageDrawable(this.mboundView1, dataImage);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataFullName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataCode);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataCourse);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, dataTrack);
      // The track view's visibility mirrors whether a track was read.
      this.mboundView5.setVisibility(dataTrackVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, dataAccessState);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, dataTimeOfLastEvent);
    }
    // Each text is set before its visibility, and both are rewritten on every pass of this group,
    // so a row hidden earlier is shown again when its value arrives.
    if ((dirtyFlags & 0x6L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, noveltySubtypeName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, noveltyCreatedText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, noveltyCreatorText);
      this.mboundView10.setVisibility(noveltyCreatorVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, noveltyPickUpTimeText);
      this.mboundView11.setVisibility(noveltyPickUpTimeVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, noveltyAddressText);
      this.mboundView12.setVisibility(noveltyAddressVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, noveltyCommentsText);
      this.mboundView13.setVisibility(noveltyCommentsVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, noveltyValidatedByText);
      this.mboundView14.setVisibility(noveltyValidatedByVisibility);
    }
  }
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): novelty
      flag 2 (0x4L): null
    flag mapping end*/
}
