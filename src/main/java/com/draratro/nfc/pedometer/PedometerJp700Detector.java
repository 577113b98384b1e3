package com.draratro.nfc.pedometer;

import com.draratro.nfc.NfcDynamicTag;
import com.draratro.nfc.NfcDynamicTagDetector;
import com.draratro.nfc.NfcTag;
import com.draratro.nfc.err.NfcTagException;
import com.draratro.nfc.util.NfcLog;

/**
 * {@link com.draratro.nfc.pedometer.PedometerJp700} の検出用クラスです。<br>
 * NFCタグ検出で本クラスのインスタンスを渡すことで、{@link com.draratro.nfc.pedometer.PedometerJp700} のインスタンスが取得できます。
 */
public class PedometerJp700Detector extends NfcDynamicTagDetector {

	/** データ読み込みモード：読み込みを行わない (see {@link #PedometerJp700Detector(int)}) */
	public static final int READ_NONE = 0;

	/** データ読み込みモード：プロファイル、歩数データを読み込む (see {@link #PedometerJp700Detector(int)}) */
	public static final int READ_STEP_DATA = 1;

	private static final String TAG = "PedometerJp700Detector";

	/** データ読み込みモード */
	private int mReadType;

	/**
	 * By default, step data is read on detection.
	 */
	public PedometerJp700Detector() {
		this(READ_STEP_DATA);
	}

	/**
	 * コンストラクタ<br>
	 * データ読み込みモードを指定して、オブジェクトを生成する<br>
	 *
	 * <table border="1" style="border-collapse:collapse">
	 * <thead>
	 * <tr>
	 * <td align="center">データ読み込みモード</td>
	 * <td align="center">読み込まれるデータ</td>
	 * </tr>
	 * </thead>
	 * <tbody>
	 * <tr>
	 * <td valign="top">{@link #READ_NONE}</td>
	 * <td valign="top">
	 * ・なし</td>
	 * </tr>
	 * <tr>
	 * <td valign="top">{@link #READ_STEP_DATA}</td>
	 * <td valign="top">
	 * ・プロファイル<br>
	 * ・歩数データ<br>
	 * ・時計</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 *
	 * @param readType データ読み込みモード
	 */
	public PedometerJp700Detector(int readType) {
		mReadType = readType;
	}

	@Override
	protected NfcTag detect(NfcTag tag) {
		NfcLog.d(TAG, "detect");

		// If the base detector rejects the tag, nothing is returned.
		NfcDynamicTag base = (NfcDynamicTag) super.detect(tag);
		if (base == null) {
			return null;
		}

		// Only tags whose IDm matches a JP700 pattern are wrapped. Any other tag is returned as
		// the plain base tag.
		if (NfcDynamicTagDetector.matchIdm(base, PedometerJp700.IDM_MATCH_J)
		    || NfcDynamicTagDetector.matchIdm(base, PedometerJp700.IDM_MATCH_E)
		    || NfcDynamicTagDetector.matchIdm(base, PedometerJp700.IDM_MATCH_U)) {

			PedometerJp700 pedo = new PedometerJp700(base);

			// This notification happens before readStepData, so the object has no step data at
			// that point.
			callTagDetected(pedo);

			// Any value other than READ_STEP_DATA skips reading.
			if (mReadType == READ_STEP_DATA) {
				try {
					pedo.readStepData();
				} catch (NfcTagException e) {
					// A failed read is only logged, and the tag is still returned with unread
					// fields.
					NfcLog.d(TAG, "Error:" + e);
				}
			}
			return pedo;
		}

		return base;
	}

	@Override
	protected Class getTagClass() {
		return PedometerJp700.class;
	}
}
