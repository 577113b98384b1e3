package org.jalmeno.yar.bloodpressurediary.export;

import com.googlecode.jcsv.CSVStrategy;
import com.googlecode.jcsv.writer.internal.CSVColumnJoinerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * a custom column joiner that wraps cells containing newlines in quote characters
 * so that they are recognized as parts of a cell;
 * cells that also contain the delimiter char are left to the default joiner
 */
public class CSVColumnJoinerImplConsideringNewlines extends CSVColumnJoinerImpl {

    /**
     * Rebuilt on every joinColumns call, so it only ever describes the row being joined.
     */
    private List<Integer> indexesOfDataWithNewline;

    @Override
    public String joinColumns(String[] data, CSVStrategy strategy) {
        findIndexesOfDataWithNewlines(data, strategy);
        return indexesOfDataWithNewline.isEmpty() ? super.joinColumns(data, strategy) : joinColumnsConsideringNewlines(data, strategy);
    }

    private void findIndexesOfDataWithNewlines(String[] data, CSVStrategy strategy) {
        indexesOfDataWithNewline = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            // Cells holding both a newline and the delimiter are not listed here, so their quoting
            // is left to the default joiner.
            if (data[i].contains("\n") && !data[i].contains("" + strategy.getDelimiter())) {
                indexesOfDataWithNewline.add(i);
            }
        }
    }

    private String joinColumnsConsideringNewlines(String[] data, CSVStrategy strategy) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i != 0) {
                result.append(strategy.getDelimiter());
            }
            // Each cell is joined on its own so the default joiner still applies its usual
            // escaping. Only a listed cell then gets one more pair of quote characters around that
            // result.
            String formattedData = super.joinColumns(new String[]{data[i]}, strategy);
            if (indexesOfDataWithNewline.contains(i)) {
                result.append(strategy.getQuoteCharacter() + formattedData + strategy.getQuoteCharacter());
            } else {
                result.append(formattedData);
            }
        }
        return result.toString();
    }
}
