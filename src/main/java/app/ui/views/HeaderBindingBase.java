/*
 * Abstract data-binding base for the header layout that holds its icon, tag, footer text and
 * container views in final public fields. Subclasses locate those views and pass them up once,
 * together with the binding component, root view and observed-field count.
 */
package app.ui.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderBindingBase extends ViewDataBinding {
  public final AppCompatImageView appIcon;

  public final AppCompatTextView appTag;

  public final AppCompatTextView footerTag;

  public final LinearLayout headerView;

  public HeaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView appIcon, AppCompatTextView appTag, AppCompatTextView footerTag,
      LinearLayout headerView) {
    // HeaderViewBinding passes 0 here because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.appIcon = appIcon;
    this.appTag = appTag;
    this.footerTag = footerTag;
    this.headerView = headerView;
  }
}
