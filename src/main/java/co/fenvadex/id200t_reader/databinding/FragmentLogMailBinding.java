/*
 * Holds direct references to every view of the log-mail layout, so the screen can read and change
 * them without repeated lookups. Callers either use inflate, which builds the layout and hands it
 * to bind, or call bind on a view tree they already have. bind looks up each id in a fixed order
 * and fails with the resource name of the first id it cannot find, so a finished object never
 * holds a null view. getRoot gives back the top RelativeLayout of that tree.
 */
package co.fenvadex.id200t_reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.fenvadex.id200t_reader.R;
import co.fenvadex.id200t_reader.view.AutoshrinkTextView;

/**
 * Typed references to the views of R.layout.fragment_log_mail that LogMailFragment uses. All of
 * them are required, and instances come only from bind.
 */
public final class FragmentLogMailBinding implements ViewBinding {
  /**
   * This is the top of the inflated layout. bind casts the view it receives to RelativeLayout, so
   * the layout's root element must stay a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnCycleStart;

  @NonNull
  public final TextView btnFromMailUtil;

  @NonNull
  public final TextView btnInputEnable;

  @NonNull
  public final TextView btnLogMailBack;

  @NonNull
  public final EditText edtKeihouKankaku;

  @NonNull
  public final EditText edtSokuteiKankaku;

  @NonNull
  public final ImageView img200Power;

  @NonNull
  public final ListView listSendToMail;

  @NonNull
  public final RelativeLayout relLogMail;

  @NonNull
  public final RelativeLayout relScroll;

  @NonNull
  public final ScrollView scrKeisokuUtil;

  @NonNull
  public final TextView txtAddMailList;

  @NonNull
  public final TextView txtDelMailLog;

  @NonNull
  public final TextView txtDeviceStatus;

  /**
   * This field is declared with the view package's AutoshrinkTextView type. The view under this id
   * must be that class or a subclass, because bind assigns the found view to a variable of this
   * type and a mismatch throws ClassCastException.
   */
  @NonNull
  public final AutoshrinkTextView txtDevName;

  @NonNull
  public final TextView txtDoAlertOver;

  @NonNull
  public final TextView txtDoAlertOverHeader;

  @NonNull
  public final TextView txtDoAlertOvertani;

  @NonNull
  public final TextView txtDoAlertUnder;

  @NonNull
  public final TextView txtDoAlertUnderHeader;

  @NonNull
  public final TextView txtDoAlertUndertani;

  /**
   * Unlike the other txt fields, this one is typed as a plain View. Any view class under this id
   * is accepted, and callers need a cast before they can use TextView methods.
   */
  @NonNull
  public final View txtHeaderDevName;

  @NonNull
  public final TextView txtHeaderKansiWork;

  @NonNull
  public final TextView txtHeaderKeihouWork;

  @NonNull
  public final AutoshrinkTextView txtHeaderKeisokuwork;

  @NonNull
  public final TextView txtHeaderKkanshiKankaku;

  @NonNull
  public final TextView txtHeaderSendToMail;

  @NonNull
  public final TextView txtHeaderSokuteiKankaku;

  @NonNull
  public final TextView txtKansiNextTime;

  @NonNull
  public final TextView txtKeihouKankaku;

  @NonNull
  public final TextView txtkeihouNextTime;

  @NonNull
  public final TextView txtLastTime;

  @NonNull
  public final TextView txtLogMailHeader;

  @NonNull
  public final AutoshrinkTextView txtMaxPoint;

  @NonNull
  public final AutoshrinkTextView txtNowData;

  @NonNull
  public final AutoshrinkTextView txtNowPoint;

  @NonNull
  public final AutoshrinkTextView txtSuion;

