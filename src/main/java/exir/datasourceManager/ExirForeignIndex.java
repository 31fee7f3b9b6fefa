/*
 * A primary index with a third parallel array of counts; findOffsetAndCount binary-searches the
 * ids the same way findOffset does.
 */
package exir.datasourceManager;

public class ExirForeignIndex extends ExirPrimaryIndex {
	public int[] array_count;

	/**
	 * Returns {offset, count} for the key, or {-1, -1} when the key is absent or no arrays are
	 * loaded.
	 */
	public long[] findOffsetAndCount(int key) {

		if (array_offset != null) {
			int start = 0;
			int end = array_id.length - 1;

			int midPt;
			while (start <= end) {
				midPt = (start + end) / 2;

				int keyTemp = array_id[midPt];

				if (keyTemp == key) {
					return new long[] { array_offset[midPt], array_count[midPt] };
				} else if (keyTemp < key) {
					start = midPt + 1;
				} else {
					end = midPt - 1;
				}
			}
			return new long[] { -1, -1 };
		}
		return new long[] { -1, -1 };
	}
}
