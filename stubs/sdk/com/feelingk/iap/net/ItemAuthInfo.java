// Stand-in for the SK T store in-app SDK's net.ItemAuthInfo: an item-auth answer.
package com.feelingk.iap.net;

public class ItemAuthInfo {
    public int pCount;
    public byte[] pExpireDate;
    public byte[] pToken;
}
