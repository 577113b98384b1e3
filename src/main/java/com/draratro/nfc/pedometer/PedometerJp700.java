/*
 * Reads a pedometer's profile, clock and fifteen days of step records over an NFC dynamic tag, and
 * keeps the results in fields for the getters and for Parcel transport. readStepData builds a
 * command that carries the phone's current time in BCD. sendCommand pads that command to 16-byte
 * blocks with a trailing checksum and writes it. The response is then decoded from BCD into the
 * device ID, weight, stride, clock and per-day records. Before readStepData runs, the getters
 * return null or -1, and getType classifies the region from the tag ID alone.
 */
package com.draratro.nfc.pedometer;

import android.os.Parcel;
import android.os.Parcelable;

import com.draratro.nfc.DeviceInfo;
import com.draratro.nfc.NfcDynamicTag;
import com.draratro.nfc.err.NfcTagException;
import com.draratro.nfc.err.NfcTagInvalidDataException;
import com.draratro.nfc.util.NfcLog;

import java.util.Calendar;

/**
 * 歩数計 JP700 から歩数等を読み取るクラスです。<br>
 * <br>
 * 本クラスを利用する場合は、{@link PedometerJp700Detector} を通して NFC タグ検出し、本クラスのオブジェクトを得る必要があります。<br>
 * <br>
 * 本クラスが提供する情報は、以下のとおりです。<br>
 * 日付、歩数、消費カロリー、距離、脂肪燃焼量、時計、デバイスID、体重、歩幅、製品種別
 */
public class PedometerJp700 extends NfcDynamicTag implements Pedometer, DeviceInfo, Parcelable {

	/** ブランド：JAPAN */
	public static final int TYPE_J = 0;
	/** ブランド：EUROP */
	public static final int TYPE_E = 1;
	/** ブランド：USA */
	public static final int TYPE_U = 2;

	// 製品型のマッチングパターン
	protected static final byte[] IDM_MATCH_J = new byte[] { 0, 0x31, 0, 0, 1, 0x20 };
	protected static final byte[] IDM_MATCH_E = new byte[] { 0, 0x31, 0, 0, 1, 0x21 };
	protected static final byte[] IDM_MATCH_U = new byte[] { 0, 0x31, 0, 1, 1, 0x22 };

	public static final Creator<PedometerJp700> CREATOR = new Creator<PedometerJp700>() {
		@Override
		public PedometerJp700 createFromParcel(Parcel in) {
			return new PedometerJp700(in);
		}

		@Override
		public PedometerJp700[] newArray(int size) {
			return new PedometerJp700[size];
		}
	};
	private static final String TAG = "PedometerJp700";

	private Calendar mClock;

	// デバイスID
	private byte[] mPedometerId;
	// プロファイル
	private int mStride = -1;
	// 歩数データ
	private PedometerData[] mStepData;
	// プロファイル
	private int mWeight = -1;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing either side alone
	 * corrupts every later value.
	 */
	protected PedometerJp700(Parcel in) {
		super(in);
		mStepData = in.createTypedArray(PedometerData.CREATOR);
		mPedometerId = in.createByteArray();
		mWeight = in.readInt();
		mStride = in.readInt();

		// A leading int of 1 means six clock fields follow, and 0 means no clock was stored.
		if (in.readInt() != 0) {
			int year = in.readInt();
			int month = in.readInt();
			int day = in.readInt();
			int hour = in.readInt();
			int minute = in.readInt();
			int second = in.readInt();

			mClock = Calendar.getInstance();
			// clear() zeroes the milliseconds, so a round-tripped clock compares equal to the
			// stored one.
			mClock.clear();
			mClock.set(year, month, day, hour, minute, second);
		} else {
			mClock = null;
		}
	}

	/**
	 * Weight and stride start at -1, and the ID, step data and clock stay null until readStepData
	 * fills them.
	 */
	protected PedometerJp700(NfcDynamicTag tag) {
		super(tag);
	}

	/**
	 * Writes five BCD bytes in the order minute, hour, day, month, two-digit year, with the month
	 * converted to 1-based; parseCalendarDateBcd reads the same layout back.
	 */
	private static void fillCurrentCalendarDateAsBcd(byte[] buf, int index) {
		Calendar cal = Calendar.getInstance();
		buf[index] = getBcd(cal.get(Calendar.MINUTE));
		buf[index + 1] = getBcd(cal.get(Calendar.HOUR_OF_DAY));
		buf[index + 2] = getBcd(cal.get(Calendar.DATE));
		buf[index + 3] = getBcd(cal.get(Calendar.MONTH) + 1);
		buf[index + 4] = getBcd(cal.get(Calendar.YEAR) % 100);
	}

