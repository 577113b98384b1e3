/*
 * Collects a snapshot of where the device is: its last known location, the first IPv4 address of
 * an active interface, and a cell identifier built from telephony data. initLocationData fills all
 * three fields in one pass and must be called before any getter or validity check, which otherwise
 * see null or 0. The string constants act as sentinels that isIpValid and isCellIdValid test for.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;

import javax.inject.Inject;

public class LocationUtils {
    private static final String INCORRECT_IP = "0.0";
    private static final String COLON = ":";
    private static final String EMPTY_STRING = "0";
    private final Context context;
    private String ipAddress;
    private String cellId;
    private Location location;
    private LocationManager locationManager;

    @Inject
    public LocationUtils(Context context) {
        this.context = context;
    }

    /**
     * Takes the first 4-byte address of the first interface that is up and not loopback. If there
     * is none, or a SocketException is thrown, it returns the INCORRECT_IP sentinel.
     */
    private String acquireLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();

            while (enumeration.hasMoreElements()) {
                NetworkInterface netInterface = enumeration.nextElement();
                if (!netInterface.isLoopback() && netInterface.isUp()) {
                    Iterator<InterfaceAddress> addressIterator = netInterface.getInterfaceAddresses().iterator();

                    while (addressIterator.hasNext()) {
                        InterfaceAddress interfaceAddress = addressIterator.next();
                        // first IPv4 address of the interface
                        if (interfaceAddress.getAddress().getAddress().length == 4) {
                            return interfaceAddress.getAddress().getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            return INCORRECT_IP;
        }

        return INCORRECT_IP;
    }

    /**
     * "location" is the value of Context.LOCATION_SERVICE. The network provider is preferred over
     * GPS, and with neither enabled the result is a blank Location at 0,0. getLastKnownLocation
     * may return null, which the getters turn into 0, and missing location permission surfaces as
     * SecurityException.
     */
    private Location acquireCurrentLocation() throws SecurityException {
        this.locationManager = (LocationManager)context.getSystemService("location");
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        if(this.isNetworkEnabled()) {
            location = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } else if(this.isGPSEnabled()) {
            location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        return location;
    }

    private boolean isNetworkEnabled() {
        return this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private boolean isGPSEnabled() {
        return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Android's network operator string is the three-digit MCC followed by the MNC, so "25001"
     * gives "01:250", with the MNC first. CDMA phones and an empty operator keep both parts at
     * "0".
     */
    private String acquireMncAndMcc() {
        String mnc = EMPTY_STRING;
        String mcc = EMPTY_STRING ;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator();

        if (networkOperator != null && !networkOperator.isEmpty() && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
            if(networkOperator.length() > 2) {
                mcc = networkOperator.substring(0, 3);
            }

            if(networkOperator.length() > 3) {
                mnc = networkOperator.substring(3);
            }
        }
        return mnc + COLON + mcc;
    }

    /**
     * Returns "lac:cid". On GSM both values are masked to their low 16 bits, so a cid of 0x1A2B3C4
     * becomes 46020. CDMA substitutes the system id and network id, and other phone types give
     * "0:0".
     */
    private String acquireLacAndCid() {
        String lac = EMPTY_STRING;
        String cid = EMPTY_STRING;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        GsmCellLocation gsmCellLocation;
        if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            gsmCellLocation = (GsmCellLocation)telephonyManager.getCellLocation();
            if (gsmCellLocation != null) {
                lac = String.valueOf(gsmCellLocation.getLac() & 0xFFFF);
                cid = String.valueOf(gsmCellLocation.getCid() & 0xFFFF);
            }
        } else if(telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation)telephonyManager.getCellLocation();
            if (cdmaCellLocation != null) {
                lac = String.valueOf(cdmaCellLocation.getSystemId());
                cid = String.valueOf(cdmaCellLocation.getNetworkId());
            }
        }
        return lac + COLON + cid;
    }

    public String getIpAddress(){
        return this.ipAddress;
    }

    public String getCellId(){
        return this.cellId;
    }

    /**
     * Falls back to 0 when no location was found or initLocationData has not run.
     */
    public double getLatitude(){
        return (this.location != null) ? this.location.getLatitude() : 0;
    }

    public double getLongitude(){
        return (this.location != null)?this.location.getLongitude() : 0;
    }

    public void initLocationData() {
        this.location = acquireCurrentLocation();
        this.ipAddress = acquireLocalIpAddress();
        // Produces four colon-separated parts, lac:cid:mnc:mcc, which is the shape isCellIdValid
        // expects.
        this.cellId = acquireLacAndCid() + COLON + acquireMncAndMcc();
    }

    public boolean isIpValid() {
        return this.ipAddress != null && !INCORRECT_IP.equals(this.ipAddress);
    }

    public boolean isCellIdValid() {
        if (this.cellId == null) {
            return false;
        } else {
            String[] split = this.cellId.split(COLON);
            // Valid means exactly four parts with the cid part not "0": "1234:46020:01:250" passes
            // and "0:0:0:0" fails.
            return (split.length == 4) && !EMPTY_STRING.equals(split[1]);
        }
    }
}
