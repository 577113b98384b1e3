// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.BlockList (not served): a list of blocks.
package com.felicanetworks.mfc;

import java.util.ArrayList;

public class BlockList extends ArrayList<Block> {
}