	private static byte getBcd(int val) {
		// Packs two decimal digits into one byte, for example 59 becomes 5*0x10+9 = 0x59; values
		// above 99 do not fit.
		return (byte) ((val / 10) * 0x10 + (val % 10));
	}

	private static int parseBcd(byte bcd) {
		// 0x42 decodes to 4*10+2 = 42.
		return (int) (((bcd & 0xf0) / 0x10) * 10 + (bcd & 0x0f));
	}

	private static Calendar parseCalendarDateBcd(byte[] buf, int index) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The year is taken as 2000 plus two digits and the month is shifted back to 0-based;
		// seconds stay 0 after clear().
		cal.set(2000 + parseBcd(buf[index + 4]), parseBcd(buf[index + 3]) - 1, parseBcd(buf[index + 2]),
		        parseBcd(buf[index + 1]), parseBcd(buf[index]));
		return cal;
	}

	private byte[] receiveResponse() throws NfcTagException {
		return read(12);
	}

	private void sendCommand(byte[] buf) throws NfcTagException {
		// Rounds up to the next multiple of 16 that leaves room for the checksum, so a 15-byte
		// command becomes 16 bytes.
		byte[] outBuf = new byte[(buf.length + 16) / 16 * 16];
		System.arraycopy(buf, 0, outBuf, 0, buf.length);

		// 末尾バイトはチェックサム
		byte sum = 0;
		// For the 15-byte command, sums bytes 0 to 14 with byte wraparound and stores the sum in
		// byte 15.
		for (int i = 0; i < outBuf.length - 1; i++) {
			sum += (byte) (buf[i] & 0xff);
		}
		outBuf[outBuf.length - 1] = sum;
		write(outBuf);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 歩数計から取得した日時を返します。
	 *
	 * @return 歩数計から取得した日時
	 */
	public Calendar getClock() {
		return mClock;
	}

	/**
	 * 歩数計のデバイスIDを16進数表記で返します。
	 */
	@Override
	public String getDeviceId() {
		if (mPedometerId != null) {
			return NfcLog.toHexString(mPedometerId);
		}

		return null;
	}

	/**
	 * 歩数計名を返します（固定値：JP700）
	 */
	@Override
	public String getDeviceName() {
		return "JP700";
	}

	/**
	 * 歩数計のデバイスIDを返します。
	 *
	 * @return 歩数計のデバイスID
	 */
	public byte[] getPedometerId() {
		return mPedometerId;
	}

	@Override
	public PedometerData[] getStepData() {
		return mStepData;
	}

	/**
	 * 製品に登録されている歩幅を返します。
	 *
	 * @return 製品に登録されている歩幅
	 */
	public int getStride() {
		return mStride;
	}

	/**
	 * 製品の種別（JAPAN, EUROP, USA）を返します。
	 *
	 * @return TYPE_J, TYPE_E, TYPE_U のいずれか。該当しない場合は -1。
	 */
	public int getType() {
		// Patterns are tried in the order J, E, U, and the first match wins.
		if (matchIdm(IDM_MATCH_J)) {
			return TYPE_J;
		}
		if (matchIdm(IDM_MATCH_E)) {
			return TYPE_E;
		}
		if (matchIdm(IDM_MATCH_U)) {
			return TYPE_U;
		}
		return -1;
	}

	/**
	 * 製品に登録されている体重を返します。
	 *
	 * @return 製品に登録されている体重
	 */
	public int getWeight() {
		return mWeight;
	}

	protected boolean matchIdm(byte[] ptn) {
		byte[] idm = getId();
		// Compares the pattern against ID bytes starting at index 2, so the first two ID bytes are
		// ignored.
		for (int i = 0; i < ptn.length; i++) {
			if (idm[i + 2] != ptn[i]) {
				return false;
			}
		}

		return true;
	}

	@Override
	public PedometerData[] readStepData() throws NfcTagException {
		NfcLog.d(TAG, "readStepData");
		byte[] rcvBuf;
		int offset = 0;
		// The command is ten fixed bytes followed by five bytes of the current date and time at
		// offset 10.
		byte[] sndBuf = new byte[15];

		// コマンド
		sndBuf[offset++] = (byte) 0xa0;
		sndBuf[offset++] = 0;
		sndBuf[offset++] = 0;
		sndBuf[offset++] = 0;
		sndBuf[offset++] = 0;
		sndBuf[offset++] = 0;

		sndBuf[offset++] = 0x60;
		sndBuf[offset++] = 0;

		sndBuf[offset++] = 0;

		sndBuf[offset++] = 1;

		// 現在日時 (BCD)
		fillCurrentCalendarDateAsBcd(sndBuf, offset);

		sendCommand(sndBuf);
		rcvBuf = receiveResponse();

		// ステータス判定
		if (rcvBuf[15] != 0) {
			throw new NfcTagInvalidDataException();
		}

		// デバイスID保存
		mPedometerId = new byte[5];
		// The five ID bytes arrive in reverse order and are flipped here.
		mPedometerId[0] = rcvBuf[4];
		mPedometerId[1] = rcvBuf[3];
		mPedometerId[2] = rcvBuf[2];
		mPedometerId[3] = rcvBuf[1];
		mPedometerId[4] = rcvBuf[0];

		// 体重保存
		mWeight = (parseBcd(rcvBuf[5]) + (parseBcd(rcvBuf[6]) * 100)) * 1000;

		// 歩幅保存
		mStride = (parseBcd(rcvBuf[7]) + (parseBcd(rcvBuf[8]) * 100)) * 10;

		// 日時保存
		int offsetRef = 9;
		// The response carries the device clock at bytes 9 to 13 in the same BCD layout as the
		// command.
		Calendar today = parseCalendarDateBcd(rcvBuf, offsetRef);
		mClock = (Calendar) today.clone();

		// 日付のみにする
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH);
		int date = today.get(Calendar.DAY_OF_MONTH);

		// Keeps only the date so that each record is stamped at midnight, while mClock keeps the
		// minute.
		today.clear();
		today.set(year, month, date);

		// PedometerData 作成（当日から1日ずつ遡る）
		mStepData = new PedometerData[15];
		for (int i = 0; i < mStepData.length; i++) {
			// Each day uses 11 bytes from offset 16: three for steps, three for calories, three
			// for distance, two for fat. For example, i=1 starts at 27, and step bytes
			// 0x34,0x12,0x00 decode to 34+1200 = 1234.
			offsetRef = 16 + i * 11;

			// 歩数
			int step = parseBcd(rcvBuf[offsetRef++]) + (parseBcd(rcvBuf[offsetRef++]) * 100) + (parseBcd(rcvBuf[offsetRef++]) * 10000);

			// カロリー
			int cal = parseBcd(rcvBuf[offsetRef++]) + (parseBcd(rcvBuf[offsetRef++]) * 100) + (parseBcd(rcvBuf[offsetRef++]) * 10000);

			// 距離
			int dist = (parseBcd(rcvBuf[offsetRef++]) + (parseBcd(rcvBuf[offsetRef++]) * 100) + (parseBcd(rcvBuf[offsetRef++]) * 10000)) * 100;

			// 脂肪燃焼量
			int fat = (parseBcd(rcvBuf[offsetRef++]) + (parseBcd(rcvBuf[offsetRef++]) * 100)) * 100;

			// Record 0 is the device's current day; each later record is one day earlier.
			mStepData[i] = new PedometerData((Calendar) today.clone(), step, cal, dist, fat);
			today.add(Calendar.DATE, -1);
		}

		return mStepData;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedArray(mStepData, flags);
		dest.writeByteArray(mPedometerId);
		dest.writeInt(mWeight);
		dest.writeInt(mStride);

		// Writes a 1 or 0 presence flag before the clock fields, matching the check in the Parcel
		// constructor.
		if (mClock != null) {
			dest.writeInt(1);
			dest.writeInt(mClock.get(Calendar.YEAR));
			dest.writeInt(mClock.get(Calendar.MONTH));
			dest.writeInt(mClock.get(Calendar.DATE));
			dest.writeInt(mClock.get(Calendar.HOUR_OF_DAY));
			dest.writeInt(mClock.get(Calendar.MINUTE));
			dest.writeInt(mClock.get(Calendar.SECOND));
		} else {
			dest.writeInt(0);
		}
	}
}
