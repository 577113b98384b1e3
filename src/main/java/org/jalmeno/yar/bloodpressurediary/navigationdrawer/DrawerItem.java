/*
 * Builds the side-menu entries from the app's XML resource, turning the attributes of each "item"
 * start tag into a DrawerItem, and also lets code build items directly. Each item holds a display
 * name, an icon resource id, the simple name of the fragment it routes to, and whether a separator
 * is drawn with it.
 */
package org.jalmeno.yar.bloodpressurediary.navigationdrawer;

import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DrawerItem {
	protected String name;
	protected int sideMenuIconId;
	protected String fragmentName;
	protected boolean withSeparator;

	/**
	 * Walks the parser events until END_DOCUMENT and adds one item per "item" start tag, in
	 * document order. A parse or IO error is only printed, and the items read up to that point are
	 * returned, so the list may be partial or empty but is never null.
	 */
	public static List<DrawerItem> createDrawerItemsFromConfigXml() {
		List<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
		XmlPullParser parser = BloodPressureDiary.getAppContext().getResources().getXml(R.xml.side_menu_items);
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG &&
						"item".equals(parser.getName())) {
					AttributeSet attributeSet = Xml.asAttributeSet(parser);
					drawerItems.add(new DrawerItem(attributeSet));
				}
				// next() runs on every pass, including for events that are not items, because the
				// loop only advances through this call.
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawerItems;
	}

	/**
	 * Attributes are read with a null namespace. "name" has to reference a string resource,
	 * because its resource id is passed straight to getString. "icon" defaults to 0, "separator"
	 * defaults to false, and "fragmentName" is null when the attribute is missing.
	 */
	private DrawerItem(AttributeSet attributeSet) {
		name = BloodPressureDiary.getAppContext().getResources().getString(attributeSet.getAttributeResourceValue(null, "name", 0));
		sideMenuIconId = attributeSet.getAttributeResourceValue(null, "icon", 0);
		fragmentName = attributeSet.getAttributeValue(null, "fragmentName");
		withSeparator = attributeSet.getAttributeBooleanValue(null, "separator", false);
	}

	/**
	 * Name and fragment name are set to empty strings rather than null, so callers that call
	 * equals on getFragmentName() keep working; the icon id stays 0.
	 */
	public DrawerItem() {
		this.name = "";
		this.fragmentName = "";
	}

	public DrawerItem(String name, int sideMenuIconId, String fragmentName, boolean withSeparator) {
		this.name = name;
		this.sideMenuIconId = sideMenuIconId;
		this.fragmentName = fragmentName;
		this.withSeparator = withSeparator;
	}

	public String getName() {
		return name;
	}

	public int getSideMenuIconId() {
		return sideMenuIconId;
	}

	public String getFragmentName() {
		return fragmentName;
	}

	/**
	 * Reuses the fragment name as the analytics label; the click listener sends it as, for
	 * example, "item HistoryFragment".
	 */
	public String getAnalyticsEventName() {
		return getFragmentName();
	}

	public boolean isWithSeparator() {
		return withSeparator;
	}
}
