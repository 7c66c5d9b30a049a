package daily.horoscope.activity;

import android.view.View;

/**
 * Holds the adapter, holder and position captured at bind time, and passes each click with its
 * view to the adapter's onItemClick.
 */
final class SettingsItemClickListener implements View.OnClickListener {
  private final SettingsActivity.SettingsAdapter target;
  private final SettingsActivity.HeaderViewHolder item;
  private final int position;

  private SettingsItemClickListener(SettingsActivity.SettingsAdapter target, SettingsActivity.HeaderViewHolder item, int position) {
    this.target = target;
    this.item = item;
    this.position = position;
  }

  public static View.OnClickListener create(SettingsActivity.SettingsAdapter target, SettingsActivity.HeaderViewHolder item, int position) {
    return new SettingsItemClickListener(target, item, position);
  }

  @Override
  public void onClick(View view) {
    target.onItemClick(item, position, view);
  }
}