  /**
   * The constructor stores the references without checking them. The non-null guarantee rests on
   * bind having already rejected every null before it gets here.
   */
  private FragmentLogMailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnCycleStart,
      @NonNull TextView btnFromMailUtil,
      @NonNull TextView btnInputEnable,
      @NonNull TextView btnLogMailBack,
      @NonNull EditText edtKeihouKankaku,
      @NonNull EditText edtSokuteiKankaku,
      @NonNull ImageView img200Power,
      @NonNull ListView listSendToMail,
      @NonNull RelativeLayout relLogMail,
      @NonNull RelativeLayout relScroll,
      @NonNull ScrollView scrKeisokuUtil,
      @NonNull TextView txtAddMailList,
      @NonNull TextView txtDelMailLog,
      @NonNull TextView txtDeviceStatus,
      @NonNull AutoshrinkTextView txtDevName,
      @NonNull TextView txtDoAlertOver,
      @NonNull TextView txtDoAlertOverHeader,
      @NonNull TextView txtDoAlertOvertani,
      @NonNull TextView txtDoAlertUnder,
      @NonNull TextView txtDoAlertUnderHeader,
      @NonNull TextView txtDoAlertUndertani,
      @NonNull View txtHeaderDevName,
      @NonNull TextView txtHeaderKansiWork,
      @NonNull TextView txtHeaderKeihouWork,
      @NonNull AutoshrinkTextView txtHeaderKeisokuwork,
      @NonNull TextView txtHeaderKkanshiKankaku,
      @NonNull TextView txtHeaderSendToMail,
      @NonNull TextView txtHeaderSokuteiKankaku,
      @NonNull TextView txtKansiNextTime,
      @NonNull TextView txtKeihouKankaku,
      @NonNull TextView txtkeihouNextTime,
      @NonNull TextView txtLastTime,
      @NonNull TextView txtLogMailHeader,
      @NonNull AutoshrinkTextView txtMaxPoint,
      @NonNull AutoshrinkTextView txtNowData,
      @NonNull AutoshrinkTextView txtNowPoint,
      @NonNull AutoshrinkTextView txtSuion) {
    this.rootView = rootView;
    this.btnCycleStart = btnCycleStart;
    this.btnFromMailUtil = btnFromMailUtil;
    this.btnInputEnable = btnInputEnable;
    this.btnLogMailBack = btnLogMailBack;
    this.edtKeihouKankaku = edtKeihouKankaku;
    this.edtSokuteiKankaku = edtSokuteiKankaku;
    this.img200Power = img200Power;
    this.listSendToMail = listSendToMail;
    this.relLogMail = relLogMail;
    this.relScroll = relScroll;
    this.scrKeisokuUtil = scrKeisokuUtil;
    this.txtAddMailList = txtAddMailList;
    this.txtDelMailLog = txtDelMailLog;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtDevName = txtDevName;
    this.txtDoAlertOver = txtDoAlertOver;
    this.txtDoAlertOverHeader = txtDoAlertOverHeader;
    this.txtDoAlertOvertani = txtDoAlertOvertani;
    this.txtDoAlertUnder = txtDoAlertUnder;
    this.txtDoAlertUnderHeader = txtDoAlertUnderHeader;
    this.txtDoAlertUndertani = txtDoAlertUndertani;
    this.txtHeaderDevName = txtHeaderDevName;
    this.txtHeaderKansiWork = txtHeaderKansiWork;
    this.txtHeaderKeihouWork = txtHeaderKeihouWork;
    this.txtHeaderKeisokuwork = txtHeaderKeisokuwork;
    this.txtHeaderKkanshiKankaku = txtHeaderKkanshiKankaku;
    this.txtHeaderSendToMail = txtHeaderSendToMail;
    this.txtHeaderSokuteiKankaku = txtHeaderSokuteiKankaku;
    this.txtKansiNextTime = txtKansiNextTime;
    this.txtKeihouKankaku = txtKeihouKankaku;
    this.txtkeihouNextTime = txtkeihouNextTime;
    this.txtLastTime = txtLastTime;
    this.txtLogMailHeader = txtLogMailHeader;
    this.txtMaxPoint = txtMaxPoint;
    this.txtNowData = txtNowData;
    this.txtNowPoint = txtNowPoint;
    this.txtSuion = txtSuion;
  }

  /**
   * Returns the same RelativeLayout that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This form inflates with no parent, so the root's layout_ attributes have no parent to build
   * LayoutParams from. Use the three-argument form when the container is known.
   */
  @NonNull
  public static FragmentLogMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed through. Inflating with attach false still lets a non-null
    // parent supply LayoutParams, and it returns the layout's own root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_log_mail, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and the detached path end in bind, so a missing view fails the same way
    // either way.
    return bind(root);
  }

  /**
   * Walks the ids in field order and stores each one in id before its lookup. A full run reaches
   * the constructor call; any failed lookup jumps past it to the exception below.
   */
  @NonNull
  public static FragmentLogMailBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with id naming that view.
    int id;
    // The labelled block lets each failed lookup leave with a single break instead of deeply
    // nested ifs. id keeps the value set just before the break, so only the first missing view is
    // reported even when several are absent.
    missingId: {
      // id is set before the lookup so that a break leaves it naming this view.
      id = R.id.btnCycleStart;
      // findChildViewById is generic, so the cast to TextView happens at this assignment. A view
      // of another class under this id throws ClassCastException here instead of being reported as
      // missing.
      TextView btnCycleStart = ViewBindings.findChildViewById(rootView, id);
      if (btnCycleStart == null) {
        break missingId;
      }

      id = R.id.btnFromMailUtil;
      TextView btnFromMailUtil = ViewBindings.findChildViewById(rootView, id);
      if (btnFromMailUtil == null) {
        break missingId;
      }

      id = R.id.btnInputEnable;
      TextView btnInputEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnInputEnable == null) {
        break missingId;
      }

      id = R.id.btnLogMailBack;
      TextView btnLogMailBack = ViewBindings.findChildViewById(rootView, id);
      if (btnLogMailBack == null) {
        break missingId;
      }

      // The field is declared as EditText, so the view under this id must be an EditText or a
      // subclass; a plain TextView would fail the cast.
      id = R.id.edtKeihouKankaku;
      EditText edtKeihouKankaku = ViewBindings.findChildViewById(rootView, id);
      if (edtKeihouKankaku == null) {
        break missingId;
      }

      id = R.id.edtSokuteiKankaku;
      EditText edtSokuteiKankaku = ViewBindings.findChildViewById(rootView, id);
      if (edtSokuteiKankaku == null) {
        break missingId;
      }

      id = R.id.img200Power;
      ImageView img200Power = ViewBindings.findChildViewById(rootView, id);
      if (img200Power == null) {
        break missingId;
      }

      // A ListView is required here too; an absent list stops binding just like an absent label.
      id = R.id.listSendToMail;
      ListView listSendToMail = ViewBindings.findChildViewById(rootView, id);
      if (listSendToMail == null) {
        break missingId;
      }

      id = R.id.relLogMail;
      RelativeLayout relLogMail = ViewBindings.findChildViewById(rootView, id);
      if (relLogMail == null) {
        break missingId;
      }

      id = R.id.relScroll;
      RelativeLayout relScroll = ViewBindings.findChildViewById(rootView, id);
      if (relScroll == null) {
        break missingId;
      }

      id = R.id.scrKeisokuUtil;
      ScrollView scrKeisokuUtil = ViewBindings.findChildViewById(rootView, id);
      if (scrKeisokuUtil == null) {
        break missingId;
      }

      id = R.id.txtAddMailList;
      TextView txtAddMailList = ViewBindings.findChildViewById(rootView, id);
      if (txtAddMailList == null) {
        break missingId;
      }

      id = R.id.txtDelMailLog;
      TextView txtDelMailLog = ViewBindings.findChildViewById(rootView, id);
      if (txtDelMailLog == null) {
        break missingId;
      }

      id = R.id.txtDeviceStatus;
      TextView txtDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceStatus == null) {
        break missingId;
      }

      // Same pattern with the AutoshrinkTextView type, so a plain TextView under this id would
      // fail the cast.
      id = R.id.txtDevName;
      AutoshrinkTextView txtDevName = ViewBindings.findChildViewById(rootView, id);
      if (txtDevName == null) {
        break missingId;
      }

      id = R.id.txtDoAlertOver;
      TextView txtDoAlertOver = ViewBindings.findChildViewById(rootView, id);
      if (txtDoAlertOver == null) {
        break missingId;
      }

      id = R.id.txtDoAlertOverHeader;
      TextView txtDoAlertOverHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtDoAlertOverHeader == null) {
        break missingId;
      }

      id = R.id.txtDoAlertOvertani;
      TextView txtDoAlertOvertani = ViewBindings.findChildViewById(rootView, id);
      if (txtDoAlertOvertani == null) {
        break missingId;
      }

      id = R.id.txtDoAlertUnder;
      TextView txtDoAlertUnder = ViewBindings.findChildViewById(rootView, id);
      if (txtDoAlertUnder == null) {
        break missingId;
      }

      id = R.id.txtDoAlertUnderHeader;
      TextView txtDoAlertUnderHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtDoAlertUnderHeader == null) {
        break missingId;
      }

      id = R.id.txtDoAlertUndertani;
      TextView txtDoAlertUndertani = ViewBindings.findChildViewById(rootView, id);
      if (txtDoAlertUndertani == null) {
        break missingId;
      }

      // This lookup is typed as View, so any view class passes and only a missing id fails.
      id = R.id.txtHeaderDevName;
      View txtHeaderDevName = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderDevName == null) {
        break missingId;
      }

      id = R.id.txtHeaderKansiWork;
      TextView txtHeaderKansiWork = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderKansiWork == null) {
        break missingId;
      }

      id = R.id.txtHeaderKeihouWork;
      TextView txtHeaderKeihouWork = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderKeihouWork == null) {
        break missingId;
      }

      id = R.id.txtHeaderKeisokuwork;
      AutoshrinkTextView txtHeaderKeisokuwork = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderKeisokuwork == null) {
        break missingId;
      }

      id = R.id.txtHeaderKkanshiKankaku;
      TextView txtHeaderKkanshiKankaku = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderKkanshiKankaku == null) {
        break missingId;
      }

      id = R.id.txtHeaderSendToMail;
      TextView txtHeaderSendToMail = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderSendToMail == null) {
        break missingId;
      }

      id = R.id.txtHeaderSokuteiKankaku;
      TextView txtHeaderSokuteiKankaku = ViewBindings.findChildViewById(rootView, id);
      if (txtHeaderSokuteiKankaku == null) {
        break missingId;
      }

      id = R.id.txtKansiNextTime;
      TextView txtKansiNextTime = ViewBindings.findChildViewById(rootView, id);
      if (txtKansiNextTime == null) {
        break missingId;
      }

      id = R.id.txtKeihouKankaku;
      TextView txtKeihouKankaku = ViewBindings.findChildViewById(rootView, id);
      if (txtKeihouKankaku == null) {
        break missingId;
      }

      id = R.id.txtkeihouNextTime;
      TextView txtkeihouNextTime = ViewBindings.findChildViewById(rootView, id);
      if (txtkeihouNextTime == null) {
        break missingId;
      }

      id = R.id.txtLastTime;
      TextView txtLastTime = ViewBindings.findChildViewById(rootView, id);
      if (txtLastTime == null) {
        break missingId;
      }

      id = R.id.txtLogMailHeader;
      TextView txtLogMailHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtLogMailHeader == null) {
        break missingId;
      }

      id = R.id.txtMaxPoint;
      AutoshrinkTextView txtMaxPoint = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxPoint == null) {
        break missingId;
      }

      id = R.id.txtNowData;
      AutoshrinkTextView txtNowData = ViewBindings.findChildViewById(rootView, id);
      if (txtNowData == null) {
        break missingId;
      }

      id = R.id.txtNowPoint;
      AutoshrinkTextView txtNowPoint = ViewBindings.findChildViewById(rootView, id);
      if (txtNowPoint == null) {
        break missingId;
      }

      // This is the last of the 37 lookups, so getting past it means every view was found.
      id = R.id.txtSuion;
      AutoshrinkTextView txtSuion = ViewBindings.findChildViewById(rootView, id);
      if (txtSuion == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. Swapping two
      // views of the same type would still compile but would wire up the wrong widgets. The cast
      // of rootView throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentLogMailBinding((RelativeLayout) rootView, btnCycleStart, btnFromMailUtil,
          btnInputEnable, btnLogMailBack, edtKeihouKankaku, edtSokuteiKankaku, img200Power,
          listSendToMail, relLogMail, relScroll, scrKeisokuUtil, txtAddMailList, txtDelMailLog,
          txtDeviceStatus, txtDevName, txtDoAlertOver, txtDoAlertOverHeader, txtDoAlertOvertani,
          txtDoAlertUnder, txtDoAlertUnderHeader, txtDoAlertUndertani, txtHeaderDevName,
          txtHeaderKansiWork, txtHeaderKeihouWork, txtHeaderKeisokuwork, txtHeaderKkanshiKankaku,
          txtHeaderSendToMail, txtHeaderSokuteiKankaku, txtKansiNextTime, txtKeihouKankaku,
          txtkeihouNextTime, txtLastTime, txtLogMailHeader, txtMaxPoint, txtNowData, txtNowPoint,
          txtSuion);
    }
    // getResourceName returns the package:type/entry form. For example, a missing txtSuion
    // produces "Missing required view with ID: co.fenvadex.id200t_reader:id/txtSuion".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, and no binding object is returned for
    // a partly found layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
