package daily.horoscope.tips;

import android.view.View;
import android.view.ViewGroup;

/**
 * Utility class for getting/hiding tips. Can attach/hide tips, hide all at once. Good
 * for esp. error messages.
 *
 */
public class TipsUtils {

	/**
	 * Make use of TipType to add new tips. The actual attaching will be done
	 * in {@link TipHolder#attach(android.view.View, int)}
	 * 
	 * @param view
	 *            the view to which tip needs to be attached
	 * @param tipType
	 *            specifies type of tip
	 * @return inflated tips view
	 */
	public static View getTip(View view, TipType tipType) {
	  // The tip id is the TipType ordinal; findChildById matches it against view ids.
	  return tipType.create(view.getContext()).attach(view, tipType.ordinal());
	}

	/**
	 * Hide specified types of tips
	 * 
	 * @param view
	 *            view to which tips might have been added
	 * @param tips
	 *            types of tips to hide
	 */
	public static void hideTips(View view, TipType... tips) {
		// A null view or a null or empty type list does nothing.
		if (view == null || tips == null || tips.length == 0) {
			return;
		}
		for (TipType tip : tips) {
			removeTipOfType(view, tip.ordinal());
		}
	}

	/**
	 * Removes tip of specified type from the view hierarchy.
	 * 
	 * @param view
	 *            base view from get view tree etc
	 * @param tipId
	 *            tip to removed
	 */
	private static void removeTipOfType(View view, int tipId) {
		// Nothing is removed unless the view is already wrapped in a TipsContainer.
		ViewGroup tipsContainer = (ViewGroup) view.getParent();
		if (tipsContainer instanceof TipsContainer) {
			View tip = findChildById(tipsContainer, tipId);
			removeTip(view, tip);
		}
	}

  /**
   * Remove the given tip view from the given view.
   *
   * @param view
   *            the view the tip is attached to
   * @param tipView
   *            the tip view to remove
   */
  private static void removeTip(View view, View tipView) {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent instanceof TipsContainer) {
      parent.removeView(tipView);

			// If all views with flag hideOriginal == false show view
			boolean showView = false;
			// The anchor stays INVISIBLE if any remaining child is a holder with hideOriginal
			// true. The anchor's own tag is read too, so it must be null or a TipHolder.
			for (int index = 0; index < parent.getChildCount(); index++) {
				View child = parent.getChildAt(index);
				TipHolder holder = (TipHolder) child.getTag();
				if (holder != null && (showView = holder.hideOriginal)) {
					break;
				}
			}
			view.setVisibility(showView ? View.INVISIBLE : View.VISIBLE);

			// There is only one child view, remove the container
			// INVARIANT: container has at least one child always
			if (parent.getChildCount() == 1) {
				unwrapContainer(parent, view);
			}

		}
	}

	/**
	 * Unwrap tips container
	 * 
	 * @param container
	 *            container view
	 * @param view
	 *            single view to be unwrapped from the container
	 */
	private static void unwrapContainer(ViewGroup container, View view) {
		// Just one view left, unwrap it.
		ViewGroup parent = (ViewGroup) container.getParent();
		ViewGroup.LayoutParams originalLayoutParams = container.getLayoutParams();
		// Index and params come from the container, so the anchor returns to its original slot
		// with its original params.
		int originalIndex = parent.indexOfChild(container);
		parent.removeViewAt(originalIndex);
		// The anchor is still inside the detached container and must leave it before it can be
		// re-added.
		if (view.getParent() != null) {
			ViewGroup p = (ViewGroup) view.getParent();
			p.removeView(view);
		}
		parent.addView(view, originalIndex, originalLayoutParams);
	}

	/**
	 * Find the child specified tip Id
	 * 
	 * @param viewGroup
	 *            tips contaier
	 * @param tipId
	 *            the tip type
	 */
	static View findChildById(ViewGroup viewGroup, int tipId) {
		// Returns the first child with that id, or null.
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = viewGroup.getChildAt(i);
			if (childView.getId() == tipId) {
				return childView;
			}
		}
		return null;
	}

}
