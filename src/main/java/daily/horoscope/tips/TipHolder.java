/*
 * Wraps one inflated tip view and overlays it on a target view. The first attach replaces the
 * target in its parent with a TipsContainer holding the target, and later tips go into that same
 * container on top of it. Each tip's id is the value passed to attach, which is how TipsUtils
 * finds and removes it. The holder is stored as the tip's tag so removal can read hideOriginal.
 */
package daily.horoscope.tips;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Class to hold reference to the tip layout
 *
 */
public class TipHolder {
  public final View tipView;
  public final FrameLayout.LayoutParams layoutParams;
  public final boolean hideOriginal;
  View anchor;

  public TipHolder(Context context, int layoutResId) {
    this(context, layoutResId, true);
  }

  public TipHolder(Context context, int tipLayoutResId, boolean hideViewBehind) {
    // Inflating against a throwaway FrameLayout without attaching gives the tip root
    // FrameLayout.LayoutParams from its layout XML, which the last constructor then keeps.
    this(LayoutInflater.from(context).inflate(tipLayoutResId, new FrameLayout(context), false),
        hideViewBehind);
  }

  public TipHolder(View tipView, boolean hideViewBehind) {
    hideOriginal = hideViewBehind;
    this.tipView = tipView;
    tipView.setTag(this);

    ViewGroup.LayoutParams originalLayoutParams = tipView.getLayoutParams();
    if (originalLayoutParams instanceof FrameLayout.LayoutParams) {
      layoutParams = (FrameLayout.LayoutParams) originalLayoutParams;
    } else {
      layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  public View attach(View view, int id) {
    anchor = view;

    // Check there is a parent view (if not view is not attached)
    ViewGroup parent = (ViewGroup) view.getParent();
    // A target with no parent is not in a hierarchy, so nothing is attached and null is returned.
    if (parent == null) {
      return null;
    }

    if (parent instanceof TipsContainer) {
      // view already wrapped, just update
      return attachToGroup(view, parent, id);
    } else {
      // Wrap original view for current and future tips to be nested
      // in the TipsContainer
      TipsContainer tipsContainer = new TipsContainer(view.getContext());
      ViewGroup.LayoutParams originalLayoutParams = view.getLayoutParams();
      int originalIndex = parent.indexOfChild(view);
      // The container takes the target's index and layout params, so it fills the exact slot the
      // target had; the target's background is copied so the tip area keeps it.
      parent.removeViewAt(originalIndex);
      parent.addView(tipsContainer, originalIndex, originalLayoutParams);
      Drawable bg = view.getBackground();
      if (bg != null) {
        tipsContainer.setBackgroundDrawable(bg);
      }
      return attachToGroup(view, tipsContainer, id);
    }
  }

  private View attachToGroup(View view, ViewGroup tipsContainer, int id) {
    View existingView = TipsUtils.findChildById(tipsContainer, id);
    // If a tip with this id is already in the container it is raised and returned, and this
    // holder's tipView is never attached.
    if (existingView != null) {
      existingView.bringToFront();
      return existingView;
    } else {
      tipView.setId(id);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // INVISIBLE rather than GONE keeps the target laid out at its size under the tip.
      if (hideOriginal) {
        view.setVisibility(View.INVISIBLE);
      }
      // On first wrap the target is added to the container before the tip, so the tip is drawn
      // above it.
      if (tipsContainer.indexOfChild(view) == -1) {
        tipsContainer.addView(view, params);
      } else {
        view.setLayoutParams(params);
      }
      tipsContainer.addView(tipView, layoutParams);
      return tipView;
    }
  }
}
