/*
 * Builds an AlertDialog list menu whose rows are text views with an optional icon on the left.
 * Callers add items into one adapter that is created in the constructor and shared by every dialog
 * that createMenu builds. Each item carries text (given directly or as a string resource), a
 * drawable id (or -1 for none) and an integer action tag. A click listener may be set, and
 * createMenu then wires row taps so that the listener receives the tapped item's action tag. The
 * dialog id is only stored and read back through its getter.
 */
package org.jalmeno.yar.bloodpressurediary.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.jalmeno.yar.bloodpressurediary.R;

public class IconContextMenuFactory {

	/**
	 * Passed to setMinHeight, which takes pixels, so unlike the dip paddings below it is not
	 * scaled by screen density.
	 */
	private final static int MINIMAL_ITEM_HEIGHT = 100;
	private IconContextMenuOnClickListener clickHandler;
	
	protected class IconContextMenuItem {
		private final CharSequence text;
		private final Drawable image;
		private final int actionTag;
		
		/**
		 * Resolves the text from a string resource at construction; a drawableId of -1 leaves
		 * image null, so the row shows text only.
		 */
		public IconContextMenuItem(Resources resources, int textId, int drawableId, int actionTag) {
			this.text = resources.getString(textId);
			this.image = drawableId == -1 ? null : resources.getDrawable(drawableId);
			this.actionTag = actionTag;
		}
		
		public CharSequence getText() {
			return text;
		}
		
		public Drawable getImage() {
			return image;
		}
		
		/**
		 * Same as the resource-id constructor, but the text is taken as given; -1 again means no
		 * icon.
		 */
		public IconContextMenuItem(Resources resources, CharSequence text, int drawableId, int actionTag) {
			this.text = text;
			this.image = drawableId == -1 ? null : resources.getDrawable(drawableId);
			this.actionTag = actionTag;
		}
	}

	protected class IconMenuAdapter extends BaseAdapter {

		private final ArrayList<IconContextMenuItem> mItems;
		private final Context context;
		
		public IconMenuAdapter(Context context) {
			mItems = new ArrayList<IconContextMenuItem>();
			this.context = context;
		}
		
		public void addItem(IconContextMenuItem item) {
			mItems.add(item);
		}
		
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The action tag doubles as the row id, so tags need not be unique for display but ids
			// from the adapter will repeat if they are.
			return ((IconContextMenuItem)getItem(position)).actionTag;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IconContextMenuItem item = (IconContextMenuItem)getItem(position);
			View view = convertView;
			// Reuses a recycled row when the list supplies one, otherwise builds a new one; either
			// way the view is cast to TextView below, so rows must stay TextViews.
			if (view == null) {
				view = createTextView(context);
			}
			TextView tv = (TextView)view;
			tv.setTag(item);
			tv.setText(item.getText());
			tv.setCompoundDrawablesWithIntrinsicBounds(item.getImage(), null, null, null);
			// Above API level 10 this appearance is applied on every bind, replacing the theme
			// appearance set in createTextView.
			if (Build.VERSION.SDK_INT > 10) {
				tv.setTextAppearance(context, R.style.TextAppearance_AppCompat_Base_Widget_PopupMenu_Large);
			}
			return view;
		}
		
		private TextView createTextView(Context context) {
			// Resources come from the factory's activity while the view uses the passed context;
			// both are that activity when the adapter is built by this factory's constructors.
			final Resources r = parentActivity.getResources();

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

			TextView result = new TextView(context);
			result.setLayoutParams(params);
			// 15dp of left and right padding; at a density of 2.0 this becomes 30 px on each side.
			result.setPadding((int)toPixel(r, 15),
					0,
					(int)toPixel(r, 15),
					0);
			result.setGravity(Gravity.CENTER_VERTICAL);
			
			Resources.Theme theme = context.getTheme(); 
		    TypedValue value = new TypedValue();
		    // The large inverse text appearance is applied only if the theme resolves the
		    // attribute, following references to a final resource id.
		    if (theme.resolveAttribute(android.R.attr.textAppearanceLargeInverse, value, true))
		    {
		    	result.setTextAppearance(context, value.resourceId);
		    }
		    
			result.setMinHeight(MINIMAL_ITEM_HEIGHT);
			result.setCompoundDrawablePadding((int)toPixel(r, 14));

			return result;
		}
		
		/**
		 * Converts dp to px with the display density; callers truncate with an int cast, so 14dp
		 * at density 1.5 gives 21.0 and then 21.
		 */
		private float toPixel(Resources resources, int dipValue) { 
	        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.getDisplayMetrics());
	    }
	}
	
	public interface IconContextMenuOnClickListener {
		void onClick(int menuId);
	}

	private final IconMenuAdapter menuAdapter;
	private final Activity parentActivity;
	private int dialogId;

	public IconContextMenuFactory(Activity activity, int dialogId) {
		parentActivity = activity;
		this.dialogId = dialogId; 
		menuAdapter = new IconMenuAdapter(parentActivity);
	}
	
	public IconContextMenuFactory(Activity activity) {
		parentActivity = activity;
		dialogId = 0; 
		menuAdapter = new IconMenuAdapter(parentActivity);
	}

	public void addItem(Resources resources, CharSequence text, int imageResourceId, int actionTag) {
		IconContextMenuItem item = new IconContextMenuItem(resources, text, imageResourceId, actionTag);
		menuAdapter.addItem(item);
	}
	
	public void addItem(Resources resources, int stringId, int imageResourceId, int actionTag) {
		IconContextMenuItem item = new IconContextMenuItem(resources, stringId, imageResourceId, actionTag);
		menuAdapter.addItem(item);
	}

	/**
	 * Sets the on click listener for the items of the menu.
	 * 
	 * @param listener
	 *            the on click listener
	 */
	public void setOnClickListener(IconContextMenuOnClickListener listener) {
		clickHandler = listener;
	}

	public void setDialogId(int dialogId) {
		this.dialogId = dialogId;
	}	
	
	public int getDialogId() {
		return dialogId;
	}	
	
	/**
	 * Creates the menu dialog.
	 * 
	 * @param menuTitle
	 *            the title of the dialog
	 * @return the menu dialog
	 */
	public Dialog createMenu(String menuTitle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
		builder.setTitle(menuTitle);
		builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
			// item is the tapped row position; it is mapped back to its item so the listener gets
			// the action tag, not the position. With no listener set, taps do nothing beyond the
			// dialog's own handling.
			public void onClick(DialogInterface dialog, int item) {
				IconContextMenuItem menuItem = (IconContextMenuItem)menuAdapter.getItem(item);
				if (clickHandler != null) {
					clickHandler.onClick(menuItem.actionTag);
				}
			}
		});
		// Forces the inverse background, and below a touch outside the dialog cancels it.
		builder.setInverseBackgroundForced(true);
		AlertDialog result = builder.create();
		result.setCanceledOnTouchOutside(true);
		return result;
	}
}
