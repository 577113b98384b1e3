/*
 * Supplies the drawer ListView with one row per DrawerItem and tracks a single highlighted
 * position. The highlighted position starts at 0 and may be null, in which case no row is
 * highlighted. Each row is built from scratch with its name, icon and optional separator, and the
 * selected row gets a fixed background color. Changing the selection or removing the buy-pro entry
 * calls notifyDataSetChanged so the list redraws.
 */
package org.jalmeno.yar.bloodpressurediary.navigationdrawer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

public class DrawerItemsAdapter extends BaseAdapter {

	public static final String BUY_PRO_FEATURES_FRAGMENT_NAME = "BuyProFeatures";

	private Context context;
	protected List<DrawerItem> drawerItems;
	private Integer selectedPosition;

	public DrawerItemsAdapter(Context context, List<DrawerItem> drawerItemsList) {
		this.context = context;
		drawerItems = drawerItemsList;
		selectedPosition = 0;
	}

	@Override
	public int getCount() {
		return drawerItems.size();
	}

	@Override
	public Object getItem(int i) {
		return drawerItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0; the click listener works by position, not id.
		return 0;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.drawer_item, parent, false);

		initViewForItem(position, view);

		// The null check comes first because comparing the int to a null Integer would unbox null
		// and throw.
		if (selectedPosition != null && position == selectedPosition) {
			view.setBackgroundColor(Color.parseColor("#6CA6CD"));
		}

		return view;
	}

	private void initViewForItem(int position, View view) {
		TextView textView = (TextView) view.findViewById(R.id.sideMenuTitle);
		textView.setText(drawerItems.get(position).getName());
		ImageView imageViewIcon = (ImageView) view.findViewById(R.id.sideMenuImage);
		imageViewIcon.setImageDrawable(context.getResources().getDrawable(drawerItems.get(position).getSideMenuIconId()));
		if (drawerItems.get(position).isWithSeparator()) {
			view.findViewById(R.id.blockSeparator).setVisibility(View.VISIBLE);
		}
	}

	public void setSelection(Integer position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Highlights the first item whose fragment name equals the tag, or nothing if none matches, so
	 * screens that are not in the menu leave no row highlighted.
	 */
	public void setSelectionByFragmentTag(String fragmentTag) {
		selectedPosition = null;
		for (DrawerItem item : drawerItems) {
			if (item.getFragmentName().equals(fragmentTag)) {
				selectedPosition = drawerItems.indexOf(item);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public Integer getSelection() {
		return selectedPosition;
	}

	/**
	 * Removes the first buy-pro entry only when pro features are available. The break after remove
	 * is needed, because continuing a for-each loop after removing from the list would throw
	 * ConcurrentModificationException.
	 */
	public void removeBuyProFeaturesItem() {
		if (Preferences.getInstance().isPurchased() || !Preferences.getInstance().isDeactivated()) {
			for (DrawerItem item : drawerItems) {
				if (item.getFragmentName().equals(BUY_PRO_FEATURES_FRAGMENT_NAME)) {
					drawerItems.remove(item);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

}
