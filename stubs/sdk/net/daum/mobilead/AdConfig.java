// Stand-in for the Daum Mobile Ad (Adam) SDK's AdConfig: keeps the client id; nothing is fetched.
package net.daum.mobilead;

public final class AdConfig {
    private static String clientId;

    private AdConfig() {
    }

    public static void setClientId(String id) {
        clientId = id;
    }
}
