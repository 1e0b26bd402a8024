/*
 * Binds the header layout, which has no variables. A static id table tells
 * ViewDataBinding.mapBindings which views to collect into a five-slot array. The private
 * constructor casts those slots into the base fields and the root layout, tags the root view with
 * this binding and schedules a rebind. A single dirty word tracks pending work: construction and
 * invalidateAll set it to 1, executeBindings clears it, and hasPendingBindings reports whether it
 * is non-zero, all under the instance lock.
 */
package app.ui.views;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.lanmenia.shareapps.filetransfer.shareit.R;

import androidx.databinding.DataBindingComponent;

public class HeaderViewBinding extends HeaderBindingBase {
  public static final SparseIntArray sViewsWithIds;
  static {

    sViewsWithIds = new SparseIntArray();
    // Indexes 1 to 4 must match the casts in the private constructor; slot 0 is read as the root
    // layout.
    sViewsWithIds.put(R.id.headerView, 1);
    sViewsWithIds.put(R.id.appIcon, 2);
    sViewsWithIds.put(R.id.appTag, 3);
    sViewsWithIds.put(R.id.footerTag, 4);
  }

  // views
  public final RelativeLayout rootLayout;

  public HeaderViewBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root));
  }

  private HeaderViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
    , (AppCompatImageView) bindings[2]
    , (AppCompatTextView) bindings[3]
    , (AppCompatTextView) bindings[4]
    , (LinearLayout) bindings[1]
    );

    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);

    // Stores this binding on the root view under R.id.dataBinding so it can be fetched from that
    // view later.
    root.setTag(R.id.dataBinding, this);
    synchronized(this) {
      // Set dirty before the rebind; executeBindings clears the flags, hasPendingBindings reads them.
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change ever calls for a rebind.
    return false;
  }

  //dirty flag
  public long dirtyFlags = 0xffffffffffffffffL;
  /**
   * Returns a five-element array with index 0 as the root and 1 to 4 filled through sViewsWithIds;
   * the null argument means no included layouts.
   */
  private static Object[] mapBindings(DataBindingComponent bindingComponent, View root) {

    Object[] bindings = new Object[5];
    bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
    return bindings;
  }

}
