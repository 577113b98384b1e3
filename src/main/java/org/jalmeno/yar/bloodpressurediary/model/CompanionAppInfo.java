/*
 * Describes companion apps shown as drawer items, loaded from the companion_apps_config XML
 * resource and passed between components as a Parcelable. The static loader walks the parser and
 * builds one instance per "app" start tag from that tag's attributes. name and description are
 * read as string resource ids and resolved to text, while package, link and spare_link are raw
 * strings, with the two links parsed into Uri. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package org.jalmeno.yar.bloodpressurediary.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.navigationdrawer.DrawerItem;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CompanionAppInfo extends DrawerItem implements Parcelable {

    public static List<CompanionAppInfo> createCompanionAppsInfoFromConfigXml() {
        List<CompanionAppInfo> companionAppsInfo = new ArrayList<>();
        XmlPullParser parser = BloodPressureDiary.getAppContext().getResources().getXml(R.xml.companion_apps_config);

        try {
            // Visits every parse event up to the end of the document; only start tags named app
            // add an entry, and all other tags are skipped.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("app".equals(parser.getName())) {
                        companionAppsInfo.add(new CompanionAppInfo(Xml.asAttributeSet(parser)));
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse or read error the trace is printed and the apps collected so far are
            // returned, so the list can be partial or empty.
            e.printStackTrace();
        }
        return companionAppsInfo;
    }

    private CompanionAppInfo(AttributeSet as) {
        // A missing name or description attribute yields resource id 0, which getString cannot
        // resolve, so both are required; missing icon attributes simply stay 0.
        this(as.getIdAttribute(),
                BloodPressureDiary.getAppContext().getResources().getString(as.getAttributeResourceValue(null, "name", 0)),
                BloodPressureDiary.getAppContext().getResources().getString(as.getAttributeResourceValue(null, "description", 0)),
                as.getAttributeValue(null, "package"),
                as.getAttributeValue(null, "link"),
                as.getAttributeValue(null, "spare_link"),
                as.getAttributeResourceValue(null, "icon", 0),
                as.getAttributeResourceValue(null, "menu_icon", 0));
    }

    private CompanionAppInfo(String id, String name, String description, String packageName, String link, String spareLink, int iconId, int sideMenuIconId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.packageName = packageName;
        // Uri.parse rejects null, so link and spare_link must both be present in the XML.
        this.link = Uri.parse(link);
        this.spareLink = Uri.parse(spareLink);
        this.iconId = iconId;
        this.sideMenuIconId = sideMenuIconId;
    }

    /**
     * The id doubles as the analytics event name.
     */
    @Override
    public String getAnalyticsEventName() {
        return getId();
    }

    private final String id;

    private final String description;

    private final String packageName;

    private final Uri link;

    private final Uri spareLink;

    private final int iconId;

    public String getId() {
        return id;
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

    /** Creator for parcelable */
    public static final Parcelable.Creator<CompanionAppInfo> CREATOR = new Creator<CompanionAppInfo>() {
        @Override
        public CompanionAppInfo[] newArray(int size) {
            return new CompanionAppInfo[size];
        }

        @Override
        public CompanionAppInfo createFromParcel(Parcel in) {
            return new CompanionAppInfo(in);
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone would
     * assign values to the wrong fields.
     */
    public CompanionAppInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        packageName = in.readString();
        link = in.readParcelable(Uri.class.getClassLoader());
        spareLink = in.readParcelable(Uri.class.getClassLoader());
        iconId = in.readInt();
        sideMenuIconId = in.readInt();
    }

    /**
     * No file descriptors are written, so the content mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    /** Writes data to parcel */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(description);
        out.writeString(packageName);
        out.writeParcelable(link, flags);
        out.writeParcelable(spareLink, flags);
        out.writeInt(iconId);
        out.writeInt(sideMenuIconId);
    }
}
