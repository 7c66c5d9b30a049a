package daily.horoscope.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helpers.ViewUtils;

import daily.horoscope.bean.attrs.HoroscopeAttrModel;
import daily.horoscope.widget.SwipeSortRecyclerView;

import horoscope.astrology.zodiac.daily.free.R;

import java.util.ArrayList;
import java.util.Collections;

/** An adapter for the sortable list of chosen horoscopes, whose items can be moved and removed. */
public class EditHoroscopeAdapter extends RecyclerView.Adapter implements
    SwipeSortRecyclerView.SwipeListener {

  /**
   * Sign ids in display order. setHoroscopes shares the caller's list, so moves and removals
   * change it in place.
   */
  private ArrayList<Integer> horoscopeIds = new ArrayList<>();
  private OnOrderChangedListener orderListener;

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindEditHolder((EditViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createEditHolder(parent, viewType);
  }


  public interface OnOrderChangedListener {
    void onOrderChanged(ArrayList<Integer> horoscopeIds);
  }

  public EditHoroscopeAdapter(OnOrderChangedListener orderListener) {
    this.orderListener = orderListener;
  }

  public EditViewHolder createEditHolder(ViewGroup parent, int viewType) {
    View editView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_horoscope_list, parent, false);
    return new EditViewHolder(editView);
  }

  public void bindEditHolder(final EditViewHolder holder, int position) {
    // The id comes from the position argument, as holder.getAdapterPosition() is -1 while a refresh is pending, and
    // the remove click handler reads the holder's position again at click time.
    Integer ids =  horoscopeIds.get(position);

    holder.titleView.setText(HoroscopeAttrModel.INSTANCE.getTitle(ids.intValue()));
    holder.dateView.setText(HoroscopeAttrModel.INSTANCE.getBeginDate(ids.intValue()) + "-" + HoroscopeAttrModel.INSTANCE.getEndDate(ids.intValue()));

    holder.removeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clicks are ignored while holder.getAdapterPosition() returns -1. Otherwise the entry is removed, the view
        // is updated through notifyItemRemoved(), and the listener gets the shortened list.
        if(holder.getAdapterPosition() != -1){
          horoscopeIds.remove(holder.getAdapterPosition());
          notifyItemRemoved(holder.getAdapterPosition());
          orderListener.onOrderChanged(horoscopeIds);
        }
      }
    });

    boolean keyRange = HoroscopeAttrModel.INSTANCE.keyRange( ids.intValue());

    if (keyRange) {
      holder.iconView.setImageResource(HoroscopeAttrModel.INSTANCE.getZodiacId(ids.intValue()));
    }

  }

  @Override
  public void onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder src, RecyclerView.ViewHolder target) {
    // The list is swapped before notifyItemMoved is called, so the data already matches when the view
    // reports the move.
    Collections.swap(horoscopeIds, src.getAdapterPosition(), target.getAdapterPosition());
    notifyItemMoved( src.getAdapterPosition(), target.getAdapterPosition());
  }

  @Override
  public void onItemSelected(RecyclerView.ViewHolder viewHolder, int onDrag) {

  }

  /**
   * The listener gets the new order once, when the drag ends with onDrop equal to 0, not on every
   * intermediate move.
   */
  @Override
  public void onItemCleared(RecyclerView.ViewHolder viewHolder, int onDrop) {

    if (onDrop == 0) {
      orderListener.onOrderChanged(horoscopeIds);
    }
  }

  public static class EditViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView dateView;
    ImageView iconView;
    View removeButton;

    EditViewHolder(View itemView) {
      super(itemView);
      titleView = ViewUtils.findView(itemView, R.id.title);
      dateView = ViewUtils.findView(itemView, R.id.date);
      iconView = ViewUtils.findView(itemView, R.id.image);
      removeButton = ViewUtils.findView(itemView, R.id.negative);
    }
  }

  @Override
  public int getItemCount() {
    return horoscopeIds.size();
  }

  public void setOrderListener(OnOrderChangedListener orderListener) {
    this.orderListener = orderListener;
  }

  /**
   * A null list keeps the current one. Nothing is redrawn here, so the caller must refresh the
   * view after setting.
   */
  public void setHoroscopes(ArrayList<Integer> horoscopes) {
    if (horoscopes != null) {
      this.horoscopeIds = horoscopes;
    }
  }
}
