package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AdWords conversion tracking SDK's reporter (ad conversion service). No network:
 * each conversion report is recorded so a host can read it back.
 */
public class AdWordsConversionReporter {

    private static final List<Report> REPORTS = new ArrayList<>();

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        synchronized (REPORTS) {
            REPORTS.add(new Report(conversionId, label, value, isRepeatable));
        }
    }

    /** Every report so far, oldest first. */
    public static List<Report> getReports() {
        synchronized (REPORTS) {
            return Collections.unmodifiableList(new ArrayList<>(REPORTS));
        }
    }

    /** One conversion report as it was given. */
    public static final class Report {
        public final String conversionId;
        public final String label;
        public final String value;
        public final boolean isRepeatable;

        Report(String conversionId, String label, String value, boolean isRepeatable) {
            this.conversionId = conversionId;
            this.label = label;
            this.value = value;
            this.isRepeatable = isRepeatable;
        }
    }
}
