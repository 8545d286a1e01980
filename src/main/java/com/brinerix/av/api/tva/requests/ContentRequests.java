/*
 * Holds only a log tag constant for content requests.
 */
package com.brinerix.av.api.tva.requests;

public class ContentRequests {

    public static final String TAG = "com.brinerix.av.api.tva.requests.ContentRequests";
}
