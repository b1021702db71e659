// Stand-in for the Daum Mobile Ad (Adam) SDK's AdHttpListener: the ad view's download callbacks.
package net.daum.mobilead;

public interface AdHttpListener {
    void didDownloadAd_AdListener();

    void failedDownloadAd_AdListener(int errorCode, String message);
}
