package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK's internal attribution callback type (ad attribution service):
 * only the nested interface that {@code AppsFlyerLib$4} implements.
 */
interface t {

    interface b {
        // Attribution data arrived.
        void ˎ(Map<String, String> map);

        // Attribution lookup failed, with the reason.
        void ॱ(String str);
    }
}
