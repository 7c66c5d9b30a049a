/*
 * Shows a fixed grid of twelve zodiac signs, addressed by positions 0 to 11, that the user taps to
 * select or deselect. The selection is a list of positions kept in the order they were chosen.
 * Each tap changes that list, refreshes every row, and passes the same list object to the
 * listener. A selected sign is drawn in the pressed colour with an icon that shows its place in
 * the selection.
 */
package daily.horoscope.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.ViewUtils;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseHoroscopeAdapter extends RecyclerView.Adapter {

  /**
   * Replaced by the constructor's list when that is non-null, so the caller, getSelected() and the
   * listener all hold this same list object.
   */
  private ArrayList<Integer> selectedHoroscopes = new ArrayList<>();
  /**
   * Indexed by selection order. If sign 5 and then sign 2 are picked, the list is [5, 2], so sign
   * 5 shows ic_one and sign 2 shows ic_two. Deselecting 5 leaves [2], and sign 2 moves to ic_one.
   */
  private int[] zodiacIconIds = {
      R.drawable.ic_one,
      R.drawable.ic_two,
      R.drawable.ic_three,
      R.drawable.ic_four,
      R.drawable.ic_five,
      R.drawable.ic_six,
      R.drawable.ic_seven,
      R.drawable.ic_eight,
      R.drawable.ic_nine,
      R.drawable.ic_ten,
      R.drawable.ic_eleven,
      R.drawable.ic_twelve,
  };

  public interface OnSelectionChangedListener {
    void onSelectionChanged(List<Integer> selectedHoroscopes);
  }

  private OnSelectionChangedListener listener;


  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindChoose((ChooseViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createChooseHolder(parent, viewType);
  }

  public ChooseHoroscopeAdapter(
      OnSelectionChangedListener listener,
      ArrayList<Integer> selectedHoroscopes) {

    this.listener = listener;

    if (selectedHoroscopes != null) {
      this.selectedHoroscopes = selectedHoroscopes;
    }
  }

  public ChooseViewHolder createChooseHolder(ViewGroup parent, int viewType) {
    View chooseView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_horoscope, parent, false);
    // The listener is attached once per inflated view and reads the tag that bindChoose sets, so a
    // recycled view toggles the sign it currently shows.
    chooseView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int position = (Integer) view.getTag();
        toggleSelection(position);
      }
    });
    return new ChooseViewHolder(chooseView);
  }

  public void bindChoose(ChooseViewHolder holder, int position) {
    Resources res = holder.titleView.getResources();
    boolean selected = selectedHoroscopes.indexOf(position) >= 0;

    holder.titleView.setText(HoroscopeAttrModel.INSTANCE.getTitle(position));
    holder.iconView.setImageResource(HoroscopeAttrModel.INSTANCE.getZodiacId(position));
    holder.titleView.setTextColor(res.getColor(selected ? R.color.btn_pressed_pink: R.color.choose_horo_text_normal_color));

    // Selected signs show the icon for their place in the selection order
    if (selected) {
      holder.iconView.setImageResource(zodiacIconIds[selectedHoroscopes.indexOf(position)]);
    }

    // Stores the sign position for the click handler, which unboxes it as an Integer.
    holder.itemView.setTag( position);
  }

  public ArrayList<Integer> getSelected() {
    return selectedHoroscopes;
  }

  @Override
  public int getItemCount() {
    return 12;
  }

  public static class ChooseViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    private ImageView iconView;

    public ChooseViewHolder(View itemView) {
      super( itemView);
      titleView = ViewUtils.findView(itemView, R.id.text);
      iconView = ViewUtils.findView(itemView, R.id.image);
    }
  }

  public void toggleSelection(int position) {
    // Autoboxing the position makes indexOf compare by value against the stored Integers.
    Integer index = selectedHoroscopes.indexOf( position);
    if (index.intValue() < 0) {
      selectedHoroscopes.add( position);
    } else {
      // Integer.valueOf makes this remove(Object) rather than remove(int index). With [7, 3],
      // toggling 3 must remove the value 3, not the element at index 3.
      selectedHoroscopes.remove(Integer.valueOf(position));
    }

    // A full refresh is needed because removing one entry shifts the selection index, and with it
    // the icon, of every sign chosen later.
    notifyDataSetChanged();
    // The listener must be set, either by the constructor or by setListener, before the first tap.
    listener.onSelectionChanged(selectedHoroscopes);
  }

  public void setListener(OnSelectionChangedListener listener) {
    this.listener = listener;
  }
}
