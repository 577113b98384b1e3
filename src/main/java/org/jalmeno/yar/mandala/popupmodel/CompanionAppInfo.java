/*
 * Describes companion applications listed in an XML resource and carries each description between
 * components as a Parcelable. createCompanionAppsInfoFromConfigXml walks the parsed resource and
 * turns every app element into an instance through the AttributeSet constructor. That constructor
 * delegates to the field-setting constructor, which parses both links into Uri values. The Parcel
 * constructor and writeToParcel must stay in step: four strings, then two Uri parcelables, then
 * the icon id.
 */
package org.jalmeno.yar.mandala.popupmodel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.mandala.exceptions.FatalIOException;
import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Model class for keeping meta-information about a Mandala companion application,
 * read from an XML config resource.
 */
public class CompanionAppInfo implements Parcelable {
	public static final Parcelable.Creator<CompanionAppInfo> CREATOR =
	new Parcelable.Creator<CompanionAppInfo>() {
		@Override
		public CompanionAppInfo createFromParcel(Parcel in) {
			return new CompanionAppInfo(in);
		}

		@Override
		public CompanionAppInfo[] newArray(int size) {
			return new CompanionAppInfo[size];
		}
	};
	private final String id;
	private final String name;
	private final String description;
	private final String packageName;
	private final Uri link;
	private final Uri spareLink;
	private final int iconId;

	private CompanionAppInfo(String id, String name, String description, 
							String packageName, String uri, String spareUri, int iconId) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.packageName = packageName;
		this.link = Uri.parse(uri);
		this.spareLink = Uri.parse(spareUri);
		this.iconId = iconId;
	}
	public CompanionAppInfo(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.description = in.readString();
		this.packageName = in.readString();
		// Each Uri is read as a Parcelable with Uri's own class loader, mirroring the
		// writeParcelable calls in writeToParcel.
		this.link = in.readParcelable(Uri.class.getClassLoader());
		this.spareLink = in.readParcelable(Uri.class.getClassLoader());
		this.iconId = in.readInt();
	}

	/**
	 * Scans every pull-parser event until END_DOCUMENT and keeps a START_TAG only when its name is
	 * app, at any nesting depth. The returned list therefore follows document order and is empty
	 * when the resource has no app elements. Parse errors become ShouldNotBeHereException and read
	 * failures become FatalIOException. The method declares no checked exceptions, so both reach
	 * callers unchecked.
	 */
	public static List<CompanionAppInfo> createCompanionAppsInfoFromConfigXml(Context context, int resId) {
		List<CompanionAppInfo> resultList = new ArrayList<>();
		Resources resources = context.getResources();
		XmlResourceParser parser = resources.getXml(resId);
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "app".equals(parser.getName())) {
					resultList.add(new CompanionAppInfo(Xml.asAttributeSet(parser), context));
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			throw new ShouldNotBeHereException(e);
		} catch (IOException e) {
			throw new FatalIOException(e);
		}
		return resultList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.description);
		dest.writeString(this.packageName);
		dest.writeParcelable(this.link, flags);
		dest.writeParcelable(this.spareLink, flags);
		dest.writeInt(this.iconId);
	}

	/**
	 * Reads id, package, link and spare_link as literal attribute text. Name, description and icon
	 * are resource references instead: name and description are resolved to strings through the
	 * context, and icon is kept as the resource id, or 0 when the attribute is absent.
	 */
	private CompanionAppInfo(AttributeSet attrs, Context context) {
		this(attrs.getAttributeValue(null, "id"),
				context.getString(attrs.getAttributeResourceValue(null, "name", 0)),
				context.getString(attrs.getAttributeResourceValue(null, "description", 0)),
				attrs.getAttributeValue(null, "package"),
				attrs.getAttributeValue(null, "link"),
				attrs.getAttributeValue(null, "spare_link"),
				attrs.getAttributeResourceValue(null, "icon", 0));
	}
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPackageName() {
		return packageName;
	}

	public Uri getLink() {
		return link;
	}
	public Uri getSpareLink() {
		return spareLink;
	}

	public int getIconId() {
		return iconId;
	}
}
