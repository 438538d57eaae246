/*
 * Holds paging metadata read by Gson: a count, plus num_pages, start_index and end_index mapped to
 * renamed fields. All four are read-only ints that stay 0 when their key is absent.
 */
package co.pellavio.ontrack.entities.market;

import com.google.gson.annotations.SerializedName;

public class Pagination {

    private int count;
    @SerializedName("num_pages")
    private int numberOfPages;
    @SerializedName("start_index")
    private int startIndex;
    @SerializedName("end_index")
    private int endIndex;

    public int getCount() {
        return count;
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
