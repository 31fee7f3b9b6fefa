/*
 * An in-memory index for one table field: parallel arrays map each id to an offset, and findOffset
 * binary-searches the ids.
 */
package exir.datasourceManager;

public class ExirPrimaryIndex {
    public String tableName;
    public String fieldName;

    public ExirDataSourceNameValue sample;

    public int[] array_id;
    public long[] array_offset;

    /**
     * Needs array_id sorted ascending; returns -1 when the key is absent or nothing is loaded.
     * Example: ids {3,7,9} and key 8: 7<8 sets start to 2, 9>8 sets end to 1, so the result is -1.
     */
    public long findOffset(int key) {
        if (array_offset != null) {
            int start = 0;
            int end = array_id.length - 1;

            int midPt;
            while (start <= end) {
                midPt = (start + end) / 2;

                int keyTemp = array_id[midPt];
                if (keyTemp == key) {
                    return array_offset[midPt];
                } else if (keyTemp < key) {
                    start = midPt + 1;
                } else {
                    end = midPt - 1;
                }
            }

            return -1;
        }
        return -1;
    }
}
