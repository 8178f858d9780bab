/*
 * Read by WordService.reportMistake directly rather than inside ServerResponse, so the success
 * flag sits at the top level of the reply.
 */
package ru.prideren.data.api.word;

import com.google.gson.annotations.SerializedName;

public class WordMistakeReportResult {
    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
