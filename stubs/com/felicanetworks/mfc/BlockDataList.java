// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.BlockDataList (not served): a list of blocks with data.
package com.felicanetworks.mfc;

import java.util.ArrayList;

public class BlockDataList extends ArrayList<BlockData> {
}
