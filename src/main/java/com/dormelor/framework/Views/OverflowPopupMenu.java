package com.dormelor.framework.Views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormelor.framework.Models.OverflowPopupMenuItem;
import com.dormelor.framework.interfaces.OnPopupItemClickListener;
import com.zenderex.mobility.framework.R;

import java.util.ArrayList;

/**
 * Shows a list of menu items  similar to the overflow options menu in the action bar
 * so that the user can perform some actions without having to go to the next screen or exit from the current screen.
 * This class will create a popup menu to display the list items dynamically
 *
 */
public class OverflowPopupMenu extends ListPopupWindow {

    /**
     * Set through the overload at the end of this class. It must be set before any item click,
     * since the click handler calls it directly.
     */
    private OnPopupItemClickListener onPopupItemClickListener;
    private OverflowArrayAdapter adapter;

    /**
     * Index of the item with the most characters. The popup width is measured from this item's
     * row.
     */
    private int longestStringIndex = 0;
    private String longestString = "";
    /**
     * The adapter is built over this same list, so adapter.addAll adds into it.
     */
    private ArrayList<OverflowPopupMenuItem> overflowPopupMenuItemsList = new ArrayList<OverflowPopupMenuItem>();

    /**
     * OverflowPopupMenu constructor to create and set the appropriate listeners and properties to the popup menu
     *
     * @param context - Context
     * @param anchorView - The view to which this popup should be anchored
     */
    public OverflowPopupMenu(Context context, View anchorView) {
        super(context);

        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.overflow_menu_color)));

        adapter = new OverflowArrayAdapter(context, overflowPopupMenuItemsList);

        setAdapter(adapter);

        setModal(true);

        setAnchorView(anchorView);

        // Field initializers run before the constructor body, so both anonymous listeners already
        // exist here. This call uses the ListPopupWindow overload, not the one at the end of this
        // class.
        setOnItemClickListener(OverflowDropdownOnItemClickListener);

        setOnDismissListener(overflowPopupOnDismissListener);
    }

    /**
     * Add action menu items to the ListPopUpWindow.
     * @param overFlowPopUpMenuItems - All the menu item included to the list.
     */
    public void
    addOverflowItems(ArrayList<OverflowPopupMenuItem> overFlowPopUpMenuItems){
        adapter.addAll(overFlowPopUpMenuItems);

        for(int i = 0; i< overFlowPopUpMenuItems.size(); i++){
            // Strictly longer wins, so ties keep the earlier item. Length counts characters, not
            // rendered width.
            if(overFlowPopUpMenuItems.get(i).getTitleText().length() > longestString.length()){
                longestStringIndex = adapter.getCount() - overFlowPopUpMenuItems.size() + i;
                longestString = overFlowPopUpMenuItems.get(i).getTitleText().toString();
            }
        }

        // The adapter is notified before measuring, so the width below sees the new items.
        adapter.notifyDataSetChanged();

        setWidthOfOverflowItem();
    }

    /**
     * Method to set the width of the OverflowPopupMenu based upon the string length on the menu items.
     */
    private void
    setWidthOfOverflowItem(){
        // A null parent means layout params from the row XML are ignored. Measuring with
        // UNSPECIFIED gives the row's natural width.
        View item = adapter.getView(longestStringIndex, null, null);
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = item.getMeasuredWidth();
        // Adds 20 pixels to the measured width. For example, a 180-pixel row gives a 200-pixel
        // popup.
        setWidth(popupWidth + 20);
    }

    /**
     * Set Clicks on each item
     */
    AdapterView.OnItemClickListener OverflowDropdownOnItemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            // A 10 ms fade gives brief tap feedback before the popup closes.
            animation.setDuration(10);
            view.startAnimation(animation);
            OverflowPopupMenuItem overFlowPopUpItem = (OverflowPopupMenuItem)parent.getItemAtPosition(position);
            onPopupItemClickListener.onItemClick(overFlowPopUpItem);

            //Dismiss the dialog upon on-click
            dismiss();
        }
    };

    /**
     * Set onDismiss Listener to dismiss the overflow dropdown
     */
    PopupWindow.OnDismissListener overflowPopupOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            //Dismiss the dialog upon on Dismiss
            dismiss();
        }
    };

    /**
     * Class to hold the list item
     */
    private static class ViewHolder{
        /**
         * Caches the row TextView so recycled rows skip findViewById.
         */
        TextView textView;
    }

    /**
     * This class does all the work in the Popup dropdown list
     */

    public  class OverflowArrayAdapter extends ArrayAdapter<OverflowPopupMenuItem> {
        private final Context context;
        private final ArrayList<OverflowPopupMenuItem> overflowArrayList;

        /**
         * Construct the OverflowArrayAdapter class with the context in which it belongs to
         * and the array list of action menu items.
         *
         * @param context - context in which OverflowArrayAdapter is called (Activity in which it is running)
         * @param overflowArrayList - list of action menu items to be included in the list.
         */
        public OverflowArrayAdapter(Context context, ArrayList<OverflowPopupMenuItem> overflowArrayList)
        {
            super(context, R.layout.overflow_menuitem, overflowArrayList);

            this.context = context;

            this.overflowArrayList = overflowArrayList;
        }

        /**
         * Overriding the getView method to customize the dropdown menu list and appropriate the styles for the menu
         * items.
         *
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.overflow_menuitem, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView)convertView.findViewById(R.id.tv_overflow_popup_item);
                convertView.setTag(viewHolder);
            } else {
                // Every row made here carries a ViewHolder tag, so a recycled view can be cast
                // back.
                viewHolder = (ViewHolder)convertView.getTag() ;
            }

            OverflowPopupMenuItem overflowPopupItem = getItem(position);
            viewHolder.textView.setText(overflowPopupItem.getTitleText());
            // The background is set on every row so the rows match the popup color.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.overflow_menu_color));

            return convertView;
        }
    }

    /**
     * Sets the listener notified when a menu item is clicked.
     * @param listener - listener receiving the clicked menu item.
     */
    public void setOnItemClickListener(OnPopupItemClickListener listener){
        // Differs from the ListPopupWindow method only by parameter type. It stores the listener
        // that receives the clicked menu item.
        onPopupItemClickListener = listener;
    }
}
