/*
 * Binds the four children of the primary button layout under a given root: a confirmed icon, a
 * lock icon, a progress indicator and a Compose label. inflate attaches the layout's views to
 * parent and binds parent itself, so parent is required and becomes getRoot(). bind looks the
 * children up in a fixed order and throws NullPointerException naming the first id it cannot find.
 */
package zalmerel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.stripe.android.paymentsheet.R;

public final class ProcessingButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView confirmedIcon;

  @NonNull
  public final CircularProgressIndicator confirmingIcon;

  @NonNull
  public final ComposeView label;

  @NonNull
  public final ImageView lockIcon;

  private ProcessingButtonBinding(@NonNull View rootView, @NonNull ImageView confirmedIcon,
      @NonNull CircularProgressIndicator confirmingIcon, @NonNull ComposeView label,
      @NonNull ImageView lockIcon) {
    this.rootView = rootView;
    this.confirmedIcon = confirmedIcon;
    this.confirmingIcon = confirmingIcon;
    this.label = label;
    this.lockIcon = lockIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into NullPointerException("parent") before any
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so the children are then looked up
    // under parent.
    inflater.inflate(R.layout.stripe_primary_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ProcessingButtonBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.confirmed_icon;
      ImageView confirmedIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmedIcon == null) {
        break missingId;
      }

      id = R.id.confirming_icon;
      CircularProgressIndicator confirmingIcon = ViewBindings.findChildViewById(rootView, id);
      if (confirmingIcon == null) {
        break missingId;
      }

      id = R.id.label;
      ComposeView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      // rootView is kept as given, without a cast, so any view type that holds the four children
      // can be bound.
      return new ProcessingButtonBinding(rootView, confirmedIcon, confirmingIcon, label, lockIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
