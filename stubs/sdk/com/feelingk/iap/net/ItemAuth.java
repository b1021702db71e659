// Stand-in for the SK T store in-app SDK's net.ItemAuth: one owned item in a whole-auth answer.
package com.feelingk.iap.net;

public class ItemAuth {
    public String pId;
    public String pName;
}
